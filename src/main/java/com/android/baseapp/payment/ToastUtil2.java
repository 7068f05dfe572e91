/*
 * Shows a short toast whose custom view holds a title above a message, inflated from
 * view_toast_message.
 */
package com.android.baseapp.payment;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.R;

public class ToastUtil2 {
    public static void showToast(Activity mActivity, String title, String message) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With no parent given, the layout params of the XML root are not applied.
        View vGroup = inflater.inflate(R.layout.view_toast_message, null);

        TextView tv=(TextView)vGroup.findViewById(R.id.view_toast_message_title);
        tv.setText(title);

        TextView tv1=(TextView)vGroup.findViewById(R.id.view_toast_message_content);
        tv1.setText(message);
        Toast toast = new Toast(mActivity);
        // Centred, then shifted 12 px right and 20 px down.
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(vGroup);
        toast.show();
    }
}
