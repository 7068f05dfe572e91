package com.android.baseapp.event;

/**
 * The cart's content changed; the cart badge reloads its count.
 */
public class CartChangedEvent {
}
