/*
 * Shows a list of image strings from the launching intent as swipeable pages, starting at a given
 * index, with the toolbar title counting the visible page. onCreate reads the intent, builds the
 * pager and registers the activity as its page listener. onPageSelected then keeps the title count
 * in step, and the reveal background's state callback hides the pager until the reveal finishes.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.adaptger.ImagePagerAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import java.util.List;

public class ImageViewPagerActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, RevealBackgroundView.OnStateChangeListener {
    /**
     * These are the intent extra keys: CURRENT_INDEX is an int that defaults to 0, and IMAGE_LIST
     * is a string ArrayList that the caller must supply, because its size() is read right away.
     */
    public static final String CURRENT_INDEX = "current_index";
    public static final String IMAGE_LIST = "image_list";
    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    private int currentIndex;
    private List<String> imageList;

    private ImagePagerAdapter mImagePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_page);
        // Binding must follow setContentView, since the fields are looked up in the inflated
        // layout. It must also come before setupRevealBackground, which receives
        // mRevealBackgroundView.
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);

        currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        imageList = getIntent().getStringArrayListExtra(IMAGE_LIST);

        // The count is one-based: CURRENT_INDEX 2 with five images gives (3/5), and onPageSelected
        // builds the same format from the new position.
        mToolbar.setTitle("图片预览"+"("+(currentIndex+1)+"/" +imageList.size()+")");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImagePagerAdapter = new ImagePagerAdapter(this, imageList);
        mViewpager.setAdapter(mImagePagerAdapter);
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setCurrentItem(currentIndex);
    }

    @Override
    public void onStateChange(final int state) {
        // 2: reveal animation finished
        if (2 == state) {
            mViewpager.setVisibility(View.VISIBLE);
        } else {
            // Any state other than 2 hides the pager, so the images stay off screen while the
            // background is still revealing.
            mViewpager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mToolbar.setTitle("图片预览"+"("+(position+1)+"/" +imageList.size()+")");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
