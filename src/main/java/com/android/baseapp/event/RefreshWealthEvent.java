package com.android.baseapp.event;

/**
 * The user's coins changed; the coin screen reloads.
 */
public class RefreshWealthEvent {
}
