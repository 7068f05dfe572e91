/*
 * A horizontal LinearLayout of equal-width tabs, one per DetailData item. A tap highlights the
 * tapped tab and reports its index. setData inflates each tab, tags it with its position, and
 * appends its name and indicator views to two parallel lists, so index i in nameViews, iconViews
 * and the tag all refer to the same tab. The listener is read at tap time, so it can be set before
 * or after setData.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.DetailData;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
    private Context context;
    private ArrayList<TextView> nameViews = new ArrayList<TextView>();
    private ArrayList<TextView> iconViews = new ArrayList<TextView>();
    private int textSize;
    private int visibleCount;
    public OnTabSelectedListener listener;


    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        // Read by position in the NavigationView styleable, with defaults of 4 and 20.
        visibleCount = typedArray.getInteger(5, 4);
        textSize = typedArray.getInteger(6, 20);
        typedArray.recycle();
    }

    /**
     * 重置颜色
     */
    public void resetColors() {

        for (int i = 0; i < nameViews.size(); i++) {
            nameViews.get(i).setTextColor(Color.parseColor("#333333"));
            iconViews.get(i).setBackgroundColor(0xFFFFFFFF);
        }
    }

    /**
     * 设置导航数据
     */
    public void setData(List<DetailData> objects, Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);//设置为横向排列
        // Orientation is set even for a null or empty list, which adds no tabs. New tabs are
        // appended after those from any earlier call, and the view lists are not cleared.
        if (objects == null || objects.size() == 0) {
            return;
        }

        for (int i = 0; i < objects.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_navigation, null);

            // MATCH_PARENT with weight 1 in a horizontal layout splits the width evenly, so three
            // tabs each get a third.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);//设置内容布局参数
            TextView nameView = (TextView) layout.findViewById(R.id.view_navigation_name_tc);
            nameView.setText(objects.get(i).getName());
            TextView iconView = (TextView) layout.findViewById(R.id.view_navigation_name_icno);
            layout.setOnClickListener(new OnClickListener() {//设置导航内容的点击事件
                @Override
                public void onClick(View view) {
                    // The tag holds the tab's position, so it matches the index into nameViews and
                    // iconViews.
                    int temp = (Integer) view.getTag();
                    setColorLing(temp);
                    if (listener != null) {
                        listener.onTabSelected(temp);
                    }
                }
            });
            //设置tag
            layout.setTag(i);
            addView(layout);
            iconViews.add(iconView);
            nameViews.add(nameView);
        }
    }

    /**
     * 设置使用状态的状态指示
     */
    public void setColorLing(int position) {
        // Resetting first removes the previous highlight. A position outside the list leaves every
        // tab in the default colours.
        resetColors();
        for (int i = 0; i < nameViews.size(); i++) {
            if (position == i) {
                nameViews.get(i).setTextColor(Color.parseColor("#de2c2c"));
                iconViews.get(i).setBackgroundColor(0xFFFF0000);
            }

        }
    }

    public void setOnItemClickListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
