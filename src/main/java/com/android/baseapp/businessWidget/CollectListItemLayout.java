/*
 * Custom row layout that, once its children have been inflated from XML, looks up a cover image,
 * title, stuff and like labels and a progress bar and keeps them in fields. The only constructor
 * takes an attribute set, the form used when a layout file is inflated.
 */
package com.android.baseapp.businessWidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 商家收藏列表条目
 */
public class CollectListItemLayout extends RelativeLayout{
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView stuffView;
    private TextView likeView;
    private ProgressBar progressBar;

    public CollectListItemLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child lookups are placed here because findViewById can find the children only after
        // inflation has added them.
        super.onFinishInflate();
        coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_title);
        stuffView = (TextView) findViewById(R.id.tv_stuff);
        likeView = (TextView) findViewById(R.id.tv_like);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

}
