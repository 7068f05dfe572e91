/*
 * Signs in through LoginByPhoneActivity using a code issued by ShopAccountApi. The user is added
 * first and the get-code button is tapped. The code recorded for that phone is then entered, and
 * login must finish the screen with UserInfoModel reporting a signed-in user. ShopStart.until does
 * the waiting between steps.
 */
package com.android.baseapp.qaweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.ShopStart;
import com.android.baseapp.activity.LoginByPhoneActivity;
import com.android.baseapp.utils.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ShopAccountApi;
import standin.StandInServer;

/** The phone-and-code sign-in screen (nothing starts it): a code is sent, and the code signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneTest {

    @Test
    public void theSmsCodeSignsIn() throws Exception {
        StandInServer.install();
        ShopStart.useTestApplication();
        // The user must exist before the code is requested, under the same phone number typed into
        // login_user.
        ShopAccountApi.addUser("13800000009", "Nine", "pw9");
        ShopStart start = new ShopStart();

        LoginByPhoneActivity login = Robolectric.setupActivity(LoginByPhoneActivity.class);
        ((TextView) login.findViewById(R.id.login_user)).setText("13800000009");
        login.findViewById(R.id.getcode_tv).performClick();
        start.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After the code is sent, the button shows "60S" instead of its label.
        assertEquals("60S", ((TextView) login.findViewById(R.id.getcode_tv)).getText().toString());

        ((TextView) login.findViewById(R.id.login_password)).setText(ShopAccountApi.codes.get("13800000009/1"));
        login.findViewById(R.id.login_haodou).performClick();
        start.until(login::isFinishing);
        assertTrue(UserInfoModel.isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
