/*
 * Shows the string array recycler_array as a vertical list of text rows. onCreate sets the layout
 * and the title. initData looks up the RecyclerView in that layout, so setContentView must already
 * have run. The nested adapter inflates one adapter_recycler_item row per holder and fills its
 * text view from the array entry at the bound position.
 */
package com.android.baseapp.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.BaseActivity;

public class RecyclerViewTestActivity extends BaseActivity
{
    RecyclerView recyclerView;

    @Override
    protected void initData()
    {
        super.initData();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the array once, in its constructor, and the list length stays fixed
        // after that.
        recyclerView.setAdapter(new ItemAdapter(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_test);
        setTitleText("RecyclerViewTestActivity");
    }

    /**
     * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts the holder. The cast holds
     * because onCreateViewHolder only ever returns ItemViewHolder.
     */
    public class ItemAdapter extends RecyclerView.Adapter
    {
        private final Context context;
        private final LayoutInflater inflater;
        private String[] items;

        public ItemAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            // getItemCount returns this array's length, so bound positions run from 0 to length
            // minus 1.
            items = this.context.getResources().getStringArray(R.array.recycler_array);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItemView((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount()
        {
            return items.length;
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder
        {
            TextView title;

            public ItemViewHolder(View view)
            {
                super(view);
                // The text view is looked up once per holder and reused each time the row is
                // rebound.
                this.title = (TextView) view.findViewById(R.id.text);
            }
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType)
        {
            // The parent is passed so the row's XML layout params apply. attachToRoot is false
            // because RecyclerView attaches the view itself.
            return new ItemViewHolder(inflater.inflate(R.layout.adapter_recycler_item, parent, false));
        }

        public void bindItemView(ItemViewHolder holder, int position)
        {
            holder.title.setText(items[position]);
        }
    }
}
