/*
 * Shows the user's delivery addresses and, when addressType is 1, lets one be picked through a
 * check image. The checked flag lives on each ReceiptAddressData, so the selection survives view
 * recycling. selectPosition clears every flag, reports the position to the listener and then sets
 * the chosen one. Region names from the regions tree are joined in front of the street address,
 * and the edit button opens the address editor for a result.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ShopNewAddressActivity;
import com.android.baseapp.data.ReceiptAddressData;
import com.android.baseapp.data.RegionsData;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：收货地址列表/选择adapter
 */
public class ReceiptAddressAdapter extends BaseAdapter {
    private List<ReceiptAddressData> addresses;
    private List<RegionsData> regions;
    private Activity activity;
    private OnAddressSelectedListener listener;

    //数据中需要一个字段用来标识当前的地址
    private String selectedAddressId;
    /**
     * Only the value 1 shows the check image and applies selection; any other value hides it. The
     * value is also forwarded to the editor as "mType".
     */
    private int addressType;

    public ReceiptAddressAdapter(List<ReceiptAddressData> addresses, Activity activity, OnAddressSelectedListener listener, List<RegionsData> regions, String selectedAddressId, int addressType) {
        this.addresses = addresses;
        this.activity = activity;
        this.regions = regions;
        this.listener = listener;
        this.selectedAddressId = selectedAddressId;
        this.addressType = addressType;
    }

    /**
     * The listener is called while every address is still unchecked, before the new flag is set.
     * position must be within the list or get throws.
     */
    public void selectPosition(int position) {

        for (int i = 0; i < addresses.size(); i++) {
            addresses.get(i).setChecked(false);
        }

        if (listener != null) {
            listener.onAddressSelected(position);
        }

        addresses.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, not the address id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        AddressViewHolder holder = null;
        if (view == null) {
            holder = new AddressViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_receiptaddresslist, null);

            holder.checkBox = (ImageView) view.findViewById(R.id.ad_rece_addresslist_hheckBox);
            holder.nameView = (TextView) view.findViewById(R.id.ad_rece_addresslist_name_tv);
            holder.phoneView = (TextView) view.findViewById(R.id.ad_rece_addresslist_phone_tv);
            holder.addressView = (TextView) view.findViewById(R.id.ad_rece_addresslist_address_tv);
            holder.defaultView = (TextView) view.findViewById(R.id.ad_rece_addresslist_deful_tv);
            holder.editButton = (ImageView) view.findViewById(R.id.ad_rece_addresslist_address_edit_im);

            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }
        holder.nameView.setText(addresses.get(i).getRealName());

        // getDefault must not be null; the default tag shows only for the exact string "1".
        if (addresses.get(i).getDefault().equals("1")) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }

        if (addressType == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // This only ever sets the flag to true, so while selectedAddressId is non-null the
            // matching address is checked again on every bind.
            if (selectedAddressId != null) {
                if (addresses.get(i).getAddrId().equals(selectedAddressId)) {
                    addresses.get(i).setChecked(true);
                }
            }

            if (addresses.get(i).isChecked()) {
                holder.checkBox.setBackgroundResource(R.mipmap.my_hook1);
            } else {
                holder.checkBox.setBackgroundResource(R.mipmap.my_hook);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.phoneView.setText(addresses.get(i).getMobile());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selectedAddressId first stops the preselected address from being
                // checked again on the next bind; selectPosition then leaves only this row
                // checked.
                selectedAddressId = null;
                addresses.get(i).setChecked(false);
                selectPosition(i);
            }
        });


        // The prefix is built by matching the province by id, then a city inside that province,
        // then an area inside that city. For example province 1, city 10 and area 100 give "P C A
        // " before the street address. If the province matches but the city does not, only "P " is
        // used. With no regions, only the street address is shown.
        String strAddress = "";
        if (regions != null) {
            for (int j = 0; j < regions.size(); j++) {
                if (addresses.get(i).getProvinceId().equals(regions.get(j).getId())) {
                    strAddress = regions.get(j).getName() + " ";
                    for (int k = 0; k < regions.get(j).getCities().size(); k++) {
                        if (addresses.get(i).getCityId().equals(regions.get(j).getCities().get(k).getId())) {
                            strAddress = strAddress + regions.get(j).getCities().get(k).getName() + " ";
                            for (int l = 0; l < regions.get(j).getCities().get(k).getAreas().size(); l++) {
                                if (addresses.get(i).getAreaId().equals(regions.get(j).getCities().get(k).getAreas().get(l).getId())) {
                                    strAddress = strAddress + regions.get(j).getCities().get(k).getAreas().get(l).getName() + " ";
                                }
                            }
                        }
                    }
                }
            }
        }

        holder.addressView.setText(strAddress + addresses.get(i).getAddress());

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, ShopNewAddressActivity.class);
                // The cast requires the address object to be Serializable. The editor is started
                // with request code 1, so its result returns to this activity's onActivityResult.
                mIntent.putExtra("ReceiptAddressData", (Serializable) addresses.get(i));
                mIntent.putExtra("mType", addressType);
                activity.startActivityForResult(mIntent, 1);
            }
        });

        return view;
    }

    class AddressViewHolder {
        private ImageView checkBox;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private TextView defaultView;
        private ImageView editButton;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(int position);
    }
}
