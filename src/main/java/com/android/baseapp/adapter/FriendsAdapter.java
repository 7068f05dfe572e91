/*
 * Feeds friends and letter headers to a list view, choosing one of two row layouts by whether an
 * entry's FirstWord is null. Both kinds of row show the entry's UserName, so a header entry
 * carries its letter there.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.UserInfoData;

import java.util.List;

/**
 * Friends under their letters: an entry without FirstWord is a letter's header, the others are
 * friends shown by name.
 */
public class FriendsAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfoData> items;

    public FriendsAdapter(Context context, List<UserInfoData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserInfoData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null FirstWord gives type 0, the header layout; any other value, even an empty one,
        // gives type 1.
        return getItem(position).FirstWord == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == 0;
        // Two view types are declared, so a recycled convertView always comes from a row of the
        // same type, and inflating only when it is null keeps each row's layout right.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(header ? R.layout.friends_letter_item : R.layout.friends_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).UserName);
        return convertView;
    }
}
