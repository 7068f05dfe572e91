/*
 * Hosts four tab pages in a child fragment container and switches between them on a tab click or a
 * SelectPageEvent. The Page enum ties each button id to a fragment class. selectPage hides the
 * current child, then shows or creates the target under a tag equal to its class name, marks the
 * button and hands the child to MainActivity. The selected page's ordinal is saved with instance
 * state and restored in onViewStateRestored, which starts on COLLECT when there is no saved state.
 * The fragment registers with EventBus in onStart and unregisters in onDestroyView.
 */
package com.android.baseapp.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.BaseActivity2;
import com.android.baseapp.BaseFragment;
import com.android.baseapp.MainActivity;
import com.android.baseapp.R;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.SelectPageEvent;
import com.android.baseapp.listener.ApiCallback;
import com.android.baseapp.task.UserInfoTask;
import com.android.baseapp.utils.UserInfoModel;
import com.haodou.common.task.HttpRequestTask;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the page ordinal, so reordering the enum constants changes which page a saved
     * value restores.
     */
    private static final String SAVE_CURRENT_PAGE = "SAVE_CURRENT_PAGE";
    private Fragment currentFragment;
    /**
     * Null until the first selectPage, and onSaveInstanceState reads its ordinal, so a page must
     * have been selected before state is saved.
     */
    private Page currentPage;

    public enum Page {
        COLLECT(R.id.collect_item, IndexFragment.class),
        SHOP(R.id.store_item, ShopFragment.class),
        FIND(R.id.community_item, FindFragment.class),
        MINE(R.id.mine_item, MineFragment.class);

        public final int buttonId;
        public final Class<? extends HomeTabFragment> fragmentClass;

        /**
         * Reverse lookup from button id to page. An id not in the map yields null, which
         * selectPage ignores.
         */
        public static final SparseArray<Page> BUTTON_ID_MAP = new SparseArray<Page>();

        static {
            // The constants already exist when this static block runs, so values() is complete
            // here.
            for (Page page : values()) {
                BUTTON_ID_MAP.put(page.buttonId, page);
            }
        }

        Page(int buttonId, Class<? extends HomeTabFragment> fragmentClass) {
            this.buttonId = buttonId;
            this.fragmentClass = fragmentClass;
        }

    }

    private HttpRequestTask loadTask;

    /*
    * 绑定xml
    * */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    /*
    * 加载数据
    * */
    @Override
    protected void onInitData() {
        super.onInitData();

    }



    /*
    * 选择页面
    * */
    public void selectPage(Page page) {
        // A null page or the page already shown does nothing, e.g. tapping the selected tab again.
        if (page != null && currentPage != page) {
            String fragmentTag = getFragmentTag(page);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (currentPage != null) {
                rootView.findViewById(currentPage.buttonId).setSelected(false);
            }
            if (null != currentFragment) {
                ft.hide(currentFragment);
            }
            // Looking the child up by tag reuses a fragment that was already added or restored,
            // instead of adding a duplicate.
            Fragment fragment = fm.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                ft.show(fragment);
            } else {
                fragment = instantiate(getActivity(), page.fragmentClass.getName());
                ft.add(R.id.fragment_container, fragment, fragmentTag);
            }
            // Allowing state loss keeps a switch after state saving from throwing. Executing at
            // once attaches the fragment before it is passed to the activity and resumed.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();

            rootView.findViewById(page.buttonId).setSelected(true);

            //设置当前FRAGMENT
            currentPage = page;
            currentFragment = fragment;

            //回调
            ((MainActivity) getActivity()).setCurrentFragment(currentFragment);

            // Only children of home.BaseFragment, not the BaseFragment this class extends, get
            // resumeLoading.
            if (currentFragment instanceof com.android.baseapp.home.BaseFragment) {
                ((com.android.baseapp.home.BaseFragment) currentFragment).resumeLoading();
            }


        }
    }



    /*
    * 页面布局
    * */
    @Override
    protected void initViews() {
        super.initViews();

        //点击监听
        View collectItem = rootView.findViewById(R.id.collect_item);
        View storeItem = rootView.findViewById(R.id.store_item);
        View communityItem = rootView.findViewById(R.id.community_item);
        View mineItem = rootView.findViewById(R.id.mine_item);

        collectItem.setOnClickListener(this);
        storeItem.setOnClickListener(this);
        communityItem.setOnClickListener(this);
        mineItem.setOnClickListener(this);

        // Runs once per view creation, after the tab listeners are set.
        loadUserInfo();

    }

    /*
    * 页面准备
    * */
    @Override
    protected void onPrepareView() {
        super.onPrepareView();

    }

    /*
    * 页面数据
    * */
    @Override
    protected void onLoadData() {
        super.onLoadData();

    }



    /*
    * 点击事件
    * */
    @Override
    public void onClick(View v) {
        int mClickId = v.getId();
        // A view id with no Page yields null, so the click is ignored.
        selectPage(Page.BUTTON_ID_MAP.get(mClickId));
    }


    /*
    * 销毁视图
    * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //注销事件监听
        EventBus.getDefault().unregister(this);
    }

    /*
    * 监听返回事件:跳转自定界面
    * */
    public void onEvent(SelectPageEvent event) {

        // EventBus delivers SelectPageEvent here by method name, switching tabs the same way as a
        // click.
        selectPage(event.getPage());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels any load task and then calls reloadContent.
        resumeLoading();
    }

    /**
     * 保存当前状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SAVE_CURRENT_PAGE, currentPage.ordinal());
    }



    /*
    * 开始
    * */
    @Override
    public void onStart() {
        super.onStart();
        // onStop does not unregister, so onStart can run while still registered. The check avoids
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        cancelTask();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // If the key is missing, getInt returns 0, which restores COLLECT.
            Page savedPage = Page.values()[savedInstanceState.getInt(SAVE_CURRENT_PAGE)];
            //获取多页面管理器
            FragmentManager fm = getChildFragmentManager();
            //获取多页面事务
            FragmentTransaction ft = fm.beginTransaction();
            //隐藏其他页面
            for (Page page : Page.values()) {
                // After recreation currentFragment is null, so selectPage cannot hide the old
                // child itself. This loop hides every restored child except the saved one.
                if (page != savedPage) {
                    Fragment f = fm.findFragmentByTag(getFragmentTag(page));
                    if (f != null) ft.hide(f);
                }
            }
            ft.commitAllowingStateLoss();
            //立即执行事务
            fm.executePendingTransactions();
            selectPage(savedPage);
        } else {
            // No saved state, so the first tab is shown.
            selectPage(Page.COLLECT);
        }


    }

    private String getFragmentTag(Page page) {
        // Each page has a distinct fragment class, so the class name works as a unique tag.
        return page.fragmentClass.getName();
    }


    private void loadUserInfo() {
        // Skipped entirely when not logged in.
        if (UserInfoModel.isLogin()) {
            ApiCallback listener = new ApiCallback() {
                @Override
                public void onCount(int cookie, int cart_num) {
                }

                @Override
                public void onUserInfo(UserInfoData data) {
                    // The only callback with an effect, storing the fetched user in UserInfoModel.
                    // The other callbacks ignore their results.
                    UserInfoModel.setUserInfo(data);
                }

                @Override
                public void onCount(int cart_num) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onTotal(int cart_num) {

                }

                @Override
                public void onTotal(int code, int total) {

                }

                @Override
                public void onError(int code, String message) {

                }
            };
            // Requires the host activity to be a BaseActivity2, just as selectPage requires a
            // MainActivity.
            UserInfoTask mTask = new UserInfoTask((BaseActivity2) getActivity(), listener);
            // Appending "" turns the numeric user id into the string the task takes.
            mTask.getUserInfo(UserInfoModel.getUserId() + "");
        }
    }


    /*
    * 恢复加载
    * */
    private void resumeLoading() {
        // Cancelling first stops an older task from finishing after the reload starts.
        cancelTask();
        reloadContent();
    }


    private void reloadContent() {
    }


    /*
    * 取消任务
    * */
    private void cancelTask() {
        // Null means no task is running, so there is nothing to cancel.
        if (null != loadTask) {
            loadTask.cancel(true);
        }
    }

}
