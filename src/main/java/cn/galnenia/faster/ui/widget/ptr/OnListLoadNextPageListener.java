/*
 * Callback a list invokes with its view to request the next page.
 */
package cn.galnenia.faster.ui.widget.ptr;

import android.view.View;

/**
 * list view 载入下一页监听器
 */
public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
