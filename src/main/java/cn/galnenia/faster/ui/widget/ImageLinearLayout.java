/*
 * Lays out up to four image URLs as tiles of fixed height, loading each through ImageUtils.
 * Tapping a tile opens ImageViewPagerActivity at that tile's position. setImageList stores the
 * list, clears the old children and rebuilds them in initImage. initImage picks one arrangement by
 * list size: one full-width image, two side by side, one beside a stacked pair, or two stacked
 * pairs. Gaps between tiles are white views 2dp thick. Images past the fourth are not shown, but
 * every tap sends the whole list.
 */
package cn.galnenia.faster.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.finalteam.toolsfinal.DeviceUtils;
import cn.galnenia.faster.ui.activity.ImageViewPagerActivity;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 九宫格图片显示布局
 */
public class ImageLinearLayout extends LinearLayout {

    /**
     * Shared with every click listener, which passes the whole list to the viewer; null or empty
     * leaves the layout with no children.
     */
    private ArrayList<String> imageList;//图片地址集合
    /**
     * Width of every tile and column; with weight 1 in a row, tiles split the space left after
     * fixed-width gaps instead of each filling the row.
     */
    private int width = LinearLayout.LayoutParams.MATCH_PARENT;//全屏
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the constructor's context; 155dp is the height of each row and column.
     */
    private int height = DeviceUtils.dip2px(getContext(), 155);//默认高度，155(dp)
    /**
     * Kept to build and start the viewer intents inside the click listeners.
     */
    private Context context;

    public ImageLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("NewApi")
    public ImageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * 设置图片数据
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        // Old tiles are removed before rebuilding, so repeated calls replace the grid rather than
        // append to it.
        removeAllViews();
        initImage();
    }

    /**
     * 初始化图片布局
     */
    @SuppressLint("NewApi")
    private void initImage() {
        if (imageList != null && imageList.size() > 0) {
            // Branches are tested in order, so the later size checks mean exactly two, exactly
            // three, and four or more.
            if (imageList.size() == 1) {//只有一张图
                //图片
                ImageView imageView = new ImageView(getContext());
                // No orientation is set for a single full-width child, so the layout's existing
                // orientation does not change how it shows.
                imageView.setLayoutParams(new LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.displayImage(imageList.get(0), imageView, DisplayImageOptionsUtils.getUILOptions());
                addView(imageView);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        // The viewer gets the full list under image_list and the tapped tile's
                        // zero-based position under current_index; each tile below does the same
                        // with its own index.
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 0);
                        context.startActivity(intent);
                    }
                });
            } else if (imageList.size() <= 2) {//两张图
                setOrientation(LinearLayout.HORIZONTAL);//水平布局

                //图1
                ImageView image1 = new ImageView(getContext());
                // Two weight-1 tiles and a fixed 2dp gap share the row: on a 360dp-wide row each
                // tile gets (360 - 2) / 2 = 179dp.
                image1.setLayoutParams(new LayoutParams(width, height, 1));
                image1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 0);
                        context.startActivity(intent);
                    }
                });
                //图2
                ImageView image2 = new ImageView(getContext());
                image2.setLayoutParams(new LayoutParams(width, height, 1));
                image2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 1);
                        context.startActivity(intent);
                    }
                });

                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageUtils.displayImage(imageList.get(0), image1, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(1), image2, DisplayImageOptionsUtils.getUILOptions());

                //中间分隔线
                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                // Fixed 2dp wide and full row height with no weight, so it keeps its width while
                // the tiles share the rest.
                view.setLayoutParams(new LayoutParams(DeviceUtils.dip2px(getContext(), 2), height));

                addView(image1);
                addView(view);
                addView(image2);
            } else if (imageList.size() <= 3) {//三张图
                setOrientation(LinearLayout.HORIZONTAL);//水平布局
                // setDividerPadding exists only from API 14, so older versions skip the call.
                if (Build.VERSION.SDK_INT >= 14) {
                    setDividerPadding(DeviceUtils.dip2px(getContext(), 2));
                }
                //图1
                ImageView image1 = new ImageView(getContext());
                image1.setLayoutParams(new LayoutParams(width, height, 1));
                image1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 0);
                        context.startActivity(intent);
                    }
                });
                //右边布局
                LinearLayout cont = new LinearLayout(getContext());
                // The right column has weight 1 like image1, so the large image and the column
                // split the row equally.
                cont.setLayoutParams(new LayoutParams(width, height, 1));
                cont.setOrientation(LinearLayout.VERTICAL);
                //图2
                ImageView image2 = new ImageView(getContext());
                // Inside the vertical column, weight 1 splits the height: 155dp minus the 2dp gap
                // leaves 76.5dp each for image2 and image3.
                image2.setLayoutParams(new LayoutParams(width, height, 1));
                image2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 1);
                        context.startActivity(intent);
                    }
                });
                //图3
                ImageView image3 = new ImageView(getContext());
                image3.setLayoutParams(new LayoutParams(width, height, 1));
                image3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 2);
                        context.startActivity(intent);
                    }
                });

                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image3.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageUtils.displayImage(imageList.get(0), image1, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(1), image2, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(2), image3, DisplayImageOptionsUtils.getUILOptions());

                //横向分隔线
                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                // Spans the column width, 2dp tall, between the two stacked images.
                view.setLayoutParams(new LayoutParams(width, DeviceUtils.dip2px(getContext(), 2)));

                cont.addView(image2);
                cont.addView(view);
                cont.addView(image3);

                //竖向分隔线条纹
                View view2 = new View(getContext());
                view2.setBackgroundColor(Color.parseColor("#ffffff"));
                view2.setLayoutParams(new LayoutParams(DeviceUtils.dip2px(getContext(), 2), height));

                // The order of addView sets left-to-right order: large image, vertical gap, then
                // the stacked column.
                addView(image1);
                addView(view2);
                addView(cont);
            } else if (imageList.size() >= 4) {//四张图
                setOrientation(LinearLayout.HORIZONTAL);//水平布局

                //左边布局
                LinearLayout cont1 = new LinearLayout(getContext());
                // The left column holds images 0 and 1 and the right column holds images 2 and 3;
                // each column has weight 1, so the two split the row around the 2dp vertical gap.
                cont1.setLayoutParams(new LayoutParams(width, height, 1));
                cont1.setOrientation(LinearLayout.VERTICAL);
                //图1
                ImageView image1 = new ImageView(getContext());
                image1.setLayoutParams(new LayoutParams(width, height, 1));
                image1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 0);
                        context.startActivity(intent);
                    }
                });
                //图2
                ImageView image2 = new ImageView(getContext());
                image2.setLayoutParams(new LayoutParams(width, height, 1));
                image2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 1);
                        context.startActivity(intent);
                    }
                });
                //横向分隔线
                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                view.setLayoutParams(new LayoutParams(width, DeviceUtils.dip2px(getContext(), 2)));

                cont1.addView(image1);
                cont1.addView(view);
                cont1.addView(image2);

                //右边布局
                LinearLayout cont2 = new LinearLayout(getContext());
                cont2.setLayoutParams(new LayoutParams(width, height, 1));
                cont2.setOrientation(LinearLayout.VERTICAL);
                //图3
                ImageView image3 = new ImageView(getContext());
                image3.setLayoutParams(new LayoutParams(width, height, 1));
                image3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 2);
                        context.startActivity(intent);
                    }
                });
                //图4
                ImageView image4 = new ImageView(getContext());
                image4.setLayoutParams(new LayoutParams(width, height, 1));
                image4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("image_list", imageList);
                        intent.putExtra("current_index", 3);
                        context.startActivity(intent);
                    }
                });

                cont2.addView(image3);
                //横向分隔线
                View view2 = new View(getContext());
                view2.setBackgroundColor(Color.parseColor("#ffffff"));
                view2.setLayoutParams(new LayoutParams(width, DeviceUtils.dip2px(getContext(), 2)));
                cont2.addView(view2);

                cont2.addView(image4);

                // Children are added as left column, gap, right column; reordering these calls
                // changes where tiles appear, not the indices sent on tap.
                addView(cont1);

                //竖向分隔线条纹
                View view3 = new View(getContext());
                view3.setBackgroundColor(Color.parseColor("#ffffff"));
                view3.setLayoutParams(new LayoutParams(DeviceUtils.dip2px(getContext(), 2), height));

                addView(view3);

                addView(cont2);


                // Scale type and loading are set after the views are attached; CENTER_CROP fills
                // each tile and crops the overflow, so tiles of different sizes stay fully
                // covered.
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image4.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageUtils.displayImage(imageList.get(0), image1, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(1), image2, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(2), image3, DisplayImageOptionsUtils.getUILOptions());
                ImageUtils.displayImage(imageList.get(3), image4, DisplayImageOptionsUtils.getUILOptions());
            }
        }

    }
}
