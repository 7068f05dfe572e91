package com.android.baseapp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.adapter.ImagePagerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haodou.common.util.IntentUtil;

import java.util.ArrayList;

public class ImagesShowActivity extends BaseActivity2 {
    private ViewPager viewPager;
    private int position;
    private TextView indicatorText;
    private ArrayList<View> imageViews;
    private ArrayList<String> imagePaths;

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePaths = (ArrayList<String>) bundle.getSerializable("list");
            // A missing "position" extra reads as 0, which opens the first image.
            position = bundle.getInt("position");
            // drop the trailing "add image" placeholder entry
            if (imagePaths != null && !imagePaths.isEmpty()
                    && imagePaths.get(imagePaths.size() - 1).equals("add_img")) {
                imagePaths.remove(imagePaths.size() - 1);
            }
        }
    }

    public static void start(Context context, ArrayList<String> list, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("position", position);
        IntentUtil.redirect(context, ImagesShowActivity.class, false, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        hideCustomerTitBar();
        readIntentExtras();
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the pager; the label is one-based, so index 1 of
                // two pages shows "2/2".
                ImagesShowActivity.this.position = position;
                indicatorText.setText((ImagesShowActivity.this.position + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Looked up before the setCurrentItem call below, which can fire onPageSelected and write
        // to this label.
        indicatorText = (TextView) findViewById(R.id.text);
        if (imagePaths != null && imagePaths.size() > 0) {
            imageViews = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.image_show_item, null);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.imageView);
                String url = "file://" + imagePaths.get(i);
                simpleDraweeView.setImageURI(url);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageViews.add(view);
            }
            ImagePagerAdapter adapter = new ImagePagerAdapter(imageViews);
            viewPager.setAdapter(adapter);
            indicatorText.setText((position + 1) + "/" + imagePaths.size());
            viewPager.setCurrentItem(position);
        }
    }
}
