/*
 * Receives push or link launches, works out a target uri and hands it on, then closes itself. When
 * the app has no running activities it starts WelcomeActivity with the uri; otherwise it brings
 * the main task forward or passes the uri to WebSchemeRedirect.
 */
package com.android.baseapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        JiaHeApp application = (JiaHeApp) getApplication();
        Intent intent2;

        Uri uri = getIntent().getData();
        int type = 0;

        // Extras are read only when the intent carries no data uri, so for such intents type stays
        // 0. "Push_Url" is tried first and "url" is the fallback; if both are empty, uri stays
        // null.
        if (uri == null && bundle != null) {
            String urlJpush = bundle.getString("Push_Url");
            type = bundle.getInt("type");

            if (TextUtils.isEmpty(urlJpush)) {
                urlJpush = bundle.getString("url");
            }

            if (!TextUtils.isEmpty(urlJpush)) {
                uri = Uri.parse(urlJpush);
            }
        }

        // Type 1 is handled before the uri check, so it applies even when no uri was found.
        if (type == 1) {
            if (JiaHeApp.getInstance().getActivityCount() <= 0) {
                intent2 = new Intent();
                intent2.setData(uri);
                intent2.setClass(this, WelcomeActivity.class);
                startActivity(intent2);
            } else {
                // 应用已在运行，直接唤起
                WebSchemeRedirect.moveTaskToFront(this, JiaHeApp.getInstance().getMainTaskId());
            }
            finish();
        } else if (uri != null) {
            if (JiaHeApp.getInstance().getActivityCount() <= 0) {
                intent2 = new Intent();
                // A cold start forwards the extras and the uri itself.
                intent2.setData(uri);
                if (bundle != null) {
                    intent2.putExtras(bundle);
                }
                intent2.setClass(this, WelcomeActivity.class);
                startActivity(intent2);
            } else {
                // The app is already running, so the uri, extras and type go straight to
                // WebSchemeRedirect.
                WebSchemeRedirect.handleWebClick(this, uri, bundle, type, true);
            }
            finish();
        } else {
            finish();
        }

    }
}
