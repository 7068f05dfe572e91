/*
 * Supplies a ViewPager with a prebuilt list of shop channel fragments, taking page titles and
 * per-page "id" arguments from the channel list at the same index, so the channel list must be
 * aligned with fragments and at least as long. Instantiation shows the fragment through a
 * committed transaction and records it as currentFragment, and destruction hides it after the base
 * detach.
 */
package com.android.baseapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.android.baseapp.data.NewShopIndexBean;

import java.util.List;

public class ShopChannelPagerAdapter extends FragmentPagerAdapter {

	public FragmentManager fragmentManager;
	public List<Fragment> fragments;
	private NewShopIndexBean channelData;
	Fragment currentFragment;
	
	public ShopChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments,NewShopIndexBean channelData) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.channelData = channelData;
	}

	@Override public int getCount() { return fragments.size(); }

	@Override public Fragment getItem(int i) {
		Fragment fragment = fragments.get(i);
		Bundle args = new Bundle();
		// The id argument is the channel's own Id field, not the page position.
		args.putString("id", ((NewShopIndexBean.NewShopIndexChannlBean) channelData.getChannelList().get(i)).Id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public CharSequence getPageTitle(int position) {
		return ((NewShopIndexBean.NewShopIndexChannlBean) channelData.getChannelList().get(position)).Name;
	}

	public Fragment showFragment(ViewGroup container, int position) {
		currentFragment = (Fragment) super.instantiateItem(container, position);
		fragmentManager.beginTransaction().show(currentFragment).commit();
		return currentFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		return showFragment(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		Fragment fragment = fragments.get(position);
		fragmentManager.beginTransaction().hide(fragment).commit();
	}

}
