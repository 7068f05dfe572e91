/*
 * Receives WeChat's callbacks through the open SDK: onCreate and onNewIntent hand the intent to an
 * IWXAPI, which calls back onReq or onResp. Only a sign-in answer is passed on, as a
 * WeixinAuthEvent on the default EventBus. The screen shows nothing and finishes.
 */
package cn.galnenia.faster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.baseapp.config.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信回调页：WeChat answers the app's requests here (the package name is the application id's);
 * a sign-in's answer goes on to the login screen as a WeixinAuthEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.ThirdPartyConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // The error code and the sign-in code go to the listener together; any other answer
            // type is dropped and only closes the screen.
            EventBus.getDefault().post(new WeixinAuthEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
