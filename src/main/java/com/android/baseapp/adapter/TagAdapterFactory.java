/*
 * Builds list adapters for product tags, where each tag is a TextView showing its name, and
 * tapping it starts ProductSearchActivity with the tag text under the extra "mContent". The
 * anonymous adapter reads entries from the inherited items field. createAdapter uses the activity
 * passed to it for inflation and navigation, not the one stored by the constructor.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ProductDetailsActivity;
import com.android.baseapp.activity.ProductSearchActivity;
import com.android.baseapp.data.ViewTagItmeData;
import com.zalvonix.commons.adapter.SimpleListAdapter;

import java.util.List;

public class TagAdapterFactory {
    private ProductDetailsActivity activity;

    public TagAdapterFactory(ProductDetailsActivity activity){
        this.activity = activity;
    }

    public SimpleListAdapter<ViewTagItmeData> createAdapter(final Activity activity,
                                                         List<ViewTagItmeData> list) {
        return new SimpleListAdapter<ViewTagItmeData>(list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewTagItmeData itmeData = items.get(position);
                if (convertView == null) {
                    // Passing the parent with attachToRoot false lets the parent supply layout
                    // params while the list itself adds the view.
                    convertView = activity.getLayoutInflater().inflate(
                            R.layout.tag_indextopic_detail, parent, false);
                }
                // The cast requires the tag layout's root view to be a TextView.
                final TextView tagView = (TextView) convertView;
                tagView.setText(itmeData.getName());
                final View finalConvertView = convertView;
                tagView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ProductSearchActivity.class);
                        // The label text is read at tap time and trimmed, so leading or trailing
                        // spaces in a tag name are not part of the search text.
                        intent.putExtra("mContent", tagView.getText().toString().trim());
                        activity.startActivity(intent);
                    }
                });
                return finalConvertView;
            }
        };
    }
}
