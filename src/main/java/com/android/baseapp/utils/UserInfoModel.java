/*
 * Keeps the signed-in user's profile in a key-value store reached through SPUtils.getInstance(),
 * with one string key per field, and keeps the auth token in JiaHeApp.appConfig instead. Each
 * static getter and setter reads or writes one field. getUserInfo builds a UserInfoData from the
 * stored values, and setUserInfo writes one back. setLoginUserBaseInfo writes only the fields
 * needed right after sign-in. clearUserInfo resets a subset of fields, blanks the auth token so
 * isLogin turns false, and then posts an EmptyMarkerE on the default EventBus. getUserAgent builds
 * its device string on first use and caches it in the same store.
 */
package com.android.baseapp.utils;

import android.os.Build;
import android.text.TextUtils;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.EmptyMarkerE;

import de.greenrobot.event.EventBus;

/**
 * Every member is static, so the only shared state is the store and appConfig. Callers need no
 * instance or setup order beyond SPUtils and JiaHeApp being ready.
 */
public class UserInfoModel {

    // 用户信息
    private static final String USERID = "userid";
    private static final String USER_NICK = "user_nick";
    private static final String GENDER = "gender";
    private static final String LOGIN_PHONE = "login_phone";
    private static final String IS_AVATAR = "is_avatar";
    private static final String AVATAR_URL = "avatar_url";
    private static final String PROVINCE_NAME = "province_name";
    private static final String PROVINCE_ID = "province_id";
    private static final String CITY_NAME = "city_name";
    private static final String CITY_ID = "city_id";
    private static final String COVER_URL = "cover_url";
    private static final String USER_DESC = "user_desc";
    private static final String FANS_COUNT = "fansCount";
    private static final String FOLLOW_COUNT = "followCount";
    private static final String IS_VIP = "is_vip";
    private static final String IS_SIGN = "is_sign";
    private static final String WEALTH = "wealth";
    private static final String USERAGENT = "UserAgent";
    /**
     * The single quotes belong to these four key strings. Values are saved under the quoted names,
     * so removing the quotes would stop existing stored order counts from being found.
     */
    private static final String PREPAY = "'PrePay'";
    private static final String PRESHIP = "'PreShip'";
    private static final String SHIPPED = "'Shipped'";
    private static final String FINSH = "'Finish'";
    private static final String FROMWAYTYPE = "FromWayType";

    /**
     * This key is copied both ways by getUserInfo and setUserInfo. clearUserInfo does not touch
     * it.
     */
    public static String getFromWayType() {
        return SPUtils.getInstance().getString(FROMWAYTYPE);
    }

    public static void setFromWayType(String fromWayType) {
        SPUtils.getInstance().setString(FROMWAYTYPE, fromWayType);
    }

    /**
     * The token does not go through SPUtils like the other fields. isLogin reads it through this
     * getter, so anything stored here decides the login state.
     */
    public static String getAuth() {
        return JiaHeApp.appConfig.getAuth();
    }

    public static void setAuth(String auth) {
        JiaHeApp.appConfig.setAuth(auth);
    }

    /**
     * 获取用户信息
     */
    public static UserInfoData getUserInfo() {
        // Each field is read from the store separately when this is called, so the object is a
        // snapshot. Later setter calls do not change it.
        UserInfoData user = new UserInfoData();
        user.PrePay = getPREPAY();
        user.PreShip = getPRESHIP();
        user.Finish = getFINSH();
        user.Shipped = getSHIPPED();
        user.UserName = getUserNick();
        user.Avatar = getAvatarurl();
        user.Intro = getUserDesc();
        user.FanCount = getFansCount();
        user.FollowCount = getFollowCount();
        // The stored flags become 1 or 0 here. isVip and isSign only accept exactly 1, so a stored
        // 2 comes back as 0.
        user.IsSign = isSign() ? 1 : 0;
        user.IsVip = isVip() ? 1 : 0;
        user.UserId = getUserId();
        user.Gender = getGender();
        user.Wealth = getWealth();
        user.Mobile = getLoginPhone();
        user.FromWayType = getFromWayType();
        return user;
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(UserInfoData user) {
        // Each field is written straight from the object, with no null or empty checks. Auth is
        // not among them, so this call leaves the login state unchanged.
        setPREPAY(user.PrePay);
        setPRESHIP(user.PreShip);
        setFINSH(user.Finish);
        setSHIPPED(user.Shipped);
        setUserId(user.UserId);
        setUserNick(user.UserName);
        setAvatarurl(user.Avatar);
        setUserDesc(user.Intro);
        setIsVip(user.IsVip);
        setIsSign(user.IsSign);
        setBackgroundUrl(user.BackGround);
        setGender(user.Gender);
        setFollowCount(user.FollowCount);
        setFansCount(user.FanCount);
        setWealth(user.Wealth);
        setLoginPhone(user.Mobile);
        setFromWayType(user.FromWayType);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        // This method resets only the listed fields. Fans and follow counts, VIP, sign, background
        // URL, city name and FromWayType keep their stored values.
        setPREPAY("0");
        setPRESHIP("0");
        setSHIPPED("0");
        setFINSH("0");
        setPREPAY("0");
        setPRESHIP("0");
        setFINSH("0");
        setSHIPPED("0");
        // An empty auth makes TextUtils.isEmpty return true, so isLogin returns false from here
        // on.
        setAuth("");
        setUserId(0);
        setUserNick("");
        // Gender is reset to 2, not 0.
        setGender(2);
        setAvatarurl("");
        setCityId("");
        setProvinceId("");
        setProvinceName("");
        setIsAvatar("");
        setUserDesc("");
        setWealth(0);
        setLoginPhone("");
        // The event is posted only after every reset above has been written. A subscriber that
        // reads this class sees the cleared values.
        EventBus.getDefault().post(new EmptyMarkerE());
    }

    /**
     * 用户id
     */
    public static int getUserId() {
        return SPUtils.getInstance().getInt(USERID);
    }

    public static void setUserId(int value) {
        SPUtils.getInstance().setInt(USERID, value);
    }

    /**
     * 用户昵称
     */
    public static String getUserNick() {
        // The string getters below go through StrUtil.null2Str before returning. The count and
        // order-status getters further down return the raw getString result instead.
        return StrUtil.null2Str(SPUtils.getInstance().getString(USER_NICK));
    }

    public static void setUserNick(String value) {
        SPUtils.getInstance().setString(USER_NICK, value);
    }

    /**
     * 用户性别
     */
    public static int getGender() {
        return SPUtils.getInstance().getInt(GENDER);
    }

    public static void setGender(int value) {
        SPUtils.getInstance().setInt(GENDER, value);
    }

    public static String getLoginPhone() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(LOGIN_PHONE));
    }

    public static void setLoginPhone(String value) {
        SPUtils.getInstance().setString(LOGIN_PHONE, value);
    }

    /**
     * 用户头像
     */
    public static String getIsAvatar() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(IS_AVATAR));
    }

    public static void setIsAvatar(String value) {
        SPUtils.getInstance().setString(IS_AVATAR, value);
    }

    /**
     * 用户头像
     */
    public static String getAvatarurl() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(AVATAR_URL));
    }

    public static void setAvatarurl(String value) {
        SPUtils.getInstance().setString(AVATAR_URL, value);
    }

    /**
     * 省份名称
     */
    public static String getProvinceName() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(PROVINCE_NAME));
    }

    public static void setProvinceName(String value) {
        SPUtils.getInstance().setString(PROVINCE_NAME, value);
    }

    /**
     * 省份Id
     */
    public static String getProvinceId() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(PROVINCE_ID));
    }

    public static void setProvinceId(String value) {
        SPUtils.getInstance().setString(PROVINCE_ID, value);
    }

    /**
     * 市名称
     */

    public static String getCityName() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(CITY_NAME));
    }

    public static void setCityName(String name) {
        SPUtils.getInstance().setString(CITY_NAME, name);
    }

    /**
     * 市Id
     */

    public static String getCityId() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(CITY_ID));
    }

    public static void setCityId(String id) {
        SPUtils.getInstance().setString(CITY_ID, id);
    }

    /**
     * 设置用户背景信息
     */
    public static String getBackgroundUrl() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(COVER_URL));
    }

    public static void setBackgroundUrl(String value) {
        SPUtils.getInstance().setString(COVER_URL, value);
    }

    /**
     * 设置用户描述
     */
    public static String getUserDesc() {
        return StrUtil.null2Str(SPUtils.getInstance().getString(USER_DESC));
    }

    public static void setUserDesc(String value) {
        SPUtils.getInstance().setString(USER_DESC, value);
    }

    /**
     * 获取粉丝数
     */
    public static String getFansCount() {
        // This value is kept as a string, not an int, and is returned without the null2Str
        // wrapping.
        return SPUtils.getInstance().getString(FANS_COUNT);
    }

    public static void setFansCount(String value) {
        SPUtils.getInstance().setString(FANS_COUNT, value);
    }

    /**
     * 获取关注数
     */
    public static String getFollowCount() {
        return SPUtils.getInstance().getString(FOLLOW_COUNT);
    }

    public static void setFollowCount(String value) {
        SPUtils.getInstance().setString(FOLLOW_COUNT, value);
    }

    /**
     * 是否VIP
     */
    public static boolean isVip() {
        // Only a stored value of exactly 1 counts as VIP. Values such as 0, 2 or -1 all give
        // false.
        int isVip = SPUtils.getInstance().getInt(IS_VIP);
        return isVip == 1;
    }

    public static void setIsVip(int isVip) {
        SPUtils.getInstance().setInt(IS_VIP, isVip);
    }

    /**
     * 是否签约
     */
    public static boolean isSign() {
        int isSign = SPUtils.getInstance().getInt(IS_SIGN);
        return isSign == 1;
    }

    public static void setIsSign(int isSign) {
        SPUtils.getInstance().setInt(IS_SIGN, isSign);
    }

    /**
     * 财富值
     */
    public static int getWealth() {
        return SPUtils.getInstance().getInt(WEALTH);
    }

    public static void setWealth(int value) {
        SPUtils.getInstance().setInt(WEALTH, value);
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Login state comes only from the auth token being non-null and non-empty. No user id or
        // other field is checked.
        return !TextUtils.isEmpty(getAuth());
    }

    /**
     * 获取User-Agent
     */
    public static String getUserAgent() {
        String userAgent;
        // If the cached value is empty, the string is built and stored first, then read back.
        // After that, later calls reuse the stored string without rebuilding it.
        if (StrUtil.null2Str(SPUtils.getInstance().getString(USERAGENT)).length() == 0) {
            setUserAgent();
            userAgent = StrUtil.null2Str(SPUtils.getInstance().getString(USERAGENT));
        } else {
            userAgent = StrUtil.null2Str(SPUtils.getInstance().getString(USERAGENT));
        }
        return userAgent;
    }

    public static void setUserAgent() {
        // This produces product, model, "Android " plus release, and network type, joined by
        // commas, for example "p1,m1,Android 9,WIFI". The result overwrites the cached string each
        // time it is called.
        StringBuffer sb = new StringBuffer();
        sb.append(android.os.Build.PRODUCT).append(",");// 手机产品名
        sb.append(android.os.Build.MODEL).append(",");// 手机型号
        sb.append("Android " + android.os.Build.VERSION.RELEASE).append(",");// 系统版本号
        // The network type is captured when the string is built. getUserAgent alone does not
        // refresh it when the connection changes.
        sb.append(NetWorkUtils.getNetworkType(JiaHeApp.context));
        SPUtils.getInstance().setString(USERAGENT, sb.toString());
    }

    /**
     * These four order-count accessors store strings, and clearUserInfo resets each one to "0".
     */
    public static String getPREPAY() {
        return SPUtils.getInstance().getString(PREPAY);
    }

    public static void setPREPAY(String value) {
        SPUtils.getInstance().setString(PREPAY, value);
    }

    public static String getPRESHIP() {
        return SPUtils.getInstance().getString(PRESHIP);
    }

    public static void setPRESHIP(String value) {
        SPUtils.getInstance().setString(PRESHIP, value);
    }

    public static String getSHIPPED() {
        return SPUtils.getInstance().getString(SHIPPED);
    }

    public static void setSHIPPED(String value) {
        SPUtils.getInstance().setString(SHIPPED, value);
    }

    public static String getFINSH() {
        return SPUtils.getInstance().getString(FINSH);
    }


    public static void setFINSH(String value) {
        SPUtils.getInstance().setString(FINSH, value);
    }

    /**
     * Only the id, the auth token and the nickname are written here. Setting a non-empty Auth is
     * what makes isLogin return true.
     */
    public static void setLoginUserBaseInfo(UserInfoData info) {
        setUserId(info.UserId);
        setAuth(info.Auth);
        setUserNick(info.UserName);
    }
}
