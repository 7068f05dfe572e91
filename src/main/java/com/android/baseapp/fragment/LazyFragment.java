package com.android.baseapp.fragment;

/**
 * 抽象Fragment基类
 */
abstract public class LazyFragment extends BaseFragment {

    /**
     * 加载数据
     */
    abstract protected void loadData2();

}
