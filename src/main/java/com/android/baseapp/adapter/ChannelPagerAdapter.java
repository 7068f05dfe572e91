/*
 * Supplies a ViewPager with a prebuilt list of article-index fragments, one per channel, where
 * fragment i and channel-list entry i must describe the same channel. Page creation goes through
 * showFragment, which commits a show transaction and records the fragment as currentFragment.
 * destroyItem hides the fragment after the base detach, and the two refresh methods act on that
 * last instantiated fragment.
 */
package com.android.baseapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.android.baseapp.data.NewIndexBean;
import com.android.baseapp.fragment.ArticleIndexFragment;

import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

	public FragmentManager fragmentManager;
	public List<ArticleIndexFragment> fragments;
	private NewIndexBean channelData;
	ArticleIndexFragment currentFragment;

	public ChannelPagerAdapter(FragmentManager fm, List<ArticleIndexFragment> fragments, NewIndexBean channelData) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.channelData = channelData;
	}

	/**
	 * Reuses the prebuilt fragment instead of creating one, giving it the whole channel data plus
	 * the position as a string id, so position 2 gets id "2".
	 */
	public ArticleIndexFragment createFragment(int position) {
		ArticleIndexFragment fragment = fragments.get(position);
		Bundle args = new Bundle();
		args.putSerializable("mProductCateData", channelData);
		args.putString("id", position + "");
		fragment.setArguments(args);
		return fragment;
	}

	public ArticleIndexFragment showFragment(ViewGroup container, int position) {
		currentFragment = (ArticleIndexFragment) super.instantiateItem(container, position);
		fragmentManager.beginTransaction().show(currentFragment).commit();
		return currentFragment;
	}

	/**
	 * Finds the first channel whose Name equals the argument and hands the fragment at that index
	 * to currentFragment; nothing happens before any page is instantiated or when no name matches.
	 */
	public void selectChannelByName(String name) {
		if (currentFragment != null) {
			for (int i = 0; i < channelData.getChannelList().size(); i++) {
				NewIndexBean.NewIndexChannlBean bean = (NewIndexBean.NewIndexChannlBean) channelData.getChannelList().get(i);
				if (bean.Name.equals(name)) {
					currentFragment.refreshFrom(fragments.get(i));
					break;
				}
			}
		}
	}

	public void refreshChannel(int position) {
		if (currentFragment != null) {
			currentFragment.refreshIfStale(fragments.get(position));
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		ArticleIndexFragment fragment = fragments.get(position);
		fragmentManager.beginTransaction().hide(fragment).commit();
	}

	@Override
	public int getCount() { return fragments.size(); }

	@Override
	public Fragment getItem(int i) { return createFragment(i); }

	@Override
	public CharSequence getPageTitle(int position) {
		return ((NewIndexBean.NewIndexChannlBean) channelData.getChannelList().get(position)).Name;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		return showFragment(container, position);
	}

}
