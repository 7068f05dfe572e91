/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (see WXAPIFactory): the screen that the WeChat app
 * calls back, with a request of its own or an answer to the app's.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
