/*
 * Shows the picked photos as square thumbnails in a horizontal list. getView reuses the ImageView
 * it is handed, or builds one sized to the list's height, then loads the photo from its local
 * path.
 */
package cn.galnenia.faster.ui.adaptger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;
import cn.galnenia.faster.utils.ImageDisplay;

import java.util.List;
import java.util.Map;

/**
 * The photos picked for an evaluation, as a row of thumbnails.
 */
public class PhotoSelectedAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<PhotoInfo> mPhotoList;
    private HorizontalListView mListView;
    /** Photos already uploaded: path to address. */
    private Map<String, String> mUploadedMap;

    public PhotoSelectedAdapter(Activity activity, List<PhotoInfo> photoList, HorizontalListView listView, Map<String, String> uploadedMap) {
        mActivity = activity;
        mPhotoList = photoList;
        mListView = listView;
        mUploadedMap = uploadedMap;
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always ImageViews built below, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Before layout the list's height is 0, so the side falls back to MATCH_PARENT; a list
            // 120 px high, for example, gives thumbnails of 120 by 120.
            int size = mListView.getHeight() > 0 ? mListView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // CENTER_CROP fills the square and cuts off the long side of the photo.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageDisplay.displayImage("file://" + mPhotoList.get(position).getPhotoPath(), imageView);
        return imageView;
    }
}
