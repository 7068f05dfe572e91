/*
 * Test screen that shows a swipeable carousel with a dot indicator. The base class's hooks fill
 * the list and bind the views: onFindViews finds the pager and indicator, onInit adds five empty
 * AlbumData entries, and onInitViewData wraps that list in AlbumPagerAdapter, then attaches the
 * indicator. onInitViewData reads both the views and the list, so it depends on the other two
 * hooks having run first. Each page inflates the same item layout.
 */
package com.android.baseapp.test;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.BaseActivity2;
import com.android.baseapp.R;
import com.android.baseapp.data.AlbumData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.widget.AutoScrollViewPager;
import com.zalvonix.commons.widget.ListPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CircleShowActivity extends BaseActivity2 {

    private AutoScrollViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * Backing list for the pager; its size sets the page count and the number of indicator dots.
     */
    private ArrayList<AlbumData> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleshow);
        setTitle("CircleShowActivity");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        pager = (AutoScrollViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Five placeholder entries give five pages (indices 0 to 4) so paging and the indicator
        // can be seen without real data.
        for (int i = 0; i < 5; i++) {
            AlbumData albumData = new AlbumData();
            albums.add(albumData);
        }

    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        CircleShowActivity.AlbumPagerAdapter albumPagerAdapter = new CircleShowActivity.AlbumPagerAdapter(this, this.albums, false);
        this.pager.setAdapter(albumPagerAdapter);
        // The indicator is bound after the adapter is set, because it reads the page count from
        // the pager's adapter.
        this.indicator.setViewPager(this.pager);
    }

    private static class AlbumPagerAdapter extends ListPagerAdapter {
        private Context context;
        private boolean autoLoop;

        public AlbumPagerAdapter(Context context, List<AlbumData> list, boolean autoLoop) {
            super(list);
            this.context = context;
            this.autoLoop = autoLoop;
        }
        @Override
        protected View makeItemView(LayoutInflater inflater, ViewGroup parent, Object data, int position) {
            // The cast assumes every item in the list passed to the constructor is an AlbumData.
            return createItemView(inflater, parent, (AlbumData)data, position);
        }
        protected View createItemView(LayoutInflater inflater, ViewGroup parent, AlbumData data, int position) {
            // Passing false keeps the inflater from adding the view to parent itself; the pager
            // adapter adds it.
            View itemView = inflater.inflate(R.layout.index_recipe_item, parent, false);
            SimpleDraweeView coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            coverView.setImageURI(Uri.parse(""));
            return itemView;
        }
    }
}
