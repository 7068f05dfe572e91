/*
 * Shows product images full screen in a swipeable pager, over the ShowImgUrlData list from the
 * "imageUrls" extra, starting at the index in "mPositon". Each page is a zoomable Fresco view.
 * While the big image loads, it shows the small image, read straight from Fresco's disk cache, as
 * both placeholder and failure image. position follows the selected page, so the counter text and
 * the save button both track swipes.
 */
package com.android.baseapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.ShowImgUrlData;
import com.android.baseapp.utils.AsyncImageTask;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.zalvonix.commons.widget.ZoomableDraweView;

import java.io.File;
import java.util.List;

public class ProductDetailsPictureBrowseActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private List<ShowImgUrlData> imageList;
	private int position = 0;
	private TextView orderTv, saveTv;

	/**
	 * Looks up the image in Fresco's main disk cache under a key built from the URI string and
	 * decodes the cached file. It returns null when that key has no entry, so an image not yet in
	 * that cache yields no bitmap.
	 */
	private Bitmap loadCachedBitmap(Uri imageUri) {

		FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(imageUri.toString()));
		if (resource == null) {
			return null;
		}
		File localFile = resource.getFile();
		return BitmapFactory.decodeFile(localFile.getPath());
	}
	
	private void bindImage(ZoomableDraweView imageView, String url, String bigUrl, ViewGroup container) {

		// the cached small image goes into the hierarchy, the controller loads the big image
		Bitmap bt = loadCachedBitmap(Uri.parse(url));
		// The same drawable serves as placeholder and as failure image, so if the big image cannot
		// load, the small one stays on screen.
		BitmapDrawable image2 = new BitmapDrawable(bt);
		imageView.setHierarchy(new GenericDraweeHierarchyBuilder(container.getResources())
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
				.setProgressBarImage(R.mipmap.loading_wihte)
				.setFailureImage(image2, ScalingUtils.ScaleType.FIT_CENTER)
				.setPlaceholderImage(image2, ScalingUtils.ScaleType.FIT_CENTER)
				.build());
		imageView.setController(Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse(bigUrl))
				.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag is added only on API 21 and above.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		hideActionBar();
		setContentView(R.layout.activity_photo_browser);
		imageList = (List<ShowImgUrlData>) getIntent().getSerializableExtra(
				"imageUrls");
		// Index of the page to open; it defaults to 0 when the extra is absent.
		position = getIntent().getIntExtra("mPositon", 0);
		orderTv = (TextView) findViewById(R.id.photoOrderTv);
		saveTv = (TextView) findViewById(R.id.saveTv);
		saveTv.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((ZoomableDraweView) object);
			}

			@Override
			public int getCount() {
				return imageList.size();
			}
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ZoomableDraweView photoView = null;
				try {
					// A null list, or an entry whose small image url is null or empty, adds no
					// view and returns null as the page object; any exception while binding does
					// the same.
					if (imageList == null) {
					} else if (imageList.get(position).getImg() == null || "".equals(imageList.get(position).getImg())) {

					} else {
						ViewPager viewPager = (ViewPager) container;
						photoView = new ZoomableDraweView(
								ProductDetailsPictureBrowseActivity.this);
						bindImage(photoView, imageList.get(position).getImg(),
								imageList.get(position).getBigImg(), container);
						viewPager.addView(photoView);
					}
				} catch (Exception e) {
					photoView = null;
				}
				return photoView;
			}
		});
		viewPager.setCurrentItem(position);
		viewPager.setTag(position);
		// The counter is one-based: opening at index 2 of 5 images shows 3/5.
		orderTv.setText(position + 1 + "/" + imageList.size());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Kept in step with the pager so the save button acts on the page currently on
				// screen.
				position = arg0;
				orderTv.setText(arg0 + 1 + "/" + imageList.size());
				viewPager.setTag(arg0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveTv:
				// 保存图片
				AsyncImageTask.getImageURI(this, imageList.get(position).getBigImg());
			break;
		}
	}
	
	@Override
	protected void onDestroy() {

		if (viewPager!=null) {
			// Detaches the page views before the pager reference is dropped and the activity is
			// torn down.
			viewPager.removeAllViews();
			viewPager = null;
		}
		
		super.onDestroy();
	}
}
