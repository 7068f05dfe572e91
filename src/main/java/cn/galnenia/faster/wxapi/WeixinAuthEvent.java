package cn.galnenia.faster.wxapi;

/**
 * The answer of a WeChat sign-in request: its error code (0 = the user agreed) and the code to
 * exchange for a sign-in.
 */
public class WeixinAuthEvent {
    private final int errCode;
    private final String code;

    public WeixinAuthEvent(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
