/*
 * Shows a list of plain strings as tag labels, putting each string into one inflated
 * adapter_category_item view through the ViewHolderAdapter base's create and bind callbacks.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;
import cn.galnenia.faster.R;

import java.util.List;

/**
 *  标签Adapter
 */
public class CategoryAdapter extends ViewHolderAdapter<CategoryAdapter.MyViewHolder, String> {
    LayoutInflater mInflater;
    Context mContent;

    public CategoryAdapter(Context context, List<String> datas) {
        super(context, datas);
        mContent = context;
        mInflater = LayoutInflater.from(mContent);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must itself be a TextView, because MyViewHolder casts the whole
        // inflated view to TextView; any other root type fails with ClassCastException at that
        // cast.
        View v = mInflater.inflate(R.layout.adapter_category_item, null);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tagView.setText(getDatas().get(position));
    }

    class MyViewHolder extends ViewHolderAdapter.ViewHolder {
        TextView tagView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView;
        }
    }
}
