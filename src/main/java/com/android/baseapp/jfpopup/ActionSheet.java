/*
 * A dialog anchored to the bottom of the screen, showing a vertical list of text rows. setItems
 * rebuilds the rows; each row's click dismisses the dialog and then reports the row's index to the
 * listener. The listener is read at click time, so it may be set before or after setItems. The row
 * accessors work by position and only make sense after setItems.
 */
package com.android.baseapp.jfpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项表：每项一行，点一项即回调它的序号并关闭
 */
public class ActionSheet extends Dialog {

    public interface ActionSheetListener {
        void onItemClick(int which);
    }

    private final LinearLayout container;
    private ActionSheetListener listener;

    public ActionSheet(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(container);
        Window window = getWindow();
        // A transparent window background with bottom gravity and full width makes the white
        // container look like a sheet attached to the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItems(String... items) {
        // Removes the old rows, so a second call replaces them rather than appending. An empty
        // array leaves a sheet with no rows.
        container.removeAllViews();
        float density = getContext().getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each click listener captures its own index.
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(which);
                    }
                }
            });
            // Each row is 50 dp tall, converted with the screen density; at density 3.0 that is
            // 150 px.
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * The first line.
     */
    public TextView getTitleView() {
        // getChildAt returns null out of range, so this is null before setItems or when the list
        // is empty.
        return (TextView) container.getChildAt(0);
    }

    /**
     * The second line.
     */
    public TextView getConfirmView() {
        // Null when there are fewer than two rows.
        return (TextView) container.getChildAt(1);
    }
}
