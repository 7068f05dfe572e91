/*
 * Abstract FrameLayout base for tab item views that must also carry Checkable's checked-state
 * methods.
 */
package com.android.baseapp.verticaltablayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class CheckableTabItemView extends FrameLayout implements Checkable {

    public CheckableTabItemView(Context context) {
        super(context);
    }

}
