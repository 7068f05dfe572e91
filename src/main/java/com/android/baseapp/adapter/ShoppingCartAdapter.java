/*
 * Shows shopping cart lines with a selection checkbox, a quantity stepper and a tap that opens the
 * goods detail. editMode picks which of two selection flags on each NormalCartData is shown and
 * written: isFasleChoosed in normal mode and isTrueChoosed in edit mode. Lines with status "1" get
 * an active stepper bounded by 1 and the stock count. Other lines get no stepper listeners and,
 * outside edit mode, a text label in place of the checkbox. Quantity changes and long presses go
 * to OnCartActionListener and checkbox changes go to OnCartItemCheckedListener, so both must be
 * set before the user touches a row.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.R;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.data.NormalCartData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    private List<NormalCartData> cartItems;
    private Context context;
    /**
     * Switching modes does not refresh rows; the caller must call notifyDataSetChanged after
     * setEditMode for the other selection flags to show.
     */
    private boolean editMode = false;

    private OnCartItemCheckedListener checkListener;
    private OnCartActionListener actionListener;

    public ShoppingCartAdapter(Context context, List<NormalCartData> commodityData) {
        this.context = context;
        this.cartItems = commodityData;
    }

    public void setCheckListener(OnCartItemCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setActionListener(OnCartActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return this.cartItems == null ? 0 : cartItems.size();
    }

    @Override
    public Object getItem(int i) {
        return cartItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CartViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_layout, viewGroup, false);
            holder = new CartViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }

        final NormalCartData item = cartItems.get(position);

        // The two attribute names are joined with no separator, and both groups must be non-null.
        holder.attrView.setText(item.getGroup1().getName() + item.getGroup2().getName());
        holder.titleView.setText("" + item.getTitle());
        holder.priceView.setText(Html.fromHtml("&yen") + item.getFinalPrice());
        holder.numView.setText("" + item.getPurchaseNumber());
        holder.coverView.setImageURI(Uri.parse(item.getCover()));
        // Status "1" is the only value that enables the stepper; getStatus must not be null.
        if (item.getStatus().equals("1")) {
            holder.choseTextView.setVisibility(View.GONE);
            holder.chooseBox.setVisibility(View.VISIBLE);
            final CartViewHolder cartHolder = holder;
            boolean choosedState;
            // Outside edit mode the checkbox shows the normal-mode flag and in edit mode it shows
            // the edit-mode flag, so the two modes keep separate selections.
            if (!editMode) {
                choosedState = item.isFasleChoosed();
            } else {
                choosedState = item.isTrueChoosed();
            }
            holder.chooseBox.setChecked(choosedState);

            holder.chooseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so isChecked is the new state. It is
                    // stored on the item's flag for the current mode before checkListener, which
                    // must be set, is told.
                    if (!editMode) {
                        item.setFasleChoosed(((CheckBox) v).isChecked());
                        checkListener.onItemChecked(item, ((CheckBox) v).isChecked());
                    } else {
                        item.setTrueChoosed(((CheckBox) v).isChecked());
                        checkListener.onItemChecked(item, ((CheckBox) v).isChecked());
                    }
                }
            });

            // The count is read back from the text just set from getPurchaseNumber; at a count of
            // 1 the reduce control is shown greyed.
            if (Integer.parseInt(cartHolder.numView.getText().toString()) == 1) {
                cartHolder.reduceView.setBackgroundResource(R.mipmap.shop_cart_not_add);
                cartHolder.reduceView.setTextColor(Color.parseColor("#e5e5e5"));
            } else {
                cartHolder.reduceView.setBackgroundResource(R.mipmap.shop_cart_reduce);
                cartHolder.reduceView.setTextColor(Color.parseColor("#cccccc"));
            }

            // When the count equals the stock count, for example 5 of 5, the add control is shown
            // greyed; the stock text must parse as an integer.
            if (Integer.parseInt(cartHolder.numView.getText().toString()) == Integer.parseInt(item.getStockCount())) {
                cartHolder.addView.setBackgroundResource(R.mipmap.shop_cart_not_reduce);
                cartHolder.addView.setTextColor(Color.parseColor("#e5e5e5"));
            } else {
                cartHolder.addView.setBackgroundResource(R.mipmap.shop_cart_add);
                cartHolder.addView.setTextColor(Color.parseColor("#cccccc"));
            }

            cartHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A toast is shown only when stock is not above the displayed count. Otherwise
                    // reduce is re-enabled before the listener changes the count. actionListener
                    // must be set.
                    if (Integer.parseInt(item.getStockCount()) <= Integer.parseInt(cartHolder.numView.getText().toString())) {
                        Toast.makeText(context, "已达到库存数量" + item.getStockCount(), Toast.LENGTH_SHORT).show();
                    } else {
                        cartHolder.reduceView.setBackgroundResource(R.mipmap.shop_cart_reduce);
                        cartHolder.reduceView.setTextColor(Color.parseColor("#cccccc"));
                        actionListener.onAddClick(position, cartHolder.numView, cartHolder.chooseBox.isChecked());
                    }
                }
            });
            // Reduce does nothing at a count of 1. Otherwise add is restyled as enabled before
            // actionListener, which must be set, receives the position, count view and checkbox
            // state.
            cartHolder.reduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(cartHolder.numView.getText().toString()) != 1) {
                        cartHolder.addView.setBackgroundResource(R.mipmap.shop_cart_add);
                        cartHolder.addView.setTextColor(Color.parseColor("#cccccc"));
                        actionListener.onReduceClick(position, cartHolder.numView, cartHolder.chooseBox.isChecked());
                    }
                }
            });
        } else {
            // Stepper listeners are cleared because a recycled view may still carry listeners from
            // an active line.
            holder.addView.setOnClickListener(null);
            holder.reduceView.setOnClickListener(null);
            boolean choosedState;
            // Outside edit mode an inactive line shows the text label and hides the checkbox; in
            // edit mode the checkbox is shown so the line can still be selected.
            if (!editMode) {
                choosedState = item.isFasleChoosed();
                holder.choseTextView.setVisibility(View.VISIBLE);
                holder.chooseBox.setVisibility(View.GONE);
                holder.titleView.setTextColor(Color.parseColor("#646464"));
            } else {
                choosedState = item.isTrueChoosed();
                holder.choseTextView.setVisibility(View.GONE);
                holder.chooseBox.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(Color.parseColor("#646464"));
            }
            holder.chooseBox.setChecked(choosedState);
            holder.chooseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        item.setFasleChoosed(((CheckBox) v).isChecked());
                        checkListener.onItemChecked(item, ((CheckBox) v).isChecked());
                    } else {
                        item.setTrueChoosed(((CheckBox) v).isChecked());
                        checkListener.onItemChecked(item, ((CheckBox) v).isChecked());
                    }
                }
            });
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeiJiaShopDetailsActivity.class);
                // The item is looked up at click time by the position bound to this view.
                intent.putExtra("shopId", cartItems.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    // The key joins the goods id and both group ids with underscores; for example
                    // goods 12 with groups 3 and 7 gives "12_3_7".
                    String itemKey = item.getGoodsId() + "_" + item.getGroup1().getId() + "_" + item.getGroup2().getId();
                    actionListener.onItemLongClick(itemKey, item);
                }
                // Returning true consumes the long press even when no action listener is set, so
                // no click follows it.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, which are looked up once per inflated view and reused through
     * the view tag.
     */
    class CartViewHolder {
        LinearLayout cartLayout;
        LinearLayout editLayout;
        CheckBox chooseBox;
        SimpleDraweeView coverView;
        TextView titleView;
        TextView attrView;
        TextView priceView;
        TextView numView;
        TextView addView;
        TextView reduceView;
        TextView choseTextView;
        RelativeLayout itemLayout;

        public CartViewHolder(View convertView) {
            chooseBox = (CheckBox) convertView.findViewById(R.id.ck_chose);
            coverView = (SimpleDraweeView) convertView.findViewById(R.id.iv_show_pic);
            reduceView = (TextView) convertView.findViewById(R.id.iv_sub);
            addView = (TextView) convertView.findViewById(R.id.iv_add);
            titleView = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            attrView = (TextView) convertView.findViewById(R.id.tv_commodity_attr);
            priceView = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            numView = (TextView) convertView.findViewById(R.id.tv_commodity_show_num);
            choseTextView = (TextView) convertView.findViewById(R.id.tv_chose);
            editLayout = (LinearLayout) convertView.findViewById(R.id.rl_edit);
            cartLayout = (LinearLayout) convertView.findViewById(R.id.itme_shop_cart_layout);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.itme_shop_cart_relat);
        }
    }

    public interface OnCartItemCheckedListener {

        public void onItemChecked(NormalCartData item, boolean checked);
    }

    public interface OnCartActionListener {
        /**
         * Receives the row position, the view showing its count and the row's checkbox state.
         */
        public void onAddClick(int position, View numView, boolean checked);

        public void onReduceClick(int position, View numView, boolean checked);

        public void onItemLongClick(String itemId, NormalCartData item);
    }

}
