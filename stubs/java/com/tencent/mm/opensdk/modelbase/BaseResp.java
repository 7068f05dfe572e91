/*
 * Stand-in for the WeChat open SDK's BaseResp (see WXAPIFactory): what every answer of the WeChat app has.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** 0 = the user agreed; anything else = refused or cancelled. */
    public int errCode;
}
