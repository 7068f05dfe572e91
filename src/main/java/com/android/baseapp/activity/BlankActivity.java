/*
 * Routes an incoming link or push intent. The target comes from the intent's data Uri, or when
 * there is none, from the "Push_Url" extra falling back to "url", together with an int "type".
 * Type 1 either starts WelcomeActivity with the link or brings the app's top activity forward; any
 * other type opens WelcomeVideoActivity with the link and all extras. This activity finishes in
 * every branch.
 */
package com.android.baseapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.WebSchemeRedirect;

public class BlankActivity extends Activity {

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bd = this.getIntent().getExtras();
		
		Uri url = getIntent().getData();
		int type = 0;
		// type is read only when the intent has no data Uri, so a link arriving as data always
		// takes the type-0 route.
		if (url == null && bd != null) {
			String path = bd.getString("Push_Url");
			type = bd.getInt("type");
            if (TextUtils.isEmpty(path)) {
                path = bd.getString("url");
            }
            if (!TextUtils.isEmpty(path)) {
                url = Uri.parse(path);
            }
		}

        if (type == 1) {
            // With no tracked activities the app starts through WelcomeActivity carrying the link;
            // otherwise the existing task is raised and the link is not passed on.
            if (JiaHeApp.instance2.getActivityCount() <= 0) {
                Intent intent = new Intent();
                intent.setData(url);
                intent.setClass(this, WelcomeActivity.class);
                startActivity(intent);
            } else {
                Activity activity = JiaHeApp.instance2.getTopActivity();
                WebSchemeRedirect.moveTaskToFront(this, activity);
            }
            finish();
		} else {
			if (url != null) {
				Intent intent = new Intent();
				intent.setClass(this, WelcomeVideoActivity.class);
                // The link and type are passed as strings, e.g. type 0 becomes "0", and the
                // original extras are copied alongside.
                intent.putExtra("jumpAddress", "" + url);
                intent.putExtra("jumpType", "" + type);
				if (bd != null) {
					intent.putExtras(bd);
				}
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
	}
}
