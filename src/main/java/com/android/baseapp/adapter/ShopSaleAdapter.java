/*
 * Lists sale goods with a countdown to the sale start or end and a button that opens the goods
 * detail. getView binds each row through SaleViewHolder, which fills the views and starts the
 * countdown. When a countdown ends, bindCountdown runs updateCountdown again, so a row moves from
 * the before-start phase to the before-end phase. Each countdown view that is bound is kept in
 * countdownViews so that stopCountdowns can reach it.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.countDawn.CountdownView;
import com.android.baseapp.data.ShopGoodsSaleListData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能，商城特卖商品适配器
 */
public class ShopSaleAdapter extends BaseAdapter {

    private List<ShopGoodsSaleListData> items;
    /**
     * Filled by bindData on every bind, so a recycled countdown view is added again each time;
     * nothing here removes entries.
     */
    private List<CountdownView> countdownViews;
    private Activity activity;

    public ShopSaleAdapter(List<ShopGoodsSaleListData> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.countdownViews = new ArrayList<>();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SaleViewHolder holder;
        if (convertView == null) {
            holder = new SaleViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_shop_sale, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SaleViewHolder) convertView.getTag();
        }
        final ShopGoodsSaleListData item = items.get(position);
        holder.bindData(item);

        holder.robButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                Intent in = new Intent(activity, MeiJiaShopDetailsActivity.class);
                // The goods id is sent under the extra name "shopId".
                in.putExtra("shopId", item.getGoodsId());
                activity.startActivity(in);
            }
        });

        //绑定倒计时事件
        bindCountdown(holder, position);

        return convertView;
    }

    private void bindCountdown(final SaleViewHolder holder, final int position) {
        // The listener is replaced on each bind and reads the item at the position bound last, so
        // the row recomputes its phase for the item it now shows.
        holder.getCountdownView().setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownView cv) {
                final ShopGoodsSaleListData item = items.get(position);
                holder.updateCountdown(item);
            }
        });
    }

    class SaleViewHolder {

        private ShopGoodsSaleListData item;
        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView priceView;
        private TextView timeView;
        private TextView originalPriceView;
        private Button robButton;
        private TextView soldOutView;
        private CountdownView countdownView;

        public CountdownView getCountdownView() {
            return countdownView;
        }

        public void bindViews(View convertView) {
            coverView = (SimpleDraweeView) convertView.findViewById(R.id.itme_sale_shop_sv);
            titleView = (TextView) convertView.findViewById(R.id.itme_sale_shop_shoptitle_tv);
            subTitleView = (TextView) convertView.findViewById(R.id.itme_sale_shop_conten_tv);
            priceView = (TextView) convertView.findViewById(R.id.itme_sale_shop_price_tv);
            timeView = (TextView) convertView.findViewById(R.id.itme_sale_shop_time_tv);
            robButton = (Button) convertView.findViewById(R.id.itme_sale_shop_rob_bt);
            originalPriceView = (TextView) convertView.findViewById(R.id.itme_sale_shop_yuan_price_tv);
            soldOutView = (TextView) convertView.findViewById(R.id.itme_sale_shop_im);
            countdownView = (CountdownView) convertView.findViewById(R.id.itme_sale_shop_time_countdownView);

            // setFlags replaces the paint's flags with strike-through plus anti-aliasing. This
            // runs once per inflated view, and recycled views keep the setting.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        public void bindData(ShopGoodsSaleListData item) {
            this.item = item;

            // getStockCount must hold an integer string or parseInt throws; a count of zero or
            // below shows the sold-out label.
            if (Integer.parseInt(this.item.getStockCount()) <= 0) {
                soldOutView.setVisibility(View.VISIBLE);
            } else {
                soldOutView.setVisibility(View.GONE);
            }

            coverView.setImageURI(Uri.parse(this.item.getCover()));
            titleView.setText(this.item.getTiTle());
            subTitleView.setText(this.item.getSubTitle());
            priceView.setText(this.item.getSalePrice() + "  ");
            originalPriceView.setText(this.item.getPrice() + "  ");
            // Registering the view here lets stopCountdowns reach it later.
            countdownViews.add(countdownView);
            updateCountdown(this.item);
        }

        public void updateCountdown(ShopGoodsSaleListData shopGoodsSaleListData) {
            long currentTime = System.currentTimeMillis();
            // The sale times are in seconds and are multiplied by 1000 to compare with the
            // millisecond clock; for example 1,000 s becomes 1,000,000 ms.
            long startTime = Long.parseLong(shopGoodsSaleListData.getSaleStartTime()) * 1000;
            long endTime = Long.parseLong(shopGoodsSaleListData.getSaleEndTime()) * 1000;
            long firstCountdown = 0;
            // Before the start, the countdown runs to the start; between start and end, it runs to
            // the end; after the end it is hidden, stopped and reset. When the clock equals
            // startTime or endTime exactly, no branch runs and the row keeps its previous state.
            if (currentTime < startTime) {
                timeView.setText("距开始");
                countdownView.setVisibility(View.VISIBLE);
                // Example: 90 seconds before the start, the countdown starts at 90,000 ms.
                firstCountdown = startTime - currentTime;
                countdownView.start(firstCountdown);
                robButton.setText("去看看");
            } else if (startTime < currentTime && currentTime < endTime) {
                timeView.setText("距结束");
                countdownView.setVisibility(View.VISIBLE);
                firstCountdown = endTime - currentTime;
                countdownView.start(firstCountdown);
                robButton.setText("马上抢");
            } else if (currentTime > endTime) {
                robButton.setText("去看看");
                countdownView.setVisibility(View.GONE);
                timeView.setText("已结束 00:00:00:00");
                countdownView.stop();
                countdownView.reset();
            }
        }

    }

    /**
     * Stops and resets every registered countdown view; the list itself is not cleared.
     */
    public void stopCountdowns() {
        for (CountdownView countdownView : countdownViews) {
            countdownView.stop();
            countdownView.reset();
        }
    }
}
