/*
 * Callback notified with the new current index whenever it changes.
 */
package com.android.baseapp.widget;

public interface OnIndexChangedListener {
    public void onIndexChanged(int currentIndex);
}
