/*
 * Runs the first-launch guide. It finds numbered guide images in resources, pages through them
 * with a dot indicator, and shows a continue button only on the last page. Continuing, or pressing
 * back on the last page, marks first launch done, opens MainActivity and finishes.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.GuidePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {


    private ViewPager viewPager;
    private TextView continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so these calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideActionBar();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on every page except the last, where it acts like the continue button.
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            initToolbar();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Collect guide_N / guide_N_bg mipmaps until neither exists
        ArrayList<Pair<Integer, Integer>> array = new ArrayList<>();
        // Scanning stops at the first number with neither image. For example, if guide_1 and
        // guide_2 exist but guide_3 and guide_3_bg do not, two pairs are collected. A gap means
        // later numbers are never reached. A pair may hold a 0 id when only one of its two images
        // exists.
        int idn = 1;
        while (true) {
            // getIdentifier returns 0 when no resource of that name exists, which is what ends the
            // loop.
            int id = getResources().getIdentifier("guide_" + idn, "mipmap", getPackageName() == null ? "cn.galnenia.faster" : getPackageName());
            int bgId = getResources().getIdentifier("guide_" + idn + "_bg", "mipmap", getPackageName() == null ? "cn.galnenia.faster" : getPackageName());

            if (id == 0 && bgId == 0) {
                break;
            } else {
                array.add(new Pair<>(id, bgId));
                idn++;
            }
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        continueButton = (TextView) findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initToolbar();
            }
        });

        final GuidePagerAdapter adapter = new GuidePagerAdapter(array);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The continue button is shown when the last page is selected and hidden again
                // when the user pages back.
                if (i == adapter.getCount() - 1) {
                    continueButton.setVisibility(View.VISIBLE);
                } else {
                    continueButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setFillColor(getResources().getColor(R.color.c777777));
        indicator.setStrokeColor(getResources().getColor(R.color.cb7b7b7));
        indicator.setViewPager(viewPager);
        // With one page or fewer there is nothing to navigate, so the indicator is hidden.
        indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Finishing after startActivity takes the guide off the back stack, so back from MainActivity
     * does not return here.
     */
    private void initToolbar() {
        JiaHeApp.appManager.setFirstLaunch(false);
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
