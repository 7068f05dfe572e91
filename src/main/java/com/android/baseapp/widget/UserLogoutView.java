/*
 * Shows a logged-out header with an avatar and a login text, both of which open LoginActivity when
 * tapped. A caller passes a collapse fraction to updateByProgress, which shrinks the avatar and
 * hides the text. The child views are looked up in onFinishInflate, so updateByProgress and
 * setVisibility need inflation to have finished first.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.refreshview.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserLogoutView extends RelativeLayout
{
	
	private TextView loginView;
	private SimpleDraweeView avatarView;
	
	/**
	 * Sizes are in dp and are converted to pixels on each update.
	 */
	private final float avatarMaxSize=65.0f;
	private final float avatarMinSize=35.0f;
	private Context context;

	public UserLogoutView(Context context)
	{
		super(context);
		this.context=context;
	}

	public UserLogoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
	}

	public UserLogoutView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context=context;
	}

	
	public void updateByProgress(float progress){
        // Past 0.6 the login text is removed from layout, not just hidden.
        if(progress>0.6){
        	loginView.setVisibility(View.GONE);
        }else { 
        	loginView.setVisibility(View.VISIBLE);
        }
        
    	// This cast only works while the avatar's parent is a LinearLayout.
    	LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) avatarView.getLayoutParams();
        // Size is interpolated linearly, e.g. progress 0.5 gives 65-0.5*30=50dp and 1.0 gives
        // 35dp; progress is not clamped, so values outside 0..1 go past these bounds.
        int size=(int)DensityUtils.dp2px(avatarMaxSize-progress*(avatarMaxSize-avatarMinSize), context);
    	params.width=size;
    	params.height=size;
    	avatarView.setLayoutParams(params);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		loginView=(TextView) this.findViewById(R.id.mine_loginout_login_view);
		avatarView=(SimpleDraweeView) this.findViewById(R.id.mine_loginout_avator_img);
		avatarView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Intent intent=new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				
			});
			
		loginView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Intent intent=new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				
			});
	}
	
	
	/**
	 * Overloads View.setVisibility(int) and toggles only the login text, not this view.
	 */
	public void setVisibility(boolean visible){
		loginView.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	
}
