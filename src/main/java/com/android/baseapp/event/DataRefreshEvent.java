package com.android.baseapp.event;

/**
 * The activity list's data changed.
 */
public class DataRefreshEvent {
}
