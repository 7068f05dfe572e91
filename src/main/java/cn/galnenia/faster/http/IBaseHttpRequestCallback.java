/*
 * Splits successful HTTP responses by the API's own code field. HttpCode.SUCCESS (100) goes to
 * onLogicSuccess and any other code goes to onLogicFailure, so subclasses implement those two
 * methods instead of onSuccess. The library's own onSuccess still runs first.
 */
package cn.galnenia.faster.http;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.galnenia.faster.http.model.IApiResponse;

public abstract class IBaseHttpRequestCallback<T extends IApiResponse> extends BaseHttpRequestCallback<T> {

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        int code = t.getCode();
        if (HttpCode.SUCCESS == code) {
            onLogicSuccess(t);
        } else {
            onLogicFailure(t);
        }
    }

    /**
     * 逻辑层请求失败
     *
     * @param t
     */
    public abstract void onLogicFailure(T t);
    /**
     * 逻辑层请求成功
     *
     * @param t
     */
    public abstract void onLogicSuccess(T t);

}
