package com.android.baseapp.event;

/**
 * The number of goods in the cart, for its badge.
 */
public class CartCountEvent {
    private int count;

    public int getCount() {
        return count;
    }
}
