/*
 * Text view that draws a rounded stroke around its bounds after the normal text. Width and radius
 * default to 1dp and 2dp and can be overridden by the BorderTextView styleable; any padding left
 * at zero becomes 7dp horizontally and 2dp vertically. With followTextColor on, which is the
 * default, each draw picks up the current text color, so state color changes need no extra call.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.baseapp.R;

public class BorderTextView extends AppCompatTextView {
    /**
     * 描边颜色
     */
    private int borderColor;
    /**
     * 描边的宽度
     */
    private int borderWidth;

    /**
     * 圆角半径
     */
    private int cornerRadius;
    /**
     * 是否使用字体颜色作为边框颜色
     */
    private boolean followTextColor;

    private Paint borderPaint;

    private RectF borderRect;
    /**
     * Defaults in dp, turned into pixels with the display density; at density 3, 1dp gives a 3px
     * border and 2dp a 6px radius.
     */
    private final float defaultBorderWidth = 1;
    private final float defaultRadius = 2;
    private final float defaultHorizontalPadding = 7;
    private final float defaultVerticalPadding = 2;


    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultBorderWidth, dm);
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultRadius, dm);
        // Values are read by index in the styleable array: 3 gives the width, 0 the radius, 2 the
        // color and 1 the follow flag, each falling back to the value computed above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        borderWidth = typedArray.getDimensionPixelSize(3, borderWidth);
        cornerRadius = typedArray.getDimensionPixelSize(0, cornerRadius);

        borderColor = typedArray.getColor(2,
                0);
        followTextColor = typedArray.getBoolean(1, true);
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
        borderRect = new RectF();

        // Only a padding of exactly zero counts as unset, so an explicit 0 in the layout is also
        // replaced by the default.
        int leftPadding = getPaddingLeft() == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHorizontalPadding, dm) : getPaddingLeft();
        int rightPadding = getPaddingRight() == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHorizontalPadding, dm) : getPaddingRight();
        int topPadding = getPaddingTop() == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultVerticalPadding, dm) : getPaddingTop();
        int bottomPadding = getPaddingBottom() == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultVerticalPadding, dm) : getPaddingBottom();
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);

        // borderColor is overwritten here, so once it follows the text color the attribute color
        // is not used again.
        if (followTextColor && borderColor != getCurrentTextColor()) {
            //如果开启了跟随文字颜色，且边框颜色与文字颜色不一致时，使用文字颜色
            borderColor = getCurrentTextColor();
        }
        borderPaint.setColor(borderColor);

        // A stroke is centered on its path, so insetting half the width at left and top keeps the
        // line inside the view.
        borderRect.left = borderRect.top = borderWidth * 0.5f;
        borderRect.right = getMeasuredWidth() - borderWidth;
        borderRect.bottom = getMeasuredHeight() - borderWidth;
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }
}
