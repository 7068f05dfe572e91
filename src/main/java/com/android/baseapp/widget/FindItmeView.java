/*
 * Binds one FindData item to a row that shows its icon, name and description, and makes the whole
 * row open the item's link. The child views are looked up in onFinishInflate, so bind must only be
 * called on a view inflated from its layout.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.data.FindData;
import com.facebook.drawee.view.SimpleDraweeView;

public class FindItmeView extends LinearLayout {

    private Context context;
    private SimpleDraweeView icon;
    private TextView title;
    private TextView desc;

    public FindItmeView(Context context) {
        super(context);
        this.context = context;
    }

    public FindItmeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FindItmeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * A null item leaves the previous icon and text in place; the click listener is still
     * replaced, and it then does nothing.
     */
    public void bind(final Activity activity, final FindData.ListsBean.ItemsBean item) {

        if (item != null) {
            icon.setImageURI(Uri.parse(item.getIcon()));
            title.setText(item.getName());
            desc.setText(item.getDesc());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    return;
                }
                //意图
                Bundle bundle = new Bundle();
                // The same link goes both into the bundle under Push_Url and, parsed, into the Uri
                // handed to the redirect along with the calling activity.
                bundle.putString("Push_Url", item.getLink());
                WebSchemeRedirect.handleWebClick(activity, Uri.parse(item.getLink()), bundle, 2);

            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (SimpleDraweeView) findViewById(R.id.view_find_itme_icon_im);
        title = (TextView) findViewById(R.id.view_find_itme_title_tv);
        desc = (TextView) findViewById(R.id.view_find_itme_desc_tv);
    }
}
