/*
 * Shows coupons in a ListView adapter with a cached view holder per row. couponMode picks between
 * two displays. Mode 1 shows each coupon by type with its own background and no status badge. Any
 * other mode shows the disabled background and badges each row as used or expired by status.
 * Price, title and the validity dates are filled the same way in both modes.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ChoiceCouponEffectiveData;

import java.util.List;

/**
 * 优惠券列表
 */

public class CouponListAdapter extends BaseAdapter {

    /**
     * The list passed in is kept by reference; after changing it the caller must call
     * notifyDataSetChanged for rows to update.
     */
    private List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> coupons;
    private Activity activity;
    /**
     * 1 selects the usable-coupon display; every other value selects the used or expired display.
     */
    private int couponMode;

    public CouponListAdapter(List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> coupons, Activity activity, int couponMode) {
        this.coupons = coupons;
        this.activity = activity;
        this.couponMode = couponMode;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder holder = null;

        if (convertView == null) {
            holder = new CouponViewHolder();

            // Inflating with a null parent drops the layout root's layout parameters; the holder
            // is stored as the tag so recycled rows skip the lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_coupon_tab, null);

            holder.layout = (LinearLayout) convertView.findViewById(R.id.adapter_my_coupon_tab_layout);
            holder.priceView = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_price_tv);
            holder.titleView = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_title_tv);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_start_time_tv);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_end_time_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_type_tv);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.adapter_my_coupon_tab_end_bz_im);
            holder.startLabel = (TextView) convertView.findViewById(R.id.adapter_my_coupon_tab_start_tv);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData data = coupons.get(position);
        // getType, getStatus and getEndTime are compared with equals, so each must be non-null. A
        // type other than "3" or "4" sets neither the type text nor, in mode 1, the background, so
        // a recycled row keeps the previous coupon's values.
        if (couponMode == 1) {
            if (data.getType().equals("3")) {
                holder.layout.setBackgroundResource(R.mipmap.coupon_bk);//优惠券
                holder.typeView.setText("优惠券");
            } else if (data.getType().equals("4")) {
                holder.layout.setBackgroundResource(R.mipmap.cash_coupon);//现金券
                holder.typeView.setText("现金券");
            }
            holder.statusImage.setVisibility(View.GONE);
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
            // Status "1" shows the used badge; every other status shows the expired badge.
            if (data.getStatus().equals("1")) {
                if (data.getType().equals("3")) {
                    holder.typeView.setText("优惠券");
                } else if (data.getType().equals("4")) {
                    holder.typeView.setText("现金券");
                }
                holder.layout.setBackgroundResource(R.mipmap.coupon_disabled);
                holder.statusImage.setBackgroundResource(R.mipmap.coupon_useed);//已经使用
            } else {
                if (data.getType().equals("3")) {
                    holder.typeView.setText("优惠券");
                } else if (data.getType().equals("4")) {
                    holder.typeView.setText("现金券");
                }
                holder.layout.setBackgroundResource(R.mipmap.coupon_disabled);//已经失效
                holder.statusImage.setBackgroundResource(R.mipmap.coupon_overdue);
            }
        }
        holder.priceView.setText(data.getPrice());
        holder.titleView.setText(data.getTitle());
        // With an empty end time only the start time shows and its label is hidden. Otherwise the
        // start time gets a trailing dash so it reads as a range with the end time beside it.
        if (data.getEndTime().equals("")) {
            holder.startTimeView.setText(data.getStartTime());
            holder.startLabel.setVisibility(View.GONE);
        } else {
            holder.startLabel.setVisibility(View.VISIBLE);
            holder.startTimeView.setText(data.getStartTime() + "—");
        }
        holder.endTimeView.setText(data.getEndTime());
        return convertView;
    }

    /**
     * Child views of one coupon row, found once at inflation and reused through the row's tag.
     */
    class CouponViewHolder {
        private LinearLayout layout;//背景
        private TextView priceView;//价格
        private TextView titleView;//标题
        private TextView startTimeView;//开始时间
        private TextView endTimeView;//结束时间
        private TextView typeView;//类型
        private ImageView statusImage;//标志
        private TextView startLabel;//开始时间标志
    }
}
