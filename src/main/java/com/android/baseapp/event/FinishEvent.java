package com.android.baseapp.event;

/**
 * The product list closes.
 */
public class FinishEvent {
}
