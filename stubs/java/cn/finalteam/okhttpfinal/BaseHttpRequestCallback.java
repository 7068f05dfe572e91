/*
 * Stand-in for okhttpfinal (not served): what a request reports, on the main thread. onStart before it
 * is sent; then onSuccess with the reply read into T (the type argument that the subclass gives) or
 * onFailure with the HTTP status (0 when nothing came back) and a message; onFinish last.
 */
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;

public abstract class BaseHttpRequestCallback<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFailure(int errorCode, String msg) {
    }

    protected void onSuccess(Headers headers, T t) {
    }

    protected void onSuccess(T t) {
    }

    /** The type that the reply is read into: T as the first subclass down from here names it. */
    Type replyType() {
        for (Class<?> c = getClass(); c != BaseHttpRequestCallback.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return String.class;
    }

    void deliver(Headers headers, Object reply) {
        @SuppressWarnings("unchecked") T t = (T) reply;
        onSuccess(headers, t);
        onSuccess(t);
    }
}
