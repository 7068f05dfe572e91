/*
 * Keeps a LoadingFooter as the first footer of a HeaderAndFooterRecyclerViewAdapter and reads or
 * sets its state. footer finds it, and getFooterViewState reads it. setFooterViewState creates it
 * on first use, then sets its state and click listener and scrolls to it.
 */
package cn.galnenia.faster.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galnenia.faster.ui.widget.ptr.HeaderAndFooterRecyclerViewAdapter;
import cn.galnenia.faster.ui.widget.ptr.LoadingFooter;

/**
 * The loading footer of a paged list. Only a list whose adapter is a HeaderAndFooterRecyclerViewAdapter
 * has one; for any other list the state is Normal and setting it does nothing.
 */
public class RecyclerViewStateUtils {

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    /**
     * Shows the state in the list's footer, adding the footer if the list has none. A list shorter
     * than one page (pageSize rows) gets no footer. The listener hears taps on the footer.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A finishing activity is never used as the footer's context, and a list without the
        // wrapping adapter has no footer slot.
        if (instance == null || instance.isFinishing()
                || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        // Only inner rows are counted: 8 rows with a pageSize of 10 return before any footer
        // change, so a short first page never shows loading or the end.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footer(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(instance);
            // addFooterView refreshes the adapter, so the new row appears.
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // The listener is set in every state, so taps reach it even when no error is shown.
        footer.setOnClickListener(errorListener);
        // The last wrapper position is the footer, so scrolling there brings the new state into
        // view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
            // Only the first footer is checked; any other view in that slot means there is no
            // LoadingFooter.
            if (adapter.getFooterView() instanceof LoadingFooter) {
                return (LoadingFooter) adapter.getFooterView();
            }
        }
        return null;
    }
}
