/*
 * Pages through a list of image addresses. Each page is a new full-size ImageView that loads its
 * image with the shared display options, and destroyItem removes it from the pager once the pager
 * drops that page.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import java.util.List;

/**
 * One page per image address, the image fitted to the page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImageList;

    public ImagePagerAdapter(Context context, List<String> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing identity is enough
        // to match the two.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtils.displayImage(mImageList.get(position), imageView, DisplayImageOptionsUtils.getUILOptions());
        // The page must be added to the container here; the pager does not add the returned object
        // itself.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
