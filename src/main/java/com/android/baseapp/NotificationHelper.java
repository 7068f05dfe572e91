/*
 * Posts a status-bar notification that opens BlankActivity with the caller's extras.
 * showBlankNotification builds the launch intent and hands it to showNotification.
 * showNotification wraps it in a PendingIntent, builds the notification for the running Android
 * version and posts it. The PendingIntent request code and the notification id both come from one
 * shared counter, so each call adds a separate notification instead of replacing an earlier one.
 */
package com.android.baseapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.android.baseapp.activity.BlankActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {
    private static final String CHANNEL_ID = "push";
    private static NotificationManager notificationManager = null;
    /**
     * Starts at a random int and only counts up, wrapping from Integer.MAX_VALUE to MIN_VALUE;
     * each notification uses two values, one for its PendingIntent and one for its id.
     */
    private static final AtomicInteger nextRequestCode = new AtomicInteger(new Random().nextInt());

    private static int newRequestCode() {
        return nextRequestCode.getAndIncrement();
    }

    private static void showNotification(Context context, int iconId, String content, String title, Intent intent) {
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A fresh request code keeps this PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras held by an earlier notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, newRequestCode(), intent, flags);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= 26) {
                // Android 8 and later show a notification only in a channel.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            builder.setContentTitle(title).setContentText(content).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent);
            // Below API 21 a positive iconId is used and 0 falls back to the launcher icon; from
            // 21 on the launcher icon is always used, tinted common_red, with the launcher bitmap
            // as the large icon.
            if (Build.VERSION.SDK_INT < 21) {
                builder.setSmallIcon(iconId > 0 ? iconId : R.mipmap.ic_launcher);
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setColor(context.getResources().getColor(R.color.common_red));
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            notification = builder.build();
        } else {
            // Before API 16 the fields are set directly and the upload layout serves as the
            // content view.
            notification = new Notification();
            if (iconId > 0) {
                notification.icon = iconId;
            } else {
                notification.icon = R.mipmap.ic_launcher;
            }
            notification.tickerText = content;
            notification.contentView = new RemoteViews(context.getPackageName() == null ? "cn.galnenia.faster" : context.getPackageName(), R.layout.upload);
            notification.contentIntent = pendingIntent;
        }
        // Taken right after the request code, so on one thread the two are consecutive, e.g. 100
        // for the PendingIntent and 101 here.
        notificationManager.notify(newRequestCode(), notification);
    }

    /**
     * The flags let the activity start from a non-activity context and reuse an instance already
     * on top; iconId 0 selects the launcher icon.
     */
    public static void showBlankNotification(Context context, Bundle bundle, String content, String title) {
        Intent intent = new Intent(context, BlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        showNotification(context, 0, content, title, intent);
    }
}
