package cn.galnenia.faster.http;

/**
 * Codes returned in the response body, not HTTP statuses. IBaseHttpRequestCallback treats only
 * SUCCESS (100) as success. Values are not grouped in order: 101 sits between success and failure.
 */
public class HttpCode {
    /****************************
     *
     * HTTP API全局响应码
     *
     *****************************/

    /**
     * @name 请求成功相应码
     */
    public static final int SUCCESS = 100;

    /**
     * @name 请求失败相应码,后序可根据不同异常具体划分
     */
    public static final int FAILURE = 102;

    /**
     * @name 请求参数校验,返回响应码
     */
    public static final int PARAM_ERROR = 101;

    /**
     * @name 用于服务器逻辑问题
     */
    public static final int SERVER_ERROR = 400;

    /**
     * @name 用于用户逻辑问题。例如用户不存在
     */
    public static final int USER_ERROR = 200;

    /**
     * @name 用于用户注册-邮自己箱检验失败
     */
    public static final int USER_REG_EMAIL_ERROR = 201;

    /**
     * @name 用于用户注册-密码长度不正确
     */
    public static final int USER_REG_PASSWORD_LENGTH_ERROR = 202;

    /**
     * @name 用于用户注册-昵称和密码检验失败
     */
    public static final int USER_REG_NICKNAME_ERROR = 203;

    /**
     * @name 版本不是最新版本
     */
    public static final int APP_VERION_NOT_LAST = 301;

    /**
     * @name 数据库发生了异常
     */
    public static final int SQL_SERVER_ERROR = 300;

    /**
     * @name 数据库中已存在此数据
     */
    public static final int SQL_DATA_EXIST = 302;

    /**
     * @name 数据库中不存在此数据
     */
    public static final int DATA_EMPTY = 303;

    /**
     * @name 文件上传时异常
     */
    public static final int FILE_UPLOAD_ERROR = 500;

}
