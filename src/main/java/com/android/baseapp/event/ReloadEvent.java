package com.android.baseapp.event;

/**
 * The activity list reloads from its first page.
 */
public class ReloadEvent {
}
