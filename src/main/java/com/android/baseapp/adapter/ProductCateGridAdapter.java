/*
 * Feeds a grid with one cell per product category, each showing an image and a name. Cells reuse
 * inflated views through a tag-stored ViewHolder. The cell count is fixed when the adapter is
 * built.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ProductCateItme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductCateGridAdapter extends BaseAdapter {

    private List<ProductCateItme> cateItems;
    private Activity activity;

    /**
     * getCount reports this snapshot of the list size. It does not follow later changes to the
     * list, which is why getView checks the bound.
     */
    private int count;

    public ProductCateGridAdapter(List<ProductCateItme> cateItems, Activity activity) {
        this.cateItems = cateItems;
        this.activity = activity;
        count = cateItems.size();
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot get a category object through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder ;
        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_vertical_viewpage_fragment, null);
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.adapter_vertical_viewpage_fragment_im);
            viewHolder.image.setBackgroundColor(0xffffffff);
            viewHolder.title = (TextView) view.findViewById(R.id.adapter_vertical_viewpage_fragment_tv);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // This guard covers a list that shrank after construction. If it fails, a recycled cell
        // keeps the image and title from its previous use.
        if (cateItems.size()>position) {
            ProductCateItme item = cateItems.get(position);
            // Prefixing "" turns a null URL into the text "null" instead of passing null to
            // Uri.parse.
            viewHolder.image.setImageURI(Uri.parse("" + item.getImgUrl()));
            viewHolder.title.setText(item.getName());
        }

        return view;
    }

    class ViewHolder{
        private SimpleDraweeView image;
        private TextView title;
    }
}
