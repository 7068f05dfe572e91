/*
 * Makes a ListView report its full content height instead of a scrolling viewport height; only the
 * height spec is changed.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    
    public NoScrollListView(Context context) {
        super(context);
    }
    
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the list measure every row. The shift keeps the
        // value inside the size bits, because MeasureSpec uses the top two bits for the mode.
        int expandSpec =  View.MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
