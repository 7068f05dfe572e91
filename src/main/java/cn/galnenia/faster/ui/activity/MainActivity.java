/*
 * Runs the app's main screen: a pager whose pages are switched through drawer click events, a
 * double-press exit, and an IP-based location lookup. The activity registers on the shared event
 * bus in onCreate and unregisters in onDestroy. In between, DrawerClickEvent changes the page, and
 * UserChangeEvent grows or shrinks the page list depending on whether Global.user is set.
 * mFragmentList is handed to the adapter once, and each later edit to it is followed by
 * notifyDataSetChanged.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.adapter.FragmentAdapter;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.AdsGetSuccessEvent;
import cn.galnenia.faster.event.DrawerClickEvent;
import cn.galnenia.faster.event.UserChangeEvent;
import cn.galnenia.faster.http.model.LocationInfoResponse;
import cn.galnenia.faster.ui.fragment.DrawerFragment;
import cn.galnenia.faster.ui.fragment.MainFragment;
import cn.galnenia.faster.ui.fragment.my.FavoriteFragment;
import cn.galnenia.faster.ui.fragment.my.MyEvaluatingFragment;
import cn.galnenia.faster.ui.fragment.my.UserBaseInfoFragment;
import cn.galnenia.faster.ui.widget.SupperViewPager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 程序主页面(使用ViewPager做主页面)
 */
public class MainActivity extends BaseActivity {


    @Bind(R.id.viewpager)
    SupperViewPager mViewPager;
    @Bind(R.id.main_drawer)
    DrawerLayout mMainDrawer;

    /**
     * This is the index of the page last chosen from the drawer. It starts at 0, the main page,
     * and a click on the same index does nothing.
     */
    private int mCurPosition;
    private MainFragment mMainFragment;

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    private DrawerFragment mNavigationFragment;

    /**
     * This holds the time of the last back press that showed the exit hint. Its starting value of
     * 0 makes the first press always land in the hint branch.
     */
    private long mExitTime = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //友盟更新提示
        UmengUpdateAgent.update(this);
        ButterKnife.bind(this);
        AppService.getInstance().getBus().register(this);
        getWindow().setBackgroundDrawable(null);

        mViewPager.setNoScroll(true);
        mNavigationFragment = (DrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // The drawer fragment is taken from the layout rather than created here, so the layout
        // must contain it under navigation_drawer. It is given the pager and the drawer layout.
        mNavigationFragment.setUp(mViewPager, R.id.navigation_drawer, mMainDrawer);

        mFragmentList = new ArrayList<>();
        mMainFragment = MainFragment.newInstance();
        mFragmentList.add(mMainFragment);

        // Pages beyond the main one exist only while a user is set, so the list always holds
        // either one fragment or four.
        if(Global.user != null) {
            addUserFragments();
        }

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOffscreenPageLimit(4);

    }



    public void onEventMainThread(AdsGetSuccessEvent adsGetSuccessEvent){
    }


    public void onEventMainThread(DrawerClickEvent drawerClickEvent) {
        if (drawerClickEvent.getPosition() == mCurPosition) {
            return;
        }
        // The drawer's items are the pages: main, favorites, my evaluations, my profile.
        mCurPosition = drawerClickEvent.getPosition();
        mViewPager.setCurrentItem(mCurPosition, false);
    }

    public void onEventMainThread(UserChangeEvent userChangeEvent) {
        if(Global.user == null) {
            mFragmentList.clear();
            mFragmentList.add(mMainFragment);

        } else if (mFragmentList.size() == 1) {
            addUserFragments();
        }
        mFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * The pages of a logged-in user, in the order of the drawer's items after the main page.
     */
    private void addUserFragments() {
        mFragmentList.add(FavoriteFragment.newInstance());
        mFragmentList.add(MyEvaluatingFragment.newInstance());
        mFragmentList.add(UserBaseInfoFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // If either condition holds, the drawer is closed, and leaving a user page is done by
        // posting DrawerClickEvent(0) on the bus. That event reaches onEventMainThread above,
        // which updates mCurPosition along with the page.
        if(mNavigationFragment.isDrawerOpen() || mViewPager.getCurrentItem() != 0) {
            mNavigationFragment.closeDrawer();
            if (mViewPager.getCurrentItem() != 0) {
                AppService.getInstance().getBus().post(new DrawerClickEvent(0));
            }
        } else {
            // This is reached only on page 0 with the drawer closed. The analytics agent is told
            // before the activity finishes.
            MobclickAgent.onKillProcess(this);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The lookup runs on every resume until location data exists. The flag stops a second
        // request from starting while one is still in flight.
        if(Global.locationData == null && !requestLocationing) {
            requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppService.getInstance().getBus().unregister(this);
    }

    /**
     * The flag is set when a request starts and is cleared only in the callback's onFinish.
     */
    private boolean requestLocationing = false;
    private void requestLocation() {
        requestLocationing = true;
        String api = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";

        HttpRequest.get(api, new BaseHttpRequestCallback<LocationInfoResponse>() {
            @Override
            protected void onSuccess(Headers headers, LocationInfoResponse locationInfoResponse) {
                super.onSuccess(headers, locationInfoResponse);
                // Only a non-null response with code 0 is kept. Anything else leaves
                // Global.locationData null, so the next onResume tries again.
                if(locationInfoResponse != null && locationInfoResponse.getCode() == 0) {
                    Global.locationData = locationInfoResponse.getData();

                    try {
                        // The data is also written to the app cache under "locationData". A
                        // failure there is ignored and does not undo the value already held in
                        // memory.
                        AppCacheUtils.getInstance(getApplication()).put("locationData", Global.locationData);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestLocationing = false;
            }
        });
    }


    /**
     * 按两次安全退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the drawer or returns to page 0; otherwise it goes to exit().
        // It is not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNavigationFragment.isDrawerOpen() || mViewPager.getCurrentItem() != 0) {
                onBackPressed();
                return true;
            }
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    public void exit(){
        // Two back presses within 2000 ms exit the app. A press at 10000 ms shows the hint and
        // stores 10000. A press at 11500 ms gives 1500, which is not over 2000, so the process is
        // killed. A press at 12500 ms gives 2500 and only shows the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 2000)
        {
            toast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        }
        else
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
