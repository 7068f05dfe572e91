/* Stand-in for the Tencent QQ open SDK (not served by any registry): a sign-in and share service that is not rebuilt; with no QQ app on the device every request ends in onCancel. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
