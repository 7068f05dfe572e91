/*
 * Lists messages page by page through LimitOffsetListAdapter, showing each sender's name, intro
 * and avatar along with the message content. When a load returns at least one message, it reveals
 * the owning MessageActivity's clearButton. That is why the constructor takes this concrete
 * activity type rather than any Activity.
 */
package com.android.baseapp.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.baseapp.R;
import com.android.baseapp.activity.MessageActivity;
import com.android.baseapp.data.MessageData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.DataListResults;
import com.android.baseapp.widget.LimitOffsetListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class MessageListAdapter extends LimitOffsetListAdapter<MessageData>{
    private MessageActivity activity;

    public MessageListAdapter(MessageActivity activity, String apiUrl, HashMap<String, String> apiParams, int pageSize) {
        super(apiUrl, apiParams, pageSize);
        this.activity = activity;
        registerLayout(0, R.layout.message_item_view);
    }


    @Override
    protected void convert(BaseViewHolder holder, MessageData dataItem) {
        // A missing user info object gives an empty name and intro, so a recycled row never shows
        // the previous sender's text.
        holder.setText(R.id.title_tv, dataItem.getUserInfo() == null ? "" : dataItem.getUserInfo().UserName);
        holder.setText(R.id.subtitle_tv, dataItem.getUserInfo() == null ? "" : dataItem.getUserInfo().Intro);
        holder.setText(R.id.content_tv, dataItem.getContent());
        SimpleDraweeView avatarView = (SimpleDraweeView) holder.getView(R.id.avator_img);
        // With no user info or an empty avatar string, a fixed local resource URI is shown in
        // place of a network image.
        if (dataItem.getUserInfo() == null || TextUtils.isEmpty(dataItem.getUserInfo().Avatar)) {
            avatarView.setImageURI("res:///2131558493");
        } else {
            avatarView.setImageURI(Uri.parse(dataItem.getUserInfo().Avatar));
        }
    }

    @Override
    public void onDataLoaded(DataListResults<MessageData> results, boolean clear) {
        super.onDataLoaded(results, clear);
        // This only ever sets the button visible; a null or empty page leaves it as it was, so a
        // later empty load does not hide it here.
        if (results.values != null && results.values.size() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
