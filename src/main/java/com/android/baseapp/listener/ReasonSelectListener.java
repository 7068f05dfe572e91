/*
 * Callback fired when a complaint reason is checked or unchecked; isChoose is true when checked
 * and false when unchecked.
 */
package com.android.baseapp.listener;

/**
 * 投诉原因被勾选或取消时回调，reason为原因的Id
 */
public interface ReasonSelectListener {
    void onReasonSelected(String reason, boolean isChoose);
}
