package com.android.baseapp.event;

/**
 * The user's data changed; Mine and the coupons reload.
 */
public class RefreshDataEvent {
}
