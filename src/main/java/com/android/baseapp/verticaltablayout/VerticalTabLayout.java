/*
 * Shows a vertical, scrollable column of tabs with exactly one selected. setTabAdapter rebuilds
 * one TabView per provider entry inside tabStrip and quietly selects the first. A click goes
 * through select with notify on, which recolours every tab and tells each listener whether the tab
 * was newly selected or tapped again. setTabSelected lets outside code, such as a pager, move the
 * selection without callbacks. The field selected is the only record of the current tab, with -1
 * meaning none.
 */
package com.android.baseapp.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向标签栏：标签由VerticalTabProvider给出，一次选中一个
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(CheckableTabItemView tab, int position);

        void onTabReselected(CheckableTabItemView tab, int position);
    }

    /**
     * ScrollView accepts only one direct child, so all tabs live in this strip.
     */
    private final LinearLayout tabStrip;
    /**
     * Called in the order added; adding the same listener twice makes it run twice.
     */
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setTabAdapter(VerticalTabProvider provider) {
        tabStrip.removeAllViews();
        // Reset before selecting so that the first select(0, false) is not taken for a reselect of
        // an old index.
        selected = -1;
        // 48dp in pixels, e.g. 144 on a device with density 3.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < provider.getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            TabView tab = new TabView(getContext(), provider.getTabStyle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        if (provider.getCount() > 0) {
            // Listeners are not told about this first selection.
            select(0, false);
        }
    }

    /**
     * Selects a tab without telling the listeners (the pager already shows it).
     */
    public void setTabSelected(int position) {
        select(position, false);
    }

    private void select(int position, boolean notify) {
        // Out-of-range positions, including any call while the strip is empty, are ignored and the
        // selection stays as it was.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        // Worked out before selected is overwritten; after the assignment every call would look
        // like a reselect.
        boolean reselected = position == selected;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TabView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
        selected = position;
        if (notify) {
            // The cast holds because setTabAdapter is the only place that adds children to
            // tabStrip, and it adds only TabView.
            TabView tab = (TabView) tabStrip.getChildAt(position);
            for (OnTabSelectedListener listener : listeners) {
                if (reselected) {
                    listener.onTabReselected(tab, position);
                } else {
                    listener.onTabSelected(tab, position);
                }
            }
        }
    }

    /**
     * Holds its checked state itself and shows it through colour: text colours from the style, a
     * white background when checked and light grey otherwise.
     */
    private static class TabView extends CheckableTabItemView {
        private final TextView title;
        private final VerticalTabModel.VerticalTabStyle style;
        private boolean checked;

        TabView(Context context, VerticalTabModel.VerticalTabStyle style) {
            super(context);
            this.style = style;
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(style.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
            addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Applies the unchecked colours at once, so a new tab never shows default colours.
            setChecked(false);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            title.setTextColor(checked ? style.getSelectedColor() : style.getNormalColor());
            setBackgroundColor(checked ? Color.WHITE : Color.parseColor("#F5F5F5"));
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
