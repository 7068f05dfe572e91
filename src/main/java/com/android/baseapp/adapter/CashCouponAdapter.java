/*
 * Binds coupon records into rows of R.layout.adapter_choice_coupon and reports taps and
 * pre-selections to the owning CashCouponActivity through OnCouponActionListener. getView reuses
 * each row's CouponViewHolder and styles the row by coupon status. It marks a record selected when
 * its coupon id is in the static ConfirmOrderActivity.selectedIds list, and reports that with
 * action 3. The tap handler sends action 1 or 2 depending on whether the row's check image is
 * showing, so the listener has to update the records' selected flags and refresh the list for the
 * check marks to change.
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
import com.android.baseapp.activity.CashCouponActivity;
import com.android.baseapp.activity.ConfirmOrderActivity;
import com.android.baseapp.data.ChoiceCouponEffectiveData;

import java.util.List;

public class CashCouponAdapter extends BaseAdapter {
    private List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> items;
    /**
     * Used as the inflation context, and the same object is stored as the listener, so the
     * activity must implement OnCouponActionListener.
     */
    private CashCouponActivity activity;

    private OnCouponActionListener listener;

    public CashCouponAdapter(List<ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData> items, CashCouponActivity activity) {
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
            // Inflating with a null parent means the root's layout_* XML attributes are not
            // applied. The holder is stored as the tag so a recycled row skips the findViewById
            // lookups.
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

        // Only status "1" gets the active background; any other value gets the disabled one.
        // getCouponStatus must not return null here.
        if(data.getCouponStatus().equals("1")){
            viewHolder.layout.setBackgroundResource(R.mipmap.cash_coupon);
            viewHolder.layout.setClickable(true);
        }else{
            viewHolder.layout.setBackgroundResource(R.mipmap.coupon_disabled);
            viewHolder.layout.setClickable(false);
        }
        viewHolder.priceText.setText(data.getPrice());
        viewHolder.titleText.setText(data.getTitle());

        // With an end time, the start text gets a trailing "-" so the two views read as a range:
        // start "A" and end "B" show as "A-" and "B". With an empty end time only the start is
        // shown.
        if (data.getEndTime().equals("")) {
            viewHolder.startTimeText.setText(data.getStartTime());
        } else {
            viewHolder.startTimeText.setText(data.getStartTime() + "-");
        }

        viewHolder.endTimeText.setText(data.getEndTime());

        final ImageView endSelectedImage = viewHolder.endSelectedImage;

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read at tap time, so the action follows the selected state drawn
                // at the last bind: check shown gives action 1 (drop), hidden gives action 2
                // (choose).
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
        // Attaching a click listener makes the view clickable again, so the status-based clickable
        // state is re-applied after it.
        viewHolder.layout.setClickable(data.getCouponStatus().equals("1"));

        // Each matching id sets the flag and fires action 3 on every bind of this row, so a
        // duplicated id fires it more than once. This loop only ever sets the flag to true.
        for(int i=0;i<ConfirmOrderActivity.selectedIds.size();i++){
           if(ConfirmOrderActivity.selectedIds.get(i).equals(data.getCouponId())){
               data.setSelected(true);
               if (listener != null) {
                   listener.onCouponAction(position, 3);
               }
           }
        }

        // Both branches set visibility so a recycled row does not keep the previous record's check
        // mark.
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
