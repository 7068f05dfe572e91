/*
 * Stand-in for the WeChat open SDK's SendAuth (see WXAPIFactory): a WeChat sign-in request.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: errCode 0 and the code that the app's server exchanges for the user. */
    public static class Resp extends BaseResp {
        public String code;
    }
}
