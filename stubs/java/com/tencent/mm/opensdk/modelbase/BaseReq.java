/*
 * Stand-in for the WeChat open SDK's BaseReq (see WXAPIFactory): what every request to the WeChat app has.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
