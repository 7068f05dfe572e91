/*
 * Generic envelope with read-only fields; a subclass such as AdResponse fixes T to its payload
 * type, so getData returns that type without a cast.
 */
package cn.galnenia.faster.http.model;

/**
 * The envelope of every reply of the app's API: a code (HttpCode.SUCCESS is 100), a message to show,
 * and the payload.
 */
public class IApiResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
