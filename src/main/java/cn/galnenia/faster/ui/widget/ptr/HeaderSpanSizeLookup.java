/*
 * Makes header and footer positions of a HeaderAndFooterRecyclerViewAdapter span the given number
 * of grid columns, while each ordinary item takes one column.
 */
package cn.galnenia.faster.ui.widget.ptr;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // With spanSize 3, a header fills a whole row and items sit three to a row.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
