/*
 * Shows a full-screen pager over the images passed in the serialized "imageUrls" extra, opening at
 * the entry whose tag matches "curImageUrl". Each page builds a zoomable view whose image is
 * fetched by an AsyncImageTask recorded in loadTasks. The page counter and currentImageTag follow
 * the selected page. A single tap or the back key returns the current tag with result code 2. Both
 * exits, like onDestroy, cancel and clear every recorded task on a background thread. The save
 * action resolves the current image to a file, hands it to PictureSaver, and on success asks the
 * media scanner to index it.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.R;
import com.android.baseapp.data.ImgListData;
import com.android.baseapp.storage.PictureSaver;
import com.android.baseapp.utils.AsyncImageTask;
import com.android.baseapp.widget.OnImgListLoadedListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.zalvonix.commons.widget.ZoomableDraweView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener,
        OnImgListLoadedListener {

    private ViewPager photoPager;
    private List<ImgListData> imageList;
    private TextView photoOrderText,saveText;
    /**
     * Tag of the image on screen. It starts from the intent, is replaced on each page change, and
     * is the value the result intent returns.
     */
    private String currentImageTag = "";
    /**
     * Index of the shown page; it is -1 only until onCreate resolves the starting page.
     */
    private int currentIndex = -1;
    /**
     * Holds one entry per image. Every entry is set to -1 at start and again when its page is
     * destroyed.
     */
    private int[] pageFlags = null;
    /**
     * Wrapped as a synchronized list because pages add tasks on the UI thread while the cancel
     * thread walks the list.
     */
    private List<AsyncImageTask> loadTasks = Collections.synchronizedList(new ArrayList<AsyncImageTask>());

    private void resetPageFlag(int index) {
        pageFlags[index] = -1;
    }

    private void initToolbar() {
       //取消并清空图片加载任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (loadTasks != null) {
                    synchronized (loadTasks) {
                        for (AsyncImageTask task : loadTasks) {
                            task.cancel(true);
                        }
                        loadTasks.clear();
                    }
                }

            }
        }).start();
    }

    /**
     * Linear search for currentImageTag. It returns -1 for a missing list, a null tag or no match.
     * For example, tags ["a","b","c"] with "b" give 1.
     */
    private int initViews(){
        if(imageList == null || currentImageTag == null){
            return -1;
        }else{
            for (int i = 0; i < imageList.size(); i++) {
                if (currentImageTag.equals(imageList.get(i).getImgTag())) {
                    return i;
                }
            }
            return -1;
        }
    }

    private void resetPageFlags() {
        for (int i = 0; i < pageFlags.length; i++) {
            pageFlags[i] = -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        hideActionBar();
        setContentView(R.layout.activity_photo_browser);
        Intent intent = getIntent();
        imageList = (List<ImgListData>) intent.getSerializableExtra("imageUrls");
        currentImageTag = intent.getStringExtra("curImageUrl");
        // The list extra must be present, since its size fixes the flag array length and the pager
        // count.
        pageFlags = new int[imageList.size()];
        resetPageFlags();
        photoOrderText = (TextView) findViewById(R.id.photoOrderTv);
        saveText = (TextView) findViewById(R.id.saveTv);
        saveText.setOnClickListener(this);
        photoPager = (ViewPager) findViewById(R.id.pager);
        photoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (imageList == null) {
                    return "";
                } else {
                    // A null or empty URL gets no page view.
                    if (imageList.get(position).getImgUrl() != null
                            && !"".equals(imageList.get(position).getImgUrl())) {
                        ViewPager viewPager = (ViewPager) container;
                        ZoomableDraweView draweView = new ZoomableDraweView(PhotoBrowserActivity.this);
                        AsyncImageTask task = new AsyncImageTask(PhotoBrowserActivity.this, draweView);
                        task.execute(imageList.get(position));
                        // Recording the task lets the exit paths cancel loads that are still
                        // running.
                        loadTasks.add(task);
                        draweView.setHierarchy(new GenericDraweeHierarchyBuilder(container.getResources())
                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                .setPlaceholderImage(R.mipmap.placeholdhtml)
                                .setFailureImage(R.mipmap.placeholdhtml)
                                .setRetryImage(R.mipmap.placeholdhtml)
                                .build());
                        draweView.setOnSingleTouchListener(new ZoomableDraweView.OnSingleTouchListener() {

                            @Override
                            public void onSingleTouch() {
                                // A single tap ends the browser the same way the back key does:
                                // result code 2 plus the current tag.
                                Intent data = new Intent();
                                data.putExtra("imgTag", currentImageTag);
                                setResult(2, data);
                                initToolbar();
                                finish();
                            }

                        });
                        viewPager.addView(draweView);
                        return draweView;
                    } else {
                        return null;
                    }
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Returns this page's flag to -1 before its view is dropped from the pager.
                resetPageFlag(position);
                ViewPager viewPager = (ViewPager) container;
                viewPager.removeView((ZoomableDraweView) object);
            }
        });
        // Falls back to page 0 when the tag is not found, e.g. an unknown tag opens the first
        // image and shows "1/N".
        currentIndex = initViews() == -1 ? 0 : initViews();
        photoPager.setCurrentItem(currentIndex);
        // 设置默认当前索引
        photoPager.setTag(currentIndex);
        // The counter is 1-based: index 0 of 4 images reads "1/4".
        photoOrderText.setText(currentIndex + 1 + "/" + imageList.size());
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                photoOrderText.setText((i + 1) + "/" + imageList.size());
                photoPager.setTag(i);
                // Keeping the tag in step with the page makes the result intent name the image
                // last viewed.
                currentImageTag = imageList.get(i).getImgTag();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (photoPager != null) {
            photoPager.removeAllViews();
            photoPager = null;
        }
        // Cancels any loads still recorded; an exit path may already have emptied the list, in
        // which case this finds nothing to cancel.
        initToolbar();
        super.onDestroy();
    }

    @Override
    public void onImgListLoaded(ImgListData background) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("imgTag", currentImageTag);
            setResult(2, data);
            initToolbar();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //保存
            case  R.id.saveTv:
                try{
                    // Turns the current image's URL and tag into an ImgListData whose getImgUrl is
                    // then used as a local file path.
                    ImgListData imgUrl = new AsyncImageTask()
                            .getImageURI(imageList.get(currentIndex).getImgUrl(),
                                    imageList.get(currentIndex).getImgTag());
                    File file = new File(imgUrl.getImgUrl());

                    // Both callbacks switch to the UI thread with runOnUiThread before showing a
                    // toast or sending the broadcast.
                    PictureSaver.saveToPictures(file, new PictureSaver.SaveCallback() {
                        @Override
                        public void onSavedSuccess(final File file) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //保存成功后通知图库扫描新文件
                                    Uri uri = Uri.fromFile(file);
                                    PhotoBrowserActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    Toast.makeText(PhotoBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSavedFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PhotoBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                }catch (Exception e){

                }
                break;
        }

    }
}
