/*
 * Feeds the drawer list. Each row is a single TextView that gets a name and a left icon, both
 * taken by position from two parallel lists of resource ids. A tap posts a DrawerClickEvent on the
 * app's bus, so the adapter holds no reference to whatever handles the click.
 */
package cn.galnenia.faster.ui.adaptger;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnenia.faster.AppService;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.DrawerClickEvent;

import java.util.List;

/**
 * The drawer's items, an icon and a name each; a tap posts DrawerClickEvent with the item's
 * position.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    private LayoutInflater mInflater;
    private List<Integer> mIconList;
    /**
     * Parallel to mIconList: entry i of each list describes row i, and the row count comes from
     * this list, so mIconList must be at least as long.
     */
    private List<Integer> mNameList;

    public DrawerAdapter(Activity activity, List<Integer> iconList, List<Integer> nameList) {
        mInflater = LayoutInflater.from(activity);
        mIconList = iconList;
        mNameList = nameList;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawerViewHolder(mInflater.inflate(R.layout.adapter_drawer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DrawerViewHolder holder, int position) {
        holder.mTvName.setText(mNameList.get(position));
        // Puts the icon left of the name; the zeros leave the other three sides without a
        // drawable.
        holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(mIconList.get(position), 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows rows that have moved since.
                AppService.getInstance().getBus().post(new DrawerClickEvent(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNameList.size();
    }

    static class DrawerViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        DrawerViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a TextView, because the whole item view is cast to
            // one.
            mTvName = (TextView) itemView;
        }
    }
}
