/*
 * Stand-in for FlycoBanner (not served): a banner of pages over a list of items. A subclass makes each
 * page's view; startScroll turns the pages every 5 s; a tap on a page reports its position.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends RelativeLayout {
    private static final long PERIOD = 5000;

    protected final List<E> mDatas = new ArrayList<>();
    protected final ViewPager mViewPager;
    private OnItemClickL mOnItemClickL;
    private Class<?> mSelectAnimClass;
    private Class<?> mUnselectAnimClass;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            postDelayed(this, PERIOD);
        }
    };

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view of the page at position. */
    public abstract View onCreateItemView(int position);

    public BaseBanner<E> setSource(List<E> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = onCreateItemView(position);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickL != null) {
                            mOnItemClickL.onItemClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public void startScroll() {
        removeCallbacks(mTurn);
        postDelayed(mTurn, PERIOD);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /**
     * The class is only kept here, and this stub draws no indicator; FlycoBanner animates its
     * selected indicator with the class.
     */
    public BaseBanner<E> setSelectAnimClass(Class<?> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return this;
    }

    public BaseBanner<E> setUnselectAnimClass(Class<?> unselectAnimClass) {
        mUnselectAnimClass = unselectAnimClass;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
