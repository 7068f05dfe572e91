/*
 * Draws its stars itself instead of using the RatingBar drawable. onMeasure asks for a 20dp square
 * per star. onDraw splits the width into equal cells, builds one star path per cell with
 * buildStar, fills it up to the rating through a clip and then outlines it. The single Paint and
 * Path are reused for every star, so each draw sets the style, width and colour it needs.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A rating bar of drawn stars: filled up to the rating, outlined after it, with the outline as
 * wide as setStrokeWidth asks.
 */
public class FlexibleRatingBar extends RatingBar {
    private static final int FILL_COLOR = 0xFFFFB400;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float strokeWidth = 2;

    public FlexibleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. five stars at density 2 want 200x40 pixels; resolveSize keeps that within the
        // parent's limits.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * getNumStars(), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int count = getNumStars();
        float cell = (float) getWidth() / count;
        // Shrinking by the stroke width keeps the outline inside its cell: a 40px cell that is
        // 40px high, with stroke 2, gives radius 18.
        float radius = Math.min(cell, getHeight()) / 2 - strokeWidth;
        for (int i = 0; i < count; i++) {
            buildStar(cell * i + cell / 2, getHeight() / 2f, radius);
            // The share of this star to fill, clamped to 0..1: rating 3.5 fills stars 0 to 2
            // fully, star 3 half and star 4 not at all.
            float fill = Math.max(0, Math.min(1, getRating() - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the cell draws partial stars; save and restore keep
                // the clip from reaching later stars.
                canvas.clipRect(cell * i, 0, cell * i + cell * fill, getHeight());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(FILL_COLOR);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Starts at the top point and steps 36 degrees, alternating the outer radius with an
            // inner radius of 0.4 times it; y is subtracted because canvas y grows downward.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
