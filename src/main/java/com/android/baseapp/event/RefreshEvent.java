package com.android.baseapp.event;

/**
 * A followed user changed; the user lists reload.
 */
public class RefreshEvent {
}
