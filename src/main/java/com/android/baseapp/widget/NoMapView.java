/*
 * Binds one article list item (title, author name, view count and author avatar) into inflated
 * child views. onFinishInflate must run before either setter, because it looks up the children and
 * saves the title's original colors. setData marks the title with a second color when a stored
 * record with the same article id has detail "1". setDataHighlighted builds on setData and then
 * swaps the plain title for an HTML-colored one.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidebar.greendaotest.gen.SomeandbrowsingDataBaseDao;
import com.android.baseapp.R;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.bean.ShopAddress;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.utils.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class NoMapView extends LinearLayout {

	private TextView contentView;
	private TextView userNameView;
	private TextView lookView;
	private SimpleDraweeView avatarView;
	/**
	 * Title colors captured at inflate time, so each setData call can restore them before any
	 * marking is applied.
	 */
	private ColorStateList defaultContentColors;
	public NoMapView(Context context) {
		super(context);
	}

	public NoMapView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NoMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public void setContentColorGray(){
		contentView.setTextColor(Color.parseColor("#9d9d9d"));
	}
	public void setDataHighlighted(ArticleItmeListData data , String  str){
		// setData runs first so the title color and the other fields are set; only the title text
		// is then replaced.
		setData(data);
		Spanned spanned = Html.fromHtml(StrUtil.formatSearchStr("#de2c2c", data.getTitle(), str));
		contentView.setText(spanned);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView=(TextView) findViewById(R.id.content_tv);
		defaultContentColors = contentView.getTextColors();
		avatarView=(SimpleDraweeView) findViewById(R.id.notmap_avator_img);
		userNameView=(TextView) findViewById(R.id.user_name_tv);
		lookView=(TextView) findViewById(R.id.look_tv);
	}
	public void setData(ArticleItmeListData data){
		// Reset first, so a reused view never keeps a previous item's marked color.
		contentView.setTextColor(defaultContentColors);
		try{
			// unique() returns null when there is no row for this article id; an exception from
			// the query leaves the default color in place.
			ShopAddress unique = MainActivity.browsingDao.queryBuilder().where(SomeandbrowsingDataBaseDao.Properties.ArticleId.eq(data.getArticleId())).unique();
			if(unique!=null){
				if(unique.getDetail().equals("1")){
					contentView.setTextColor(Color.parseColor("#9d9d9d"));
				};
			}
		}catch (Exception e){}

		contentView.setText( data.getTitle());
		userNameView.setText(data.getUserInfo().UserName);
		lookView.setText(data.getViewCount());
		avatarView.setImageURI(Uri.parse(data.getUserInfo().Avatar));
	}
}
