/*
 * Shows full-screen intro pages and then opens MainActivity. onFindViews builds the page list by
 * probing mipmap resources named guide_1, guide_1_bg, guide_2 and so on, and feeds it to
 * GuidePagerAdapter. The continue button appears only on the last page, and the back key only
 * works there too. Both paths go through enterMain, which clears JiaHeApp.firstLaunch and forwards
 * this activity's extras to MainActivity.
 */
package com.android.baseapp;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.haodou.common.util.IntentUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity2 {

    private TextView continueButton;
    private ViewPager viewPager;

    /**
     * Finishes first, then marks first launch as done, then redirects with the incoming extras
     * passed through unchanged.
     */
    private void enterMain() {
        finish();
        JiaHeApp.firstLaunch.setValue(false);
        IntentUtil.redirect(this, MainActivity.class, true, getIntent().getExtras());
    }

    /**
     * super is not called, so back does nothing on any page but the last; with zero pages the last
     * index is -1 and back never leaves.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            enterMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        ArrayList<Pair<Integer, Integer>> data = new ArrayList<>();
        int index = 1;
        // collect guide_N / guide_N_bg images until neither resource exists
        while (true) {
            // getIdentifier returns 0 for a missing name, and the loop stops at the first index
            // where both images are missing. Numbering must therefore be contiguous from 1: with
            // guide_1, guide_1_bg and guide_2 present, two pages are built and the second keeps a
            // background id of 0, while a guide_4 placed after a gap at 3 is never reached.
            int guideResId = getResources().getIdentifier("guide_" + index, "mipmap", getPackageName());
            int bgResId = getResources().getIdentifier("guide_" + index + "_bg", "mipmap", getPackageName());
            if (guideResId == 0 && bgResId == 0) {
                break;
            }
            data.add(new Pair<>(guideResId, bgResId));
            index++;
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        continueButton = (TextView) findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        final GuidePagerAdapter adapter = new GuidePagerAdapter(data);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // This listener fires only on page changes, so the button's state on the first page
            // comes from the layout.
            @Override
            public void onPageSelected(int position) {
                if (position == adapter.getCount() - 1) {
                    continueButton.setVisibility(View.VISIBLE);
                } else {
                    continueButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setFillColor(getResources().getColor(R.color.c777777));
        indicator.setStrokeColor(getResources().getColor(R.color.cb7b7b7));
        indicator.setViewPager(viewPager);
        // The indicator is hidden when there are zero pages or only one.
        indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onInit() {
        super.onInit();
        hideCustomerTitBar();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        ArrayList<Pair<Integer, Integer>> guides;

        GuidePagerAdapter(ArrayList<Pair<Integer, Integer>> guides) {
            this.guides = guides;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guides != null ? guides.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Pair<Integer, Integer> data = guides.get(position);
            // The page is inflated with attachToRoot false and then added by hand. The view itself
            // is returned as the key that isViewFromObject compares and destroyItem removes.
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_item, container, false);
            ((ImageView) itemView.findViewById(R.id.guide_item_img)).setImageResource(data.first);
            ((ImageView) itemView.findViewById(R.id.guide_item_bg)).setImageResource(data.second);
            container.addView(itemView);
            return itemView;
        }
    }
}
