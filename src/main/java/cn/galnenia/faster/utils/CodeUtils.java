/*
 * Turns a numeric error code from the backend into a Chinese message for display, falling back to
 * a generic network error for any code not listed.
 */
package cn.galnenia.faster.utils;

public class CodeUtils {

    public static String getErrorMsg(int code) {
        String msg;
        // Cases are not in numeric order, and codes 211 and 126 both yield 用户不存在.
        switch (code) {
            case 204:
                msg = "邮箱地址为空";
                break;
            case 205:
                msg = "邮箱不存在";
                break;
            case 208:
                msg = "已经绑定到一个用户，不可绑定到其他用户";
                break;
            case 210:
                msg = "用户名和密码不匹配";
                break;
            case 211:
                msg = "用户不存在";
                break;
            case 212:
                msg = "手机号码为空";
                break;
            case 216:
                msg = "未验证的邮箱地址";
                break;
            case 213:
                msg = "手机号码对应的用户不存在";
                break;
            case 214:
                msg = "手机号码已经被注册";
                break;
            case 215:
                msg = "未验证的手机号码";
                break;
            case 201:
                msg = "密码为空";
                break;
            case 217:
                msg = "无效的用户名，不允许空白用户名";
                break;
            case 218:
                msg = "无效的密码，不允许空白密码";
                break;
            case 202:
                msg = "用户名已经被占用";
                break;
            case 125:
                msg = "邮箱地址无效";
                break;
            case 126:
                msg = "用户不存在";
                break;
            case 127:
                msg = "手机号码无效";
                break;
            case 403:
                msg = "操作被禁止";
                break;
            case 502:
                msg = "服务器维护中";
                break;
            // Every code without a case ends here, including any success code passed in. A new
            // backend code therefore reads as 网络异常 until it gets its own case.
            default:
                msg = "网络异常";
                break;
        }
        return msg;
    }
}
