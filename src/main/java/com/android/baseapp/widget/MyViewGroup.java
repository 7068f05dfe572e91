/*
 * A ViewGroup that shows a list of ItemsData as TextView chips, wraps them into rows, and gives
 * each chip a normal, selected or disabled style. setItems rebuilds the children, preselecting the
 * chip whose name matches and disabling chips whose stock is "0". setGroupClickListener has to
 * follow setItems, because it reads items by child index to attach click handlers and record
 * disabled positions. A click reports index, id and name. When selectable, selectItem then
 * restores the normal style on non-disabled chips and highlights the clicked one.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.GroupData.ItemsData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyViewGroup extends ViewGroup {
    private int measuredHeightLimit;
    /**
     * Width from the last onMeasure. Both getViewHeight and onLayout start a new row when a chip
     * would pass this limit.
     */
    private int measuredWidthLimit;
    private boolean selectable;
    private Context context;
    private OnGroupClickListener groupClickListener;
    private float textSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * The list last passed to setItems. Child i shows items.get(i), and setGroupClickListener and
     * getIdByName rely on that.
     */
    private List<ItemsData> items = new ArrayList<ItemsData>();
    private int normalBackground;
    private int selectedBackground;
    private int disabledBackground;
    private int normalTextColor;
    private int selectedTextColor;
    private int disabledTextColor;
    /**
     * Child positions whose stock is "0", rebuilt by setGroupClickListener. applyDisabledStyles
     * leaves these positions as they are.
     */
    private List<Integer> disabledIndexes = new ArrayList<Integer>();

    /**
     * Returns the id of the first item with this name, so duplicate names map to the first one's
     * id. Returns 0 when no name matches.
     */
    private int getIdByName(String name){
        int id=0;
        for(int i = 0;i<items.size();i++) {
            if (items.get(i).getName().equals(name)){
                id = items.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * Returns the elements of list2 that coll1 does not contain, in list2's order. For example,
     * coll1 [1] and list2 [0,1,2] give [0,2].
     */
    public static <T> List<T> difference(List<T> coll1, List<T> list2) {
        List<T> diff = new ArrayList<T>();
        for (T t : list2) {
            if (!coll1.contains(t)) {
                diff.add(t);
            }
        }
        return diff;
    }

    /**
     * Resets every item that is not disabled to the normal style.
     */
    private void applyDisabledStyles() {
        List<Integer> allIndexes = new ArrayList<Integer>();
        for (int i = 0; i < this.getChildCount(); i++) {
            allIndexes.add(i);
        }
        Iterator<Integer> newIndexes = difference(this.disabledIndexes, allIndexes).iterator();
        while (newIndexes.hasNext()) {
            Integer index = newIndexes.next();

            TextView itemView = (TextView) this.getChildAt(index);
            itemView.setBackgroundResource(this.normalBackground);
            itemView.setTextColor(this.normalTextColor);

            // IMPORTANT - padding gets reset after changing background
            setItemPadding(itemView);
        }
    }

    /**
     * Reads the GoodsViewGroup styleable by position, so each index has to match that attribute's
     * place in the styleable. Missing attributes fall back to the given pixel sizes or resource
     * ids. Text size is fixed at 15, and the disabled style comes from fixed resources.
     */
    private void init(Context context, AttributeSet attrs) {
        int textColorNormal = getResources().getColor(R.color.goods_item_text_normal);


        this.context = context;

        TypedArray attributes = this.context.obtainStyledAttributes(attrs, R.styleable.GoodsViewGroup);
        this.selectable = attributes.getBoolean(2, true);
        this.textSize = 15;
        this.horizontalSpacing = attributes.getDimensionPixelSize(0, 40);
        this.verticalSpacing = attributes.getDimensionPixelSize(8, 10);
        this.horizontalPadding = attributes.getDimensionPixelSize(1, 40);
        this.verticalPadding = attributes.getDimensionPixelSize(9, 5);
        this.normalBackground = attributes.getResourceId(4, R.drawable.shape1);
        this.selectedBackground = attributes.getResourceId(6, R.drawable.shape2);
        this.normalTextColor = attributes.getColor(5, resolveColor(R.color.ucrop_color_default_dimmed));
        this.selectedTextColor = attributes.getColor(7, resolveColor(R.color.tint));

        this.disabledBackground = R.drawable.shape3;
        this.disabledTextColor = resolveColor(R.color.ucrop_color_default_logo);

        attributes.recycle();
    }

    /**
     * Stock "0" always gets the disabled style, even when the name matches. Otherwise, a null or
     * non-zero stock gives the selected style when the item's name equals name, and the normal
     * style if not.
     */
    private void addItemView(ItemsData item, String name) {
        TextView itemView = new TextView(this.context);
        itemView.setTextSize(this.textSize);
        itemView.setText(item.getName());

        if (item.getStock() == null) {
            if (name != null) {
                if (item.getName().equals(name)) {
                    itemView.setBackgroundResource(this.selectedBackground);
                    itemView.setTextColor(this.selectedTextColor);
                } else {
                    itemView.setBackgroundResource(this.normalBackground);
                    itemView.setTextColor(this.normalTextColor);
                }
            } else {
                itemView.setBackgroundResource(this.normalBackground);
                itemView.setTextColor(this.normalTextColor);
            }
        } else {
            if (!item.getStock().equals("0")) {
                if (name != null) {
                    if (item.getName().equals(name)) {
                        itemView.setBackgroundResource(this.selectedBackground);
                        itemView.setTextColor(this.selectedTextColor);
                    } else {
                        itemView.setBackgroundResource(this.normalBackground);
                        itemView.setTextColor(this.normalTextColor);
                    }
                } else {
                    itemView.setBackgroundResource(this.normalBackground);
                    itemView.setTextColor(this.normalTextColor);
                }
            } else {
                itemView.setBackgroundResource(this.disabledBackground);
                itemView.setTextColor(this.disabledTextColor);
            }
        }

        // IMPORTANT - padding gets reset after changing background
        setItemPadding(itemView);
        addView(itemView);
    }

    private int resolveColor(int color) {
        return getResources().getColor(color);
    }

    /**
     * An UNSPECIFIED width yields 0, which makes every row-break test in getViewHeight and
     * onLayout succeed.
     */
    private int resolveWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return specSize;
            default:
                return 0;
        }
    }

    /**
     * Unlike the width, an UNSPECIFIED height falls back to the suggested minimum. onMeasure only
     * stores this value.
     */
    private int resolveHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return specSize;
            case MeasureSpec.UNSPECIFIED:
                return getSuggestedMinimumHeight();
            default:
                return 0;
        }
    }

    private int getChildWidthWithSpacing(int childIndex) {
        return getChildAt(childIndex).getMeasuredWidth() + this.horizontalSpacing;
    }

    /**
     * Replays the row breaks. It starts at the first child's height plus vertical spacing and adds
     * childHeight plus vertical spacing at each wrap. Example with limit 300, spacing 40/10 and
     * 100x50 chips: chip 0 reaches 40+140=180, so no wrap. Chip 1 reaches 180+140=320>300, so the
     * height goes from 60 to 120.
     */
    private int getViewHeight() {
        int tempWidth = horizontalSpacing;
        int tempHeight = verticalSpacing;
        if (getChildCount() > 0) {
            tempHeight = getChildAt(0).getMeasuredHeight() + verticalSpacing;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            int childWidthWithSpacing = getChildWidthWithSpacing(i);
            int updateTempWidth = tempWidth + childWidthWithSpacing;
            if (updateTempWidth > this.measuredWidthLimit) {
                tempWidth = horizontalSpacing + childWidth + horizontalSpacing;
                tempHeight = tempHeight + childHeight + this.verticalSpacing;
            } else {
                tempWidth = tempWidth + childWidth + horizontalSpacing;
            }
        }
        return tempHeight;
    }

    private void setItemPadding(TextView itemView) {
        itemView.setPadding(
                this.horizontalPadding,
                this.verticalPadding,
                this.horizontalPadding,
                this.verticalPadding
        );
    }

    public MyViewGroup(Context context) {
        this(context, null);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void selectItem(int position) {
        applyDisabledStyles();
        if (position < this.getChildCount()) {
            TextView itemView = (TextView) this.getChildAt(position);
            itemView.setBackgroundResource(this.selectedBackground);
            itemView.setTextColor(this.selectedTextColor);
            setItemPadding(itemView);
        }
    }

    /**
     * A null list is ignored and the current chips stay. Otherwise all children are removed and
     * one chip is added per item, in order. No click handlers are attached here, so
     * setGroupClickListener has to be called after each setItems.
     */
    public void setItems(List<ItemsData> items, String name) {
        if (items != null) {
            this.items = items;

            removeAllViews();
            for (ItemsData item : items) {
                addItemView(item, name);
            }
        }
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int tempWidth = horizontalSpacing;
        int tempHeight = verticalSpacing;
        int left = 0;
        int top = tempHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            int updateTempWidth = tempWidth + getChildWidthWithSpacing(i);
            if (updateTempWidth > measuredWidthLimit) {
                left = 0;
                top = top + childHeight + verticalSpacing;
            }
            child.layout(
                    left,
                    top,
                    left + childWidth,
                    top + childHeight
            );
            tempWidth = left + childWidth;
            left = left + childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren has to run before getViewHeight, which reads the children's measured
        // sizes. The final size replaces the one super.onMeasure set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = resolveWidth(widthMeasureSpec);
        int measuredHeight = resolveHeight(heightMeasureSpec);

        measuredWidthLimit = measuredWidth;
        measuredHeightLimit = measuredHeight;
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measuredWidthLimit, getViewHeight());
    }

    /**
     * Rebuilds disabledIndexes and attaches a handler to every chip whose stock is null or not
     * "0". Chips with stock "0" get no handler. The handlers read groupClickListener when tapped.
     */
    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
        this.disabledIndexes.clear();
        for (int i = 0; i < this.getChildCount(); i++) {
            final TextView itemTextView = (TextView) this.getChildAt(i);
            if (items.get(i).getStock() != null) {
                if (!items.get(i).getStock().equals("0")) {
                    final int index = i;
                    itemTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String name = ((TextView) view).getText().toString();
                            MyViewGroup.this.groupClickListener.onGroupClick(index, getIdByName(name), name);
                            if (selectable) {
                                selectItem(index);
                            }
                        }
                    });
                } else
                    disabledIndexes.add(i);
            } else {
                final int index = i;
                itemTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = ((TextView) view).getText().toString();
                        MyViewGroup.this.groupClickListener.onGroupClick(index, getIdByName(name), name);
                        if (selectable) {
                            selectItem(index);
                        }
                    }
                });
            }
        }
    }

    public void setSelector(boolean selector) {
        this.selectable = selector;
    }

    /**
     * index is the chip's position. itemId comes from getIdByName on the chip text, so it is 0 if
     * no name matches and the first match's id when names repeat.
     */
    public interface OnGroupClickListener {
        void onGroupClick(int index, int itemId, String itemText);
    }


}
