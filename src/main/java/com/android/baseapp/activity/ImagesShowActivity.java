/*
 * Shows local image files full screen in a pager. The path list and starting index come from
 * intent extras, a "n/total" counter follows the current page, and tapping any image closes the
 * viewer.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.adapter.ViewPageAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImagesShowActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ArrayList<String> imagePaths;
    private int position;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        hideActionBar();

        // Must run before the pager is built, because it fills imagePaths and position from the
        // extras.
        initToolbar();
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                // The counter is 1-based: position 0 of three images shows "1/3".
                indexText.setText(position + 1 + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        indexText = (TextView) findViewById(R.id.text);

        // With no paths, the pager gets no adapter and the counter text is left unset.
        if (imagePaths != null && imagePaths.size() > 0) {
            pageViews = new ArrayList<>();

            for (int i = 0; i < imagePaths.size(); i++) {
                View layout = getLayoutInflater().inflate(R.layout.image_show_item, null);
                SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.imageView);
                img.setImageURI("file://" + imagePaths.get(i));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                pageViews.add(layout);
            }

            ViewPageAdapter adapter = new ViewPageAdapter(pageViews);
            viewPager.setAdapter(adapter);

            indexText.setText(position + 1 + "/" + imagePaths.size());

            // This is called after the adapter is set so that the index refers to an existing
            // page.
            viewPager.setCurrentItem(position);
        }
    }

    private void initToolbar() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            imagePaths = (ArrayList<String>) bundle.getSerializable("list");
            // Bundle.getInt returns 0 when "position" is absent, so the viewer then starts at the
            // first image.
            position = bundle.getInt("position");
            // Only the last entry is checked: a trailing "add_img" marker is removed so it does
            // not become a page.
            if (imagePaths != null && !imagePaths.isEmpty()
                    && imagePaths.get(imagePaths.size() - 1).equals("add_img")) {
                imagePaths.remove(imagePaths.size() - 1);
            }
        }
    }

}
