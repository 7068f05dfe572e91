/*
 * Shows one third-party ad (cover image, title and subtitle) and reports its impressions and
 * clicks to the ad's tracker URLs. bindData must run after onFinishInflate has found the child
 * views. bindData stores the ad in adData, which the click listener, the touch handlers and
 * replaceMacros read later. The touch handlers save tap coordinates, and replaceMacros writes them
 * (or a timestamp) into each tracker URL before HttpRequestTask sends it. Flags on the ThirdAdData
 * object mean impressions and clicks are reported once per ad.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.utils.TaskUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.util.List;

public class AdsLinnearLayout extends RelativeLayout{
	final Context context;
	SimpleDraweeView coverImage;
	TextView titleView; 
	TextView subtitleView;

	private ThirdAdData adData;
	/**
	 * Tap coordinates in this view's own pixel space. They are filled only for the source checked
	 * in the touch handlers; otherwise they stay 0.0 and go into URLs as "0.0".
	 */
	private double downX;
	private double downY;
	private double upX;
	private double upY;
	public AdsLinnearLayout(Context context) {
		super(context);
		this.context=context;		
	}

	public AdsLinnearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public AdsLinnearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	/**
	 * Needs adData to be set by bindData first. For example, if downX is 120.5, IT_CLK_PNT_DOWN_X
	 * becomes "120.5". In the first branch, only the timestamp placeholder is replaced.
	 */
	private String replaceMacros(String url){
			if ("inmobi".equals(adData.getAdSourceMark())) {//inmobi要替换TS
				url=url.replace("$TS",System.currentTimeMillis()+"");
			}
			else {//其他广告源替换点击坐标
				url=url.replace("IT_CLK_PNT_DOWN_X",downX+"")
					.replace("IT_CLK_PNT_DOWN_Y",downY+"")
					.replace("IT_CLK_PNT_UP_X",upX+"")
					.replace("IT_CLK_PNT_UP_Y",upY+"");
			}
		return url;		
	}
	public void trackDisplay(ThirdAdData data){
		// isDisplayed is set at the first non-empty URL, so binding the same object again never
		// reports the impression twice. A list of only empty strings leaves the flag unset.
		if (data != null && data.getDisplayTracker().size() > 0 && !data.isDisplayed()) {
			for (int i = 0; i < data.getDisplayTracker().size(); i++) {
				if (!TextUtils.isEmpty(data.getDisplayTracker().get(i))) {
					data.setDisplayed(true);
					String url=replaceMacros(data.getDisplayTracker().get(i));
					TaskUtil.startTask(null, null, new HttpRequestTask(), url, null);
				}
			}
		}	
	}
	public void bindData(final ThirdAdData mData,int position){
		this.adData=mData;
		if (mData == null ) {
			setVisibility(GONE);
		}else {

			setVisibility(View.VISIBLE);
			coverImage.setImageURI(mData.getImage());
			titleView.setText(mData.getTitle());
			//标题为空时隐藏标题
			if (TextUtils.isEmpty(titleView.getText().toString().trim())) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
			}
			subtitleView.setText(mData.getSubTitle());
			// Impressions are reported only for the item bound at position 0.
			if (position==0&&adData!=null) {
				trackDisplay(adData);
			}

			//Listener
			setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Reads the field rather than mData, so after a rebind a click uses the newest
					// ad.
					String url = adData.getLandingUrl();
					Bundle bundle = new Bundle();
			      	bundle.putString(Constant.KeyStatus.KEY.value, url);
			      	bundle.putString(Constant.KeyStatus.TITLE.value, "");
					IntentUtil.redirect(context,WebViewActivity.class, bundle);
					
					//Click Tracker
					List<String> clickTracker = adData.getClickTracker();
					// The flag is set before sending, so a second tap still opens the landing page
					// but sends no trackers.
					if (clickTracker != null && clickTracker.size() > 0 && !adData.isClicked()) {
						adData.setClicked(true);
						for (int i = 0; i < clickTracker.size(); i++) {
							String clickTrackerEntry = clickTracker.get(i);
							if (!TextUtils.isEmpty(clickTrackerEntry)) {
								clickTrackerEntry=replaceMacros(clickTrackerEntry);
								HttpRequestTask task = new HttpRequestTask();
								TaskUtil.startTask(null, null, TaskUtil.Type.background, task, clickTrackerEntry, null);
							}
						}
					}

				}
			});
		}	
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		coverImage=(SimpleDraweeView)findViewById(R.id.ad_iv_cover);
		titleView= (TextView)findViewById(R.id.ad_tv_title);
		subtitleView=(TextView)findViewById(R.id.ad_tv_content);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Runs before the event reaches any child, so coordinates are caught even when a child
		// handles the tap.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//讯飞广告点击位移
				if (adData.getAdSourceMark()!=null&&adData.getAdSourceMark().equals("讯飞")) {
					downX = ev.getX();
					downY = ev.getY();	
				}
				
				break;
			case MotionEvent.ACTION_UP:
				//讯飞广告点击位移
				if (adData.getAdSourceMark()!=null&&adData.getAdSourceMark().equals("讯飞")) {
					upX = ev.getX();
					upY = ev.getY();
				}
			    break;
		}					
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When no child takes the gesture, the up event reaches this view only here.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& adData.getAdSourceMark()!=null&&adData.getAdSourceMark().equals("讯飞")) {
			upX = event.getX();
			upY = event.getY();
		}
		// super handles ACTION_UP by triggering the click listener, so upX and upY above are
		// already set when the click trackers are expanded.
		return super.onTouchEvent(event);
	}
}
