/*
 * Feeds a list view with one comment row per CommentData entry, passing each entry to the
 * CommentItemLayout found in the inflated row, which renders it. getView inflates the row layout
 * only when no recycled view is given, and otherwise takes the holder back from the view's tag, so
 * the item layout is looked up only once per row view.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.data.CommentData;
import com.android.baseapp.widget.CommentItemLayout;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    private List<CommentData> comments;
    private Activity activity;

    public CommentAdapter(List<CommentData> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if(convertView == null){
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.comment_item_view,null);
            holder.commentItemLayout = (CommentItemLayout) convertView.findViewById(R.id.comment_itme_layout);
            convertView.setTag(holder);
        }else{
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentData itemData = comments.get(position);
        // Runs on every bind, recycled or not, so whatever a reused row shows comes only from what
        // setCommentData sets for this entry.
        holder.commentItemLayout.setCommentData(itemData);
        return convertView;
    }

    class CommentViewHolder{
        private CommentItemLayout commentItemLayout;
    }
}
