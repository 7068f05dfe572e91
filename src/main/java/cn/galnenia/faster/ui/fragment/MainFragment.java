/*
 * Home screen showing a tab bar over a ViewPager that holds three child fragments, where each
 * fragment's list index is also its tab position. onCreateView inflates and binds the layout,
 * builds the fragment list and its titles, attaches the adapter, and links the tabs to the pager.
 * A page-change listener then starts the third page's data load whenever that tab is selected.
 * Bound views are released in onDestroyView.
 */
package cn.galnenia.faster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.adapter.FragmentAdapter;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RequestDataEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends ToolbarFragment {


    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.container)
    ViewPager mContainer;
    @Bind(R.id.main_content)
    CoordinatorLayout mMainContent;

    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    private List<Fragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;
    private final int ANIM_DURATION_TOOLBAR = 300;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main,container,false);
        ButterKnife.bind(this, view);
        // initViews is called after binding so it can use the bound fields, including the ones set
        // by the parent binder.
        initViews();

        // The order matters: index 2 must hold the EvaluatingFragment, because onPageSelected
        // casts mFragmentList.get(2) to that type.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new HotListFragment());
        mFragmentList.add(new CategoryFragment());
        mFragmentList.add(new EvaluatingFragment());

        // Titles are matched to fragments by index, so both lists must keep the same order and
        // length.
        mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(),mFragmentList,
                Arrays.asList("推荐","分类","评测"));
        // With three pages, any limit of 2 or more keeps all of them alive, so switching tabs
        // never recreates a page.
        mContainer.setOffscreenPageLimit(4);
        mContainer.setAdapter(mFragmentAdapter);
        // This is called after setAdapter, so the tabs are built from the attached adapter's pages
        // and titles.
        mTabs.setupWithViewPager(mContainer);
        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The evaluation page loads its data only once it is shown
                if(position == 2){
                    EvaluatingFragment fragment = (EvaluatingFragment) mFragmentList.get(2);
                    if(fragment != null){
                        fragment.initData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    public static String getClassName(){
        return MainFragment.class.getName();
    }

    public void onEventMainThread(RequestDataEvent requestDataEvent) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
