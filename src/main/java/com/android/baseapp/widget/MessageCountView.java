package com.android.baseapp.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MessageCountView extends TextView {

    public MessageCountView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCountView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMessageCount(int messageCount) {
        // Counts above 99 show "99+", for example 150 gives "99+". Zero or negative counts hide
        // the view.
        setText(messageCount <= 99 ? String.valueOf(messageCount) : "99+");
        setVisibility(messageCount > 0 ? VISIBLE : GONE);
    }

    public void setMessageCount(String messageCount) {
        // A null or non-numeric string counts as 0 and hides the view.
        int count = 0;
        try {
            count = Integer.parseInt(messageCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setMessageCount(count);
    }

    public void setMessageCountText(@NonNull CharSequence text) {
        setText(text);
        // Empty text or exactly "0" hides the view. Any other text is shown as given.
        if (!TextUtils.isEmpty(text) && !text.equals("0")) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
