package com.android.baseapp.event;

/**
 * The cart was emptied; the cart badge hides.
 */
public class CartClearedEvent {
}
