/*
 * Looping image carousel: setData stores the BannerData list and its count, and build then updates
 * the indicator and title area. It makes one image page per item, plus a copy of the last item in
 * front and a copy of the first at the end, and attaches the pager. A posted task advances
 * currentPosition every intervalMs. The idle and drag callbacks jump without animation from a copy
 * page to the real page it mirrors, so paging seems endless. toRealPosition maps raw pager indexes
 * to list indexes for clicks, titles and listeners, and touches pause auto-play.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.WebViewCouponActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.BannerData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.util.IntentUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
	public String tag = "banner";
	private DisplayMetrics displayMetrics;
	private int defaultMargin;
	private int indicatorWidth;
	private int indicatorHeight;
	private int indicatorMargin = 6;

	/**
	 * Only mode 5 is handled by the indicator, reset, creation and page-selected code. With any
	 * other value no dots are built and titles are not updated.
	 */
	private int indicatorMode = 5;

	private int indicatorSelectedRes = R.drawable.gray_radius;
	private int indicatorNormalRes = R.drawable.white_radius;
	private int titleBackgroundColor;
	private int titleHeight;
	private int titleColor;
	private int titleTextSize;
	private int layoutRes = R.layout.banner;
	private Context context;
	private TextView titleText;

	private int intervalMs = 4000;

	private int scrollDuration = 800;

	private boolean autoPlay = true;

	private boolean scrollable = true;

	/**
	 * Raw pager index in the looped list, from 0 to itemCount + 1, where 0 and itemCount + 1 are
	 * the copy pages. It is shared by the auto-scroll task and the scroll-state callback, and
	 * onPageSelected sets it.
	 */
	private int currentPosition;

	private List<BannerData> bannerList;

	private List<View> viewList;

	private List<ImageView> indicatorViews;

	/**
	 * Count of real items from setData. The pager holds itemCount + 2 pages, and the index
	 * arithmetic below is built on this count.
	 */
	private int itemCount = 0;

	/**
	 * Raw index of the page whose dot is marked selected, so onPageSelected can reset that dot. It
	 * starts at 1 to match the first dot, which createIndicators marks selected.
	 */
	private int lastPosition = 1;

	private BannerScroller scroller;

	private ViewPager.OnPageChangeListener pageChangeListener;

	private BannerPagerAdapter pagerAdapter;

	private int scrollMode = ViewPager.SCROLL_STATE_DRAGGING;

	private LinearLayout indicatorLayout;
	private LinearLayout titleContainer;
	private BannerViewPager viewPager;
	private OnIndexChangedListener clickListener;

	private int titleMode;
	private RunnableScheduler bannerHandler = new RunnableScheduler();
	/**
	 * Auto-play tick: it runs only with more than one item and autoPlay on. It moves to the next
	 * raw page and reposts itself, so stopping it needs the task removed from bannerHandler.
	 */
	private final Runnable autoScrollTask = new Runnable() {

		public void run() {
			if (itemCount > 1 && autoPlay) {
				// With 3 items this goes 1 to 2, 2 to 3, 3 to 4 (the copy of the first image), and
				// 4 % 4 + 1 = 1. Once the idle callback has jumped from 4 to page 1, the next tick
				// goes to 2.
				currentPosition = currentPosition % (itemCount + 1) + 1;
				if (currentPosition == 1) {
					viewPager.setCurrentItem(currentPosition);
					bannerHandler.postDelayed(autoScrollTask, intervalMs);
				} else {
					viewPager.setCurrentItem(currentPosition);
					bannerHandler.postDelayed(autoScrollTask, intervalMs);
				}
			}
		}
	};

	public Banner(Context context) {
		this(context, (AttributeSet) null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.bannerList = new ArrayList();
		this.viewList = new ArrayList();
		this.indicatorViews = new ArrayList();
		this.displayMetrics = this.context.getResources().getDisplayMetrics();
		// Default indicator size: a 1080-pixel-wide display gives 1080 / 70 = 15 px. It must be
		// set before initView, because readAttributes falls back to it.
		this.defaultMargin = this.displayMetrics.widthPixels / 70;
		this.initView(context, attrs);
	}

	private void initView(Context context, AttributeSet atrs) {
		this.viewList.clear();
		// Attributes are read before inflating because they can replace layoutRes.
		this.readAttributes(context, atrs);
		View view = LayoutInflater.from(context).inflate(this.layoutRes, this, true);
		this.viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);
		this.titleContainer = (LinearLayout) view.findViewById(R.id.titleView);
		// The inflated layout must give titleView a background, or getBackground() returns null.
		// Alpha 120 of 255 makes the strip semi-transparent.
		this.titleContainer.getBackground().setAlpha(120);
		this.indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorInside);
		this.titleText = (TextView) view.findViewById(R.id.bannerTitle);
		// Default tap handler, which a later setOnItemClickListener replaces. It receives the real
		// list index and does nothing when the list or the item's URL is empty.
		this.setOnItemClickListener(new OnIndexChangedListener() {
			public void onIndexChanged(int index) {
				if (Banner.this.bannerList != null && Banner.this.bannerList.size() != 0) {
					if (!TextUtils.isEmpty(((BannerData) Banner.this.bannerList.get(index)).getUrl())) {
						// URLs containing AppConfig.activityUrl open WebViewCouponActivity with
						// the URL and title in the bundle. Any other URL goes to
						// WebSchemeRedirect.
						if (((BannerData) Banner.this.bannerList.get(index)).getUrl().contains(AppConfig.activityUrl)) {
							Bundle bundle = new Bundle();
							bundle.putString(Constant.KeyStatus.KEY.value, ((BannerData) Banner.this.bannerList.get(index)).getUrl());
							bundle.putString(Constant.KeyStatus.TITLE.value, ((BannerData) Banner.this.bannerList.get(index)).getTitle());
							IntentUtil.redirect(Banner.this.getContext(), WebViewCouponActivity.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("Push_Url", ((BannerData) Banner.this.bannerList.get(index)).getUrl());
							// This branch casts the view's Context to Activity, so the banner must
							// be created with an Activity context.
							WebSchemeRedirect.handleWebClick((Activity) Banner.this.getContext(), Uri.parse(((BannerData) Banner.this.bannerList.get(index)).getUrl()), bundle, 2);
						}
					}
				}
			}
		});
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Indicator size defaults to defaultMargin, which also stands when attrs is null, as when
		// the banner is built from code.
		this.indicatorWidth = this.defaultMargin;
		this.indicatorHeight = this.defaultMargin;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Banner);
			this.indicatorWidth = array.getDimensionPixelSize(8, this.defaultMargin);
			this.indicatorHeight = array.getDimensionPixelSize(6, this.defaultMargin);
			this.indicatorMargin = array.getDimensionPixelSize(7, this.indicatorMargin);
			this.indicatorSelectedRes = array.getResourceId(4, R.drawable.gray_radius);
			this.indicatorNormalRes = array.getResourceId(5, R.drawable.white_radius);
			this.scrollMode = array.getInt(3, this.scrollMode);
			this.intervalMs = array.getInt(2, 4000);
			this.scrollDuration = array.getInt(10, 800);
			this.autoPlay = array.getBoolean(9, true);
			// A value of -1 marks a title attribute as unset, and updateTitle applies only the
			// ones that differ from it.
			this.titleBackgroundColor = array.getColor(11, -1);
			this.titleHeight = array.getDimensionPixelSize(12, -1);
			this.titleColor = array.getColor(13, -1);
			this.titleTextSize = array.getDimensionPixelSize(14, -1);
			this.layoutRes = array.getResourceId(1, this.layoutRes);
			array.recycle();
		}
	}

	// Swaps the ViewPager's private scroller so the page scroll duration can be set
	private void replaceScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// A fresh BannerScroller is built on every call, and the last one assigned is the one
			// the pager uses.
			this.scroller = new BannerScroller(this.getContext());
			this.scroller.setDuration(this.scrollDuration);
			field.set(this.viewPager, this.scroller);
		} catch (Exception ex) {
			// If the field is missing or cannot be set, the error is logged and the pager keeps
			// its own scroller and duration.
			Log.e(this.tag, ex.getMessage());
		}

	}

	private void updateTitle() {
		if (this.titleBackgroundColor != -1) {
			this.titleContainer.setBackgroundColor(this.titleBackgroundColor);
		}

		if (this.titleHeight != -1) {
			// -1 is MATCH_PARENT width, so only the height comes from the attribute.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, this.titleHeight);
			this.titleContainer.setLayoutParams(params);
		}

		if (this.titleColor != -1) {
			this.titleText.setTextColor(this.titleColor);
		}

		if (this.titleTextSize != -1) {
			// Unit 0 is pixels, matching the getDimensionPixelSize value read earlier.
			this.titleText.setTextSize(0, (float) this.titleTextSize);
		}

		// The title starts with the first item's title, since the pager opens on raw page 1.
		if (this.bannerList != null && this.bannerList.size() > 0) {
			this.titleText.setText(((BannerData) this.bannerList.get(0)).getTitle());
			this.titleText.setVisibility(View.VISIBLE);
			this.titleContainer.setVisibility(VISIBLE);
		}

		// This branch runs last, so its background and alpha override the attribute styling above.
		// Mode 1 makes the strip transparent and hides the text, and any other mode paints it
		// #121212 at alpha 120.
		if (this.titleMode == 1) {
			this.titleContainer.getBackground().setAlpha(0);
			this.titleText.setVisibility(GONE);
		} else {
			this.titleContainer.setBackgroundColor(Color.parseColor("#121212"));
			this.titleContainer.getBackground().setAlpha(120);
			this.titleText.setVisibility(VISIBLE);
		}

	}

	private void updateIndicators() {
		// Dots are hidden with one item or none, since there is no other page to show.
		int visibility = this.itemCount > 1 ? View.VISIBLE : View.GONE;
		switch (this.indicatorMode) {
			case 5:
				indicatorLayout.setVisibility(visibility);
				updateTitle();
				break;
		}
	}

	private void resetViews() {
		this.viewList.clear();
		switch (this.indicatorMode) {
			case 5:
				createIndicators();
				break;
		}
	}

	private void createIndicators() {
		this.indicatorViews.clear();
		// Both lists are cleared first, so a repeated build does not stack old dots.
		this.indicatorLayout.removeAllViews();

		for (int i = 0; i < this.itemCount; ++i) {
			ImageView imageView = new ImageView(this.context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.indicatorWidth, this.indicatorHeight);
			params.leftMargin = this.indicatorMargin;
			params.rightMargin = this.indicatorMargin;
			// The first dot starts selected to match raw page 1, where the pager opens.
			if (i == 0) {
				imageView.setImageResource(this.indicatorSelectedRes);
			} else {
				imageView.setImageResource(this.indicatorNormalRes);
			}

			this.indicatorViews.add(imageView);
			switch (this.indicatorMode) {
				case 5:
					this.indicatorLayout.addView(imageView, params);
			}
		}
	}

	private void setupViewPager() {
		this.currentPosition = 1;


		// The adapter and the page listener are created and registered once, so calling build
		// again reuses them instead of adding a second listener.
		if (this.pagerAdapter == null) {
			this.pagerAdapter = new Banner.BannerPagerAdapter();
			this.viewPager.addOnPageChangeListener(this);
		}

		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setFocusable(true);
		// Raw page 1 is the first real item, and page 0 is the copy of the last.
		this.viewPager.setCurrentItem(1);
		// Swiping is disabled for a single item, or when scrollable is false.
		if (this.scrollable && this.itemCount > 1) {
			this.viewPager.setScrollable(true);
		} else {
			this.viewPager.setScrollable(false);
		}

		if (this.autoPlay) {
			this.startAutoScroll();
		}

	}

	// Pages are laid out as [last, 1..n, first] so the banner can loop
	private void setImageList(List<BannerData> bannerDatalist) {
		// With a null or empty list only an error is logged, and viewList and the dots are left as
		// they were.
		if (bannerDatalist != null && bannerDatalist.size() > 0) {
			this.resetViews();

			// itemCount comes from setData, so this list must be the one passed there. With 3
			// items, i runs from 0 to 4 and the pages show items 3, 1, 2, 3, 1.
			for (int i = 0; i <= this.itemCount + 1; ++i) {
				String url;
				if (i == 0) {
					url = ((BannerData) bannerDatalist.get(this.itemCount - 1)).getImg();
				} else if (i == this.itemCount + 1) {
					url = ((BannerData) bannerDatalist.get(0)).getImg();
				} else {
					url = ((BannerData) bannerDatalist.get(i - 1)).getImg();
				}

				SimpleDraweeView imageView = new SimpleDraweeView(this.context);
				imageView.setImageURI(Uri.parse(url));

				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				this.viewList.add(imageView);
				this.replaceScroller();
			}
		} else {
			Log.e(this.tag, "The image data set is empty.");
		}

	}

	/**
	 * Needs setData first. The steps run in this order: indicator visibility and title, then dots
	 * and pages, then the adapter, the start page and auto-play.
	 */
	public Banner build() {
		this.updateIndicators();
		this.setImageList(this.bannerList);
		this.setupViewPager();
		return this;
	}

	public Banner setIndicatorMode(int mode) {
		this.indicatorMode = mode;

		return this;
	}

	public Banner setOnItemClickListener(OnIndexChangedListener listener) {
		this.clickListener = listener;
		return this;
	}

	/**
	 * imageList must not be null, since its size is read at once. Nothing is drawn until build is
	 * called, and titleMode 1 hides the title text.
	 */
	public Banner setData(List<BannerData> imageList, int titleMode) {
		this.bannerList = imageList;
		this.itemCount = imageList.size();
		this.titleMode = titleMode;
		return this;
	}

	public int toRealPosition(int position) {
		// With 3 items, raw 0 gives -1 % 3 = -1, corrected to 2 (the last item). Raw 4 gives 3 % 3
		// = 0 (the first item), and raw 2 gives 1.
		int realPosition = (position - 1) % this.itemCount;
		return realPosition < 0 ? realPosition + this.itemCount : realPosition;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts, such as one per touch release, from posting the
		// task twice.
		this.bannerHandler.remove(this.autoScrollTask);
		this.bannerHandler.postDelayed(this.autoScrollTask, this.intervalMs);
	}

	public void stopAutoScroll() {
		this.bannerHandler.remove(this.autoScrollTask);
	}

	/**
	 * This acts only with autoPlay. Action 0 (down) pauses the ticks, and actions 1, 3 and 4 (up,
	 * cancel, outside) restart the full interval. The event always continues to the children.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.autoPlay) {
			int action = ev.getAction();
			switch (action) {
				case 0:
					this.stopAutoScroll();
					break;
				case 1:
				case 3:
				case 4:
					this.startAutoScroll();
			}
		}

		return super.dispatchTouchEvent(ev);
	}







	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.pageChangeListener != null) {
			// Listeners get the real list index, not the raw page with its copies.
			this.pageChangeListener.onPageScrolled(this.toRealPosition(position), positionOffset, positionOffsetPixels);
		}

	}









	public void onPageScrollStateChanged(int state) {
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(state);
		}

		// In state 0 (idle), a page resting on a copy jumps without animation to the real page
		// showing the same image: 0 goes to itemCount, and itemCount + 1 goes to 1.
		switch (state) {
			case 0:
				if (this.currentPosition == 0) {
					this.viewPager.setCurrentItem(this.itemCount, false);
				} else if (this.currentPosition == this.itemCount + 1) {
					this.viewPager.setCurrentItem(1, false);
				}
				break;
			case 1:
				// State 1 (dragging) makes the same jump, so a drag that starts on a copy page
				// still has a neighbour on both sides.
				if (this.currentPosition == this.itemCount + 1) {
					this.viewPager.setCurrentItem(1, false);
				} else if (this.currentPosition == 0) {
					this.viewPager.setCurrentItem(this.itemCount, false);
				}
		}

	}

	public void onPageSelected(int position) {
		this.currentPosition = position;
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(this.toRealPosition(position));
		}

		if (this.indicatorMode == 5) {
			// Dots are indexed by real position: with 3 items, raw 4 maps to (3 + 3) % 3 = 0 and
			// raw 0 maps to 2. The old dot is cleared before the new one is set.
			this.indicatorViews.get((this.lastPosition - 1 + this.itemCount) % this.itemCount).setImageResource(this.indicatorNormalRes);
			this.indicatorViews.get((position - 1 + this.itemCount) % this.itemCount).setImageResource(this.indicatorSelectedRes);
			this.lastPosition = position;
		}

		// Copy pages are mapped to their real page so the title index stays in range: 0 becomes
		// itemCount, and itemCount + 1 becomes 1.
		if (position == 0) {
			position = this.itemCount;
		}

		if (position > this.itemCount) {
			position = 1;
		}

		switch (this.indicatorMode) {
			case 5:
				if (this.bannerList.size() != 0) {
					this.titleText.setText(this.bannerList.get(position - 1).getTitle());
				}
		}

	}

	/**
	 * Serves the prebuilt pages in viewList, so getCount is itemCount + 2 after build. Each page's
	 * key is the View object itself.
	 */
	class BannerPagerAdapter extends PagerAdapter {
		BannerPagerAdapter() {
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in viewList, so the same instance is added again when its page
			// returns.
			container.removeView((View) object);
		}

		public int getCount() {
			return Banner.this.viewList.size();
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView((View) Banner.this.viewList.get(position));
			View view = (View) Banner.this.viewList.get(position);
			// The listener is attached only if one is set when the page is created. Its onClick
			// reads clickListener at tap time, so a later replacement is the one called.
			if (Banner.this.clickListener != null) {
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Banner.this.clickListener.onIndexChanged(Banner.this.toRealPosition(position));
					}
				});
			}

			return view;
		}

		public boolean isViewFromObject(View view, Object object) {
			// The identity test works because instantiateItem returns the page view as its key.
			return view == object;
		}
	}
}
