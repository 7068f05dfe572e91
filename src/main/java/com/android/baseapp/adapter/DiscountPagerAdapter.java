/*
 * Shows one prebuilt DiscountFragment per discount category in a pager, pairing fragment i with
 * category i. The page count comes from the fragment list, while titles and arguments come from
 * cateData's list, so both lists must have the same length and order.
 */
package com.android.baseapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.baseapp.data.DiscountTaoBaoBean;
import com.android.baseapp.data.NewShopIndexBean;
import com.android.baseapp.fragment.DiscountFragment;

import java.util.List;

/**
 * 返利淘宝的分类页：一个分类一页，页标题为分类名；每页的参数为分类的 "id" 和 "name"
 */
public class DiscountPagerAdapter extends FragmentPagerAdapter {

	private DiscountTaoBaoBean cateData;
	private List<DiscountFragment> fragments;

	public DiscountPagerAdapter(FragmentManager fm, DiscountTaoBaoBean cateData, List<DiscountFragment> fragments) {
		super(fm);
		this.cateData = cateData;
		this.fragments = fragments;
	}

	@Override public int getCount() { return fragments.size(); }

	@Override public Fragment getItem(int i) {
		Fragment fragment = fragments.get(i);
		// Each fragment gets its category's id and name as arguments here, and DiscountFragment
		// searches by that name.
		NewShopIndexBean.NewShopIndexChannlBean cate = cateData.getList().get(i);
		Bundle args = new Bundle();
		args.putString("id", cate.Id);
		args.putString("name", cate.Name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public CharSequence getPageTitle(int position) {
		return cateData.getList().get(position).Name;
	}
}
