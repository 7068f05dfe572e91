/*
 * Shows a guide sequence in a ViewPager, one inflated page per Pair of drawable resource ids, with
 * first drawn into the foreground image and second into the background image.
 */
package com.android.baseapp.adapter;

import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baseapp.R;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

	ArrayList<Pair<Integer, Integer>> items;

	public GuidePagerAdapter(ArrayList<Pair<Integer, Integer>> data) {
		this.items = data;
	}

	/**
	 * Each page's key object is its root view, so removing it undoes the addView done in
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list is treated as zero pages.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Pair<Integer, Integer> item = items.get(position);
		View holderView = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_item, container, false);
		ImageView img = (ImageView) holderView.findViewById(R.id.guide_item_img);
		img.setImageResource(item.first);
		ImageView bg = (ImageView) holderView.findViewById(R.id.guide_item_bg);
		bg.setImageResource(item.second);
		container.addView(holderView);
		return holderView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
