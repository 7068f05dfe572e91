/*
 * Shows a looping image carousel on top of a ViewPager, with auto-play and dot indicators. Callers
 * set the images with setImageData, optionally the indicator style and click listener, then call
 * show(). show() shows or hides the indicator row, builds one drawee page per image plus a copy at
 * each end, and attaches the adapter. Pages run last-copy, images 1..n, first-copy. The page
 * callbacks jump from a copy to its real page without animation, and toRealPosition maps pager
 * positions back to image indices for listeners. A timer runnable advances the page every
 * autoPlayDelay ms, and touches pause and resume it.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseapp.R;
import com.android.baseapp.data.ShowImgUrlData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShopBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String logTag = "banner";
    /**
     * One page view per pager position, imageCount + 2 entries once filled: index 0 shows the last
     * image, 1..imageCount show the images in order, and imageCount + 1 shows the first image
     * again.
     */
    private List<SimpleDraweeView> pageViews;
    private List<ShowImgUrlData> imageData;
    private BannerPagerAdapter adapter;
    private BannerViewPager viewPager;
    private List<ImageView> indicatorViews;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorMargin = 6;
    /**
     * Only style 5 shows and maintains indicator dots; any other value leaves the indicator row
     * and its dots untouched by show() and onPageSelected.
     */
    private int indicatorStyle = 5;
    private LinearLayout indicatorContainer;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private BannerScroller scroller;
    /**
     * Page transition time in ms given to the replacement scroller; it can be overridden from XML.
     */
    private int scrollDuration = 800;
    private boolean autoPlay = true;
    private int autoPlayDelay = 4000;
    private boolean scrollable = true;
    private int selectedDrawable = R.drawable.shop_blak_radius;
    private int unselectedDrawable = R.drawable.shop_blak_radius1;
    private int itemLayoutRes = R.layout.bannershop;
    private int imageCount = 0;
    /**
     * Holds a pager position, not an image index; it ranges over 0..imageCount + 1 and is kept in
     * step by onPageSelected.
     */
    private int currentPosition;
    /**
     * Previously selected pager position, used to turn the old dot back to the unselected
     * drawable; it starts at 1, the first real image, matching the dot that buildIndicators marks
     * selected.
     */
    private int lastPosition = 1;
    private int displayMode = 1;
    private OnIndexChangedListener clickListener;
    private Context context;
    private RunnableScheduler timer = new RunnableScheduler();
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images, or with auto-play off, the runnable does nothing and
            // stops rescheduling itself.
            if (imageCount > 1 && autoPlay) {
                // Steps through pager positions 1..imageCount + 1 and wraps to 1. With 3 images
                // the sequence is 1→2→3→4, and then 4 % 4 = 0 gives 1. Landing on 4, the
                // first-image copy, lets the idle handler snap to 1, and onPageSelected then
                // resets currentPosition to 1.
                currentPosition = 1 + (currentPosition) % (imageCount + 1);
                if (currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                }
                // Reschedules itself, so ticks continue until the check above fails or
                // stopAutoPlay removes it.
                timer.postDelayed(autoPlayRunnable, autoPlayDelay);
            }
        }
    };
    private DisplayMetrics displayMetrics;
    private int unitWidth;

    public ShopBanner(Context context) {
        this(context, null);
    }

    public ShopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageData = new ArrayList<>();
        pageViews = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
        // Computed before init so that readAttributes can use it as the default indicator width
        // and height: one seventieth of the screen width, so 1080 px gives 15 px.
        unitWidth = displayMetrics.widthPixels / 70;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        pageViews.clear();
        // Attributes are read first because they can replace itemLayoutRes, which the next line
        // inflates.
        readAttributes(context, attrs);
        // Inflates the item layout into this banner; that layout must hold a BannerViewPager with
        // id bannerViewPager and a LinearLayout with id indicatorInside for the casts below.
        View view = LayoutInflater.from(context).inflate(itemLayoutRes,this,true);
        viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.indicatorInside);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by raw index into the Banner styleable, and each falls back to its
            // field default when absent; with no attrs at all, the field initialisers stay.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            indicatorWidth = typedArray.getDimensionPixelSize(8,
                    unitWidth);
            indicatorHeight = typedArray.getDimensionPixelSize(6,
                    unitWidth);
            indicatorMargin = typedArray.getDimensionPixelSize(7,
                    6);
            selectedDrawable = typedArray.getResourceId(4,
                    R.drawable.shop_blak_radius);
            unselectedDrawable = typedArray.getResourceId(5,
                    R.drawable.shop_blak_radius1);
            displayMode = typedArray.getInt(3, displayMode);
            scrollDuration = typedArray.getInt(10, 800);
            autoPlay = typedArray.getBoolean(9, true);
            itemLayoutRes = typedArray.getResourceId(1, itemLayoutRes);
            typedArray.recycle();
        }
    }


    private void setupScroller() {
        try {
            // Replaces ViewPager's private mScroller with a BannerScroller through reflection, so
            // page changes, auto-play ones included, take scrollDuration ms. If the field can't be
            // reached, the exception is only logged and the stock scroller remains.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new BannerScroller(getContext());
            scroller.setDuration(scrollDuration);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }

    }
    private void updateIndicatorVisibility() {
        // A single image gets no indicator row.
        int indicatorVisible = (imageCount > 1) ? View.VISIBLE : View.GONE;
        switch (indicatorStyle) {
            case 5:
                indicatorContainer.setVisibility(indicatorVisible);
                break;
        }
    }

    private void resetIndicators() {
        // Empties the page list so setImageList rebuilds it from scratch; dots are rebuilt only
        // for style 5.
        pageViews.clear();
        if (indicatorStyle ==5) {
            buildIndicators();
        }
    }

    private void buildIndicators() {
        indicatorViews.clear();
        indicatorContainer.removeAllViews();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Each dot is a fixed 15×15 px image with indicatorMargin on both sides; the first one
            // starts selected to match pager position 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            if (i == 0) {
                imageView.setImageResource(selectedDrawable);
            } else {
                imageView.setImageResource(unselectedDrawable);
            }
            indicatorViews.add(imageView);
            if (indicatorStyle == 5) {
                indicatorContainer.addView(imageView, params);
            }
        }
    }

    private void setupViewPager() {
        // Starts at position 1, the first real image, rather than 0, which is the copy of the last
        // image.
        currentPosition = 1;
        // The adapter is created and this page listener registered only once, so calling show()
        // again does not add the listener twice.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }

        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        // Swiping is turned on only when scrollable is set and there are at least two images.
        if (scrollable && imageCount > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

        if (autoPlay) {
            startAutoPlay();
        }
    }

    /* To create simpledraweeview and set them in the list to be shown by the viewpager and configs the scroller of the
     * viewpager */
    private void setImageList(List<ShowImgUrlData> imageData) {
        // Null or empty data is logged, and the page list is left as it was.
        if (imageData == null || imageData.size() <= 0) {
            Log.e(logTag, "The image data set is empty.");
            return;
        }
        resetIndicators();
        String url = null;
        // Builds imageCount + 2 pages. With images A, B, C: i = 0 takes C, i = 1..3 take A, B, C,
        // and i = 4 takes A again. Swiping past either end therefore lands on a copy that can be
        // swapped for the real page.
        for (int i = 0; i <= imageCount + 1; i++) {
            if (i == 0) {
                url = imageData.get(imageCount - 1).getImg();
            } else if (i == imageCount + 1) {
                url = imageData.get(0).getImg();
            } else {
                url = imageData.get(i - 1).getImg();
            }

            // Each page is inflated fresh with no parent, so the adapter can add it to the pager
            // itself.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.view_bander_simpledrwee,null);
            simpleDraweeView.setImageURI(Uri.parse(url));
            pageViews.add(simpleDraweeView);
            setupScroller();
        }
    }


    /*To Change the mode of indicator*/
    public ShopBanner setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    /* To attach the viewpager to banner */
    public ShopBanner show() {
        // Order matters: visibility and the pages depend on imageCount from setImageData, and
        // setupViewPager needs the filled pageViews for the adapter.
        updateIndicatorVisibility();
        setImageList(imageData);
        setupViewPager();
        return this;
    }

    /* To set the clickListener to listen the action of the user while click the view */
    public ShopBanner setClickListener(OnIndexChangedListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }


    /**
     * Stores the list itself and caches its size as imageCount; call this before show(). A null
     * list throws on size().
     */
    public ShopBanner setImageData(List<ShowImgUrlData> imageData) {
        this.imageData = imageData;
        imageCount = this.imageData.size();
        return this;
    }

    /**
     * Maps a pager position to an image index. With 3 images: 0 gives -1 % 3 = -1, plus 3 is 2,
     * the last image; 1 gives 0; 3 gives 2; 4 gives 0. imageCount must not be zero, since it is
     * the divisor.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % imageCount;
        if (realPosition < 0)
            realPosition += imageCount;
        return realPosition;
    }

    public void startAutoPlay() {
        // Removes any pending tick before posting, so each call restarts the full autoPlayDelay
        // wait.
        timer.remove(autoPlayRunnable);
        timer.postDelayed(autoPlayRunnable, autoPlayDelay);
    }

    public void stopAutoPlay() {
        timer.remove(autoPlayRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While auto-play is on, a finger down pauses the timer, and lifting, cancelling or
        // touching outside resumes it; the event still passes on to the pager.
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP ||action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // When scrolling settles on a copy page, jumps without animation to the real page
                // it mirrors: 0 goes to imageCount, and imageCount + 1 goes to 1. The same swap at
                // drag start lets a swipe continue from the real page.
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(imageCount, false);
                } else if (currentPosition == imageCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case  ViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == (imageCount + 1)) {
                    viewPager.setCurrentItem(1,false);
                } else if (currentPosition == 0) {
                    viewPager.setCurrentItem(imageCount, false);
                }
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            // Outside listeners receive image indices, not pager positions.
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with manual swipes and the copy-to-real jumps, so
        // auto-play continues from wherever the user left off.
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
        if (indicatorStyle == 5) {
            // Old and new positions are folded into dot indices the same way. With 3 images,
            // positions 4 and 1 both map to dot 0, so the lit dot stays put when the pager snaps
            // from a copy to its real page.
            indicatorViews.get((lastPosition - 1 + imageCount) % imageCount).setImageResource(unselectedDrawable);
            indicatorViews.get((position - 1 + imageCount) % imageCount).setImageResource(selectedDrawable);
            lastPosition = position;
        }
        if (position == 0) {
            position = imageCount;
        }

    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per entry in pageViews, which is imageCount + 2 after show().
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Hands back the prebuilt view for this position instead of creating one. A click
            // listener is attached only if one was set before the page is instantiated, and it
            // reports the image index, so each copy reports its real image.
            container.addView(pageViews.get(position));
            View currentView = pageViews.get(position);
            if (clickListener != null) {
                currentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onIndexChanged(toRealPosition(position));
                    }
                });
            }
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
