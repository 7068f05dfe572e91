/*
 * User profile record whose public fields are filled from JSON and read directly. Sorting uses
 * FirstWord, then UserName. Equality and hashing use UserId alone, so two records with the same id
 * are equal whatever their names.
 */
package com.android.baseapp.data;

import android.support.annotation.NonNull;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoData implements ListItem, JsonInterface, Comparable<UserInfoData>, Serializable {
    public String Auth;
    public String Avatar;
    public String BackGround;
    public String FanCount;
    public String FansCount;//粉丝数
    public int Gender;
    public String Intro;
    public int IsFollow;
    public int IsSign;
    public int IsVip;
    public String Mobile;
    /**
     * The order counters start at "0" so they read as zero when the response leaves them out.
     */
    public String PrePay = "0";
    public String PreShip = "0";
    public String Shipped = "0";
    public String Finish = "0";
    public String UserName;
    public int Wealth;
    public String TopicCount;
    public String  AppUrl;

    /**
     * Always 0, so every user record reports the same list item type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public int Unbind;

    public String FollowCount;

    public String FirstWord;

    public String FromWayType;

    public UserInfoData(String userName, String firstWord) {
        UserName = userName;
        FirstWord = firstWord;
    }

    public UserInfoData(String userName) {
        UserName = userName;
    }

    public UserInfoData() {
    }

    /**
     * When FirstWord ties, the order falls back to a case-insensitive UserName comparison.
     * UserName must then be non-null on both sides, or compareToIgnoreCase throws.
     */
    @Override
    public int compareTo(@NonNull UserInfoData userInfo) {
        int i = firstWordCompare(userInfo);
        if (i == 0) {
            i = UserName.compareToIgnoreCase(userInfo.UserName);
        }
        return i;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof UserInfoData) {
            UserInfoData userInfoData = (UserInfoData) o;
            if (UserId == userInfoData.UserId) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return UserId;
    }

    /**
     * Puts null first, then letters in case-insensitive order, with "#" last among the non-null
     * values. Example: null < "a" < "B" < "#", and "#" against "#" gives 0.
     */
    public int firstWordCompare(@NonNull UserInfoData userInfo) {
        int result = 0;
        if (FirstWord == null) {
            if (userInfo.FirstWord != null) {
                result = -1;
            }
        } else {
            if (userInfo.FirstWord == null) {
                result = 1;
            } else if (FirstWord.equals("#")) {
                if (!userInfo.FirstWord.equals("#")) {
                    result = 1;
                }
            } else if (userInfo.FirstWord.equals("#")) {
                result = -1;
            } else {
                result = FirstWord.compareToIgnoreCase(userInfo.FirstWord);
            }
        }
        return result;
    }

    public int UserId;

    /**
     * Implemented elsewhere to hand back a cached UserInfoData and to answer isHome.
     */
    public interface UserInfoCache {
        //获取用户信息
        public UserInfoData getuseCache();

        public boolean isHome();
    }


}
