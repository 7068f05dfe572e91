/*
 * Fills each discount goods row from a DiscountTaoBaoListItmeData and opens the goods page on tap.
 * Each getView call resets every field of a recycled row, cover included, so no value from an
 * earlier item stays. Keywords set later through setKeywords redraw the list with the matches in
 * the titles coloured.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.DiscountTaoBaoListItmeData;
import com.android.baseapp.trade.DetailPageOpener;
import com.android.baseapp.widget.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 淘宝优惠商品列表：封面、标题（搜索关键字标红）、券后价、原价、销量和店铺；点击打开淘宝商品详情，
 * 打开期间显示 dialog（由页面在 onResume 关闭）
 */
public class SearchResultAdapter2 extends BaseAdapter {
    /**
     * May be null, as DiscountFragment passes it; a tap then only opens the page.
     */
    private LoadingDialog dialog;
    private List<DiscountTaoBaoListItmeData> items;
    private Activity activity;
    /**
     * Null until setKeywords runs; highlight colours nothing while it is null or empty.
     */
    private String keywords;

    public SearchResultAdapter2(LoadingDialog dialog, List<DiscountTaoBaoListItmeData> items, Activity activity) {
        this.dialog = dialog;
        this.items = items;
        this.activity = activity;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_discount_taobao_item, parent, false);
            TextView priceView = (TextView) convertView.findViewById(R.id.discount_item_price_tv);
            // The strike-through flag is set once, when a row is inflated; every row gets it, so
            // recycled rows keep it without setting it again.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        final DiscountTaoBaoListItmeData item = items.get(position);
        // An empty cover clears the image with a null URI, so a reused row does not keep the
        // previous item's picture.
        if (!TextUtils.isEmpty(item.getCover())) {
            ((SimpleDraweeView) convertView.findViewById(R.id.discount_item_cover_sdv)).setImageURI(Uri.parse(item.getCover()));
        } else {
            ((SimpleDraweeView) convertView.findViewById(R.id.discount_item_cover_sdv)).setImageURI((Uri) null);
        }
        ((TextView) convertView.findViewById(R.id.discount_item_title_tv)).setText(highlight(item.getTitle()));
        // Without a promotion price the price is the one paid, and no struck-through price shows.
        boolean promoted = !TextUtils.isEmpty(item.getPromotionPrice());
        ((TextView) convertView.findViewById(R.id.discount_item_promotion_tv))
                .setText("¥" + (promoted ? item.getPromotionPrice() : item.getPrice()));
        TextView priceView = (TextView) convertView.findViewById(R.id.discount_item_price_tv);
        priceView.setText("¥" + item.getPrice());
        // Example: promotion "12.9" and price "19.9" show ¥12.9 with ¥19.9 struck through; an
        // empty promotion shows ¥19.9 and hides the struck-through line.
        priceView.setVisibility(promoted ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.discount_item_volume_tv))
                .setText("月销" + item.getVolume() + "  " + item.getSeller());
        // A new listener replaces the recycled row's listener, so a tap always opens the item now
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                }
                new DetailPageOpener().openDetail(activity, item.getOpenId());
            }
        });
        return convertView;
    }

    private CharSequence highlight(String title) {
        // A null title, or a title without the keywords, comes back unchanged as plain text.
        if (TextUtils.isEmpty(keywords) || title == null || !title.contains(keywords)) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        // Only the first match is coloured: for the title "red dress red" and the keywords "red",
        // start is 0 and the span covers characters 0 to 3, and the second "red" stays plain.
        int start = title.indexOf(keywords);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#DE2C2C")), start, start + keywords.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
