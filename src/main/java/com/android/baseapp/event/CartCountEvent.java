/*
 * Carries the cart's goods count, fixed at construction and read back through getCount.
 */
package com.android.baseapp.event;

/**
 * The number of goods in the cart.
 */
public class CartCountEvent {
    private final int count;

    public CartCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
