package com.android.baseapp.event;

/**
 * The activity list reloads.
 */
public class ListRefreshEvent {
}
