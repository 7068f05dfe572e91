/*
 * Groups fixed code tables as nested enums: user auth kinds, verification code purposes, gender,
 * report targets, extra keys, and permission names paired with refusal messages. Several of these
 * enums override toString to return their code, so concatenating a constant yields its code rather
 * than its name.
 */
package com.android.baseapp.config;

import com.zalvonix.commons.util.ValueKeyUtil;

import java.util.Map;

public class Constant {
    public enum UserAuthType implements ValueKeyUtil.EnumValue<Integer> {
        GeRen(1, "个人"), MeiTi(2, "媒体"), QiYe(3, "企业");

        public final int value;
        public final String content;

        private UserAuthType(int value, String content) {
            this.value = value;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public Integer getValue() {
            // Boxes the int code so the enum fits ValueKeyUtil.EnumValue<Integer>.
            return value;
        }

        /**
         * Declared after the constants, so values() already holds all three when this static field
         * initializes.
         */
        public static final Map<Integer, UserAuthType> MAP = ValueKeyUtil
                .createUnmodifiedMapByEnumValues(UserAuthType
                        .values());
    }

    public enum GetCodeType {
        LOGIN("1"),
        REG("2"),
        RESET_PWD("3"),
        BIND_MOBILE("4");

        public final String name;

        private GetCodeType(String name) {
            this.name = name;
        }

        /**
         * Returns the code string: REG.getName() is "2", while REG.name() stays "REG".
         */
        public String getName() {
            return this.name;
        }

        public String toString() {
            return String.valueOf(this.name);
        }
    }

    // 性别
    public enum GenderType implements ValueKeyUtil.EnumValue<Integer> {

        FAMALE(0, "女"), MALE(1, "男"), NONE(2, "未设置");
        public final int value;
        public final String name;


        private GenderType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Returns the display label, not the constant name: MALE.getName() is "男", while
         * MALE.name() is "MALE".
         */
        public String getName() {
            return name;
        }

        @Override
        public Integer getValue() {
            return this.value;
        }

        public static final Map<Integer, GenderType> MAP = ValueKeyUtil
                .createUnmodifiedMapByEnumValues(GenderType
                        .values());

        /**
         * Gives the numeric code as text; for example, NONE becomes "2".
         */
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public enum ReportType {
        UNKNOW("0"),
        PRODUCT("1"),
        TOPIC("2"),
        GOODS("3"),
        USER("4");

        public final String value;

        private ReportType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the same string as getValue; for example, GOODS prints as "3".
         */
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public enum KeyStatus {
        IS_EDIT("is_edit"), // 是否编辑，
        SOURCE_TYPE("source_type"),
        SOURCE_TYPE_ACTIVITY("source_type_activity"),
        BABY_ID("baby_id"),
        USER_ID("user_id"),
        SHARE("share"),
        POSITION("position"),
        KEY("key"),
        TITLE("title");
        /**
         * Holds the key string for each constant; for example, USER_ID.value is "user_id".
         */
        public String value;

        private KeyStatus(String value) {
            this.value = value;
        }
    }


    public enum PERMISSONURL {
        // 录音
        RECORD("android.permission.RECORD_AUDIO", "你已拒绝录音权限，请在设置或安全中心里开启"),
        // 拍照
        CAMERA("android.permission.CAMERA", "你已拒绝拍照权限，请在设置或安全中心里开启"),

        // 存储
        EXTRA_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "你已拒绝存储权限，请在设置或安全中心里开启");


        public final String errorMsg;
        public final String value;

        /**
         * value is the Android permission name. errorMsg tells the user the permission was refused
         * and to turn it on in settings or the security center.
         */
        PERMISSONURL(String value, String errorMsg) {
            this.value = value;
            this.errorMsg = errorMsg;
        }
    }
}
