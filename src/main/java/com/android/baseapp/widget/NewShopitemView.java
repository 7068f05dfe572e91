/*
 * A LinearLayout card that shows one ShopGoodsListCate: a square cover, a title, a price with a
 * yen prefix, up to two coloured tags, and a tap that opens the shop details screen.
 * onFinishInflate binds the children, sets the card's margins and sizes the image from the screen
 * width. setData then fills them, so it has to be called after inflation. Calling setData again on
 * the same card is handled, because the tag views are hidden first and the click listener is
 * replaced.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.data.ShopGoodsListCate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.util.PhoneInfoUtil;

public class NewShopitemView extends LinearLayout {
    private Context context;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView priceView;
    private BorderTextView firstTagView;
    private BorderTextView secondTagView;


    public NewShopitemView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShopitemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewShopitemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (SimpleDraweeView) findViewById(R.id.adapter_meijia_itme_typeview_sdv);
        titleView = (TextView) findViewById(R.id.adapter_meijia_itme_typeview_title_tv);
        priceView = (TextView) findViewById(R.id.adapter_meijia_itme_typeview_price_tv);
        firstTagView = (BorderTextView) findViewById(R.id.adapter_meijia_itme_bordsser1);
        secondTagView = (BorderTextView) findViewById(R.id.adapter_meijia_itme_bordsser2);
        // WRAP_CONTENT with 10 px left and top margins replaces the layout params this card has at
        // this point.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 0, 0);
        setLayoutParams(layoutParams);
        // Square side is half of the screen width less 18 dp. With 1080 and 18 dp = 54 px, that is
        // (1080 - 54) / 2 = 513.
        int width = (JiaHeApp.appManager.getScreenWidth() - PhoneInfoUtil.dip2px(context, 18)) / 2;
        // Max and min are set to the same value on both axes, so the image stays a square of that
        // side.
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(width);
        imageView.setMinimumHeight(width);
        imageView.setMinimumWidth(width);

    }

    public void setData(final ShopGoodsListCate item) {
        imageView.setImageURI(Uri.parse(item.getCover()));
        titleView.setText(item.getTitle());
        // The HTML entity is decoded to text and the price is appended after it.
        priceView.setText(Html.fromHtml("&yen") + item.getPrice());

        // Only two tag views exist. Tags after the second overwrite the second view, so the last
        // one shows. Both views are hidden first and shown again per tag. Each colour must parse with
        // Color.parseColor, which throws on an unknown string.
        firstTagView.setVisibility(GONE);
        secondTagView.setVisibility(GONE);
        if (!item.getTags().isEmpty()) {
            for (int i = 0; i < item.getTags().size(); i++) {
                if (i == 0) {
                    firstTagView.setVisibility(VISIBLE);
                    firstTagView.setText(item.getTags().get(i).getTag());
                    firstTagView.setTextColor(Color.parseColor(item.getTags().get(i).getColour()));
                } else {
                    secondTagView.setVisibility(VISIBLE);
                    secondTagView.setText(item.getTags().get(i).getTag());
                    secondTagView.setTextColor(Color.parseColor(item.getTags().get(i).getColour()));

                }
            }

        }

        // Each call replaces the previous listener. The captured item means a tap opens the goods
        // id of the item set last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MeiJiaShopDetailsActivity.class);
                intent.putExtra("shopId", item.getGoodsId());
                context.startActivity(intent);
            }
        });
    }
}
