/*
 * Binds coupon records into rows of R.layout.adapter_choice_coupon for ChoiceCouponActivity, which
 * receives taps and pre-selections through OnCouponActionListener. getView reuses a
 * CouponViewHolder, styles each row by coupon status, and attaches a tap handler only to status
 * "1" rows. A record whose coupon id equals the static ConfirmOrderActivity.couponId is marked
 * selected and reported with action 3. The check image mirrors each record's selected flag as of
 * the last bind.
 */
package com.android.baseapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ChoiceCouponActivity;
import com.android.baseapp.activity.ConfirmOrderActivity;
import com.android.baseapp.data.ChoiceCouponEffectiveData;

import java.util.List;

public class ChoiceCouponAdapter extends BaseAdapter {
    private List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> items;
    /**
     * Serves as both the inflation context and the listener, so the activity must implement
     * OnCouponActionListener.
     */
    private ChoiceCouponActivity activity;

    private OnCouponActionListener listener;

    public ChoiceCouponAdapter(List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> items, ChoiceCouponActivity activity) {
        super();
        this.items = items;
        this.activity = activity;
        this.listener = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouponViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CouponViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_choice_coupon, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.adapter_choice_coupon_layout);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.adapter_choice_coupon_price_tv);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.adapter_choice_coupon_title_tv);
            viewHolder.startTimeText = (TextView) convertView.findViewById(R.id.adapter_choice_coupon_start_time_tv);
            viewHolder.endTimeText = (TextView) convertView.findViewById(R.id.adapter_choice_coupon_end_time_tv);
            viewHolder.endSelectedImage = (ImageView) convertView.findViewById(R.id.adapter_choice_coupon_end_selected_im);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        final ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData data = items.get(position);

        // Only status "1" gets the active background; every other value, including an empty
        // string, gets the disabled one.
        if(data.getCouponStatus().equals("1")){
            viewHolder.layout.setBackgroundResource(R.mipmap.coupon_bk);
        }else{
            viewHolder.layout.setBackgroundResource(R.mipmap.coupon_disabled);
        }
        viewHolder.priceText.setText(data.getPrice());
        viewHolder.titleText.setText(data.getTitle());

        // A non-empty end time adds "-" after the start so the two text views read as a range,
        // e.g. "A-" and "B".
        if (data.getEndTime().equals("")) {
            viewHolder.startTimeText.setText(data.getStartTime());
        } else {
            viewHolder.startTimeText.setText(data.getStartTime() + "-");
        }

        viewHolder.endTimeText.setText(data.getEndTime());

        // Inactive rows get their listener cleared, so a recycled row that last showed an active
        // coupon stops reporting taps.
        if(data.getCouponStatus().equals("1")){
            final ImageView endSelectedImage = viewHolder.endSelectedImage;
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check image's visibility at tap time picks the action: visible gives 1
                    // (drop), hidden gives 2 (choose).
                    if (endSelectedImage.getVisibility() == View.VISIBLE) {
                        if (listener != null) {
                            listener.onCouponAction(position, 1);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCouponAction(position, 2);
                        }
                    }
                }
            });
        } else {
            viewHolder.layout.setOnClickListener(null);
        }

        // ConfirmOrderActivity.couponId must be non-null. A match sets the flag and fires action 3
        // each time this row is bound; nothing here sets the flag back to false.
        if (ConfirmOrderActivity.couponId.equals(data.getCouponId())) {
            data.setSelected(true);
            if (listener != null) {
                listener.onCouponAction(position, 3);
            }
        }

        // Visibility is set in both branches so recycled rows do not carry over another record's
        // check mark.
        if (!data.isSelected()) {
            viewHolder.endSelectedImage.setVisibility(View.GONE);
        } else {
            viewHolder.endSelectedImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class CouponViewHolder {
        private LinearLayout layout;
        private TextView priceText;
        private TextView titleText;
        private TextView startTimeText;
        private TextView endTimeText;
        private ImageView endSelectedImage;
    }

    public interface OnCouponActionListener {
        /**
         * @param position 当前item索引
         * @param action   动作，1-放弃选择，2-优先选择
         */
        public void onCouponAction(int position, int action);
    }
}
