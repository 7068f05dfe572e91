/*
 * Binds the goods of an order to evaluation rows, each with a cover image, title, price, a star
 * rating bar and a text box with a live character counter. User input flows back into the shared
 * goods list: a rating or text change stores the score or comment text on the item, puts it back
 * at its position and passes the whole list to the listener, which is the activity given to the
 * constructor. previousText, selectionStart and selectionEnd are adapter fields shared by the
 * watchers of every row rather than kept per row.
 */
package com.android.baseapp.adapter;

import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.R;
import com.android.baseapp.activity.OrderEvaluateActivity;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OrderEvaluateAdapter extends BaseAdapter {
    /**
     * Written in beforeTextChanged and read in afterTextChanged of the same edit.
     */
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Limit shown in the counter text and tested in afterTextChanged.
     */
    private final int maxLength = 10;
    private OrderEvaluateActivity activity;
    private OnGoodsListChangedListener listener;
    private List<GoodsInfoData> goods;

    /**
     * The activity is both the inflater context and the change listener, so OrderEvaluateActivity
     * must implement OnGoodsListChangedListener for this assignment to compile.
     */
    public OrderEvaluateAdapter(OrderEvaluateActivity activity, List<GoodsInfoData> goods){
        this.activity = activity;
        this.listener = activity;
        this.goods = goods;
    }

    /**
     * Receives the same list object the adapter holds, after any row's score or comment text
     * changes.
     */
    public interface OnGoodsListChangedListener{
        void onGoodsListChanged(List<GoodsInfoData> goods);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderEvaluateViewHolder holder = null;
        if(convertView == null){
            holder = new OrderEvaluateViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_order_evaluate,null);
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.adapter_order_evaluate_adv);
            holder.nameView = (TextView) convertView.findViewById(R.id.adapter_order_evaluate_name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.adapter_order_evaluate_price_tv);
            holder.ratingBar = (FlexibleRatingBar) convertView.findViewById(R.id.adapter_order_evaluate_ratingbar);
            // Stroke width and the starting rating of 5 are applied only when a row is first
            // inflated. Each bind then sets the bar from its item's score.
            holder.ratingBar.setStrokeWidth(5);
            holder.ratingBar.setRating(5.0f);
            holder.editText = (EditText) convertView.findViewById(R.id.adapter_order_evaluate_ed);
            holder.numberView = (TextView) convertView.findViewById(R.id.adapter_order_evaluate_nubmer_tv);
            convertView.setTag(holder);
        }else{
            holder = (OrderEvaluateViewHolder) convertView.getTag();
        }
        final GoodsInfoData item = goods.get(position);
        holder.coverView.setImageURI(Uri.parse(item.getGoodsCover()));
        holder.nameView.setText(item.getGoodsTitle());
        // The price text is the string form of Html.fromHtml applied to the entity, followed by
        // the item's original price.
        holder.priceView.setText(Html.fromHtml("&yen") + item.getPriceOriginal());
        // The bar shows the item's own score, and an unrated item ("0") starts at 5, which it then
        // carries as "5.0". The last bind's listener is dropped first, so it cannot rate that item.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        // Any score other than "0" must parse as a float, such as "4.5"; Float.parseFloat throws
        // on any other text, and null fails as well.
        holder.ratingBar.setRating("0".equals(item.getScore()) ? 5.0f : Float.parseFloat(item.getScore()));
        // The stored score follows the bar's value, so a stored "3" becomes "3.0" after its first
        // bind.
        item.setScore(holder.ratingBar.getRating() + "");
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                item.setScore(rating + "");
                // item is already the object at this index; the set keeps that list slot pointing
                // at it.
                goods.set(position, item);
                if (listener != null){
                    listener.onGoodsListChanged(goods);
                }
            }
        });
        // A final copy of the holder lets the anonymous watcher reach this row's views.
        final OrderEvaluateViewHolder holder1 = holder;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the current length over maxLength, so seven typed characters
                // give "7/10" followed by the suffix.
                holder1.numberView.setText(charSequence.length() +"/" + maxLength + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read after the change, so selectionStart sits just after the newly entered text.
                selectionStart = holder1.editText.getSelectionStart();
                selectionEnd = holder1.editText.getSelectionEnd();
                // On the trim path, delete(selectionStart - 1, selectionEnd) removes the character
                // before the cursor when nothing is selected; with the cursor at 11 that is
                // delete(10, 11), the last of eleven characters.
                if (previousText.length() > maxLength) {
                    Toast.makeText(activity, "不能超过200字" + s.length(), Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart-1, selectionEnd);
                    int tempSelection = selectionStart;
                    holder1.editText.setText(s);
                    holder1.editText.setSelection(tempSelection);
                }
                // Runs for every edit, trimmed or not, so the item's comment text takes the box's
                // content after the change.
                item.setScoreContent(s.toString());
                goods.set(position,item);
                if (listener != null){
                    listener.onGoodsListChanged(goods);
                }
            }
        };
        holder.editText.addTextChangedListener(watcher);
        return convertView;
    }

    public class OrderEvaluateViewHolder{
        private SimpleDraweeView coverView;
        private TextView nameView;
        private TextView priceView;
        private FlexibleRatingBar ratingBar;
        private EditText editText;
        private TextView numberView;
    }
}
