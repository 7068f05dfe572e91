/*
 * Shows an inner RecyclerView adapter with header views before its rows and footer views after
 * them, by shifting positions. Headers take 0 to h−1, the inner rows follow, and footers take the
 * rest. An observer on the inner adapter re-sends its change notices with the same shift, so the
 * RecyclerView updates the right rows. Header and footer positions get an empty FrameLayout
 * holder, and the actual view is moved into it when bound.
 */
package cn.galnenia.faster.ui.widget.ptr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter, putting header views before its rows and footer views after them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The lowest int values keep these two types apart from the inner adapter's view types, as
     * long as it uses neither of them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // An inner change at position 0 becomes a change at h, the number of header views.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not shifted and re-sent; the whole list is refreshed instead.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Example: 1 header and 3 inner rows put the footers at positions 4 and up.
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // ViewHolder is abstract, hence the empty anonymous subclass; which view goes in is
            // chosen at bind time.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            View view = isHeader(position) ? mHeaderViews.get(position)
                    : mFooterViews.get(position - mHeaderViews.size() - mInnerAdapter.getItemCount());
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            // A View can have only one parent, so it is first taken out of any box it was bound
            // into before; adding it would throw otherwise.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            box.addView(view);
        } else {
            // The inner adapter gets its own position, with the header count taken off.
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
