/*
 * A TextView that adds no behaviour; both constructors pass straight to TextView, so it measures
 * and draws exactly as one.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the question-and-answer rows: a question's title and text, an answer's title.
 */
public class SplitTextView extends TextView {

    public SplitTextView(Context context) {
        super(context);
    }

    public SplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
