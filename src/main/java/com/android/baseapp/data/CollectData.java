/*
 * Holds one entry of a collected-items list as fields with getters and setters. It implements
 * MultiItemEntity so a multi-type list adapter can choose a row layout from it, and it also
 * implements JsonInterface. The Mode field does double duty: getMode/getItemType read it and
 * setMode/setItemType write it, so the item's view type always equals its collect type. Counts and
 * the digg flag are strings, and isChecked is a separate local flag that no other field depends
 * on.
 */
package com.android.baseapp.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvonix.commons.util.JsonInterface;

/**
 * 收藏列表Data
 */

public class CollectData implements MultiItemEntity, JsonInterface {

    private String AppUrl;//分享时链接地址
    /**
     * Kept as text like DiggCount and ViewCount, so callers must parse before doing arithmetic,
     * and a null or non-numeric value would fail parsing.
     */
    private String CommentCount;//评论数
    private String Cover;//封面图
    private String CreateTime;//收藏时间
    private String DESC;
    private String DiggCount;//点赞数
    /**
     * A String rather than a boolean, so callers test its text value.
     */
    private String IsDigg;//是否已点赞
    /**
     * Also the adapter item type; getItemType and setItemType use this same field.
     */
    private int Mode;//收藏类型
    private String Title;//标题
    private String TopicId;//topicId
    private UserInfoData UserInfo;
    private String ViewCount;//浏览数

    //自用标识，编辑状态下是否选中
    private boolean isChecked;

    public String getAppUrl() {
        return AppUrl;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public String getCover() {
        return Cover;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDESC() {
        return DESC;
    }

    public String getDiggCount() {
        return DiggCount;
    }

    public String getIsDigg() {
        return IsDigg;
    }

    public int getMode() {
        return Mode;
    }

    public String getTitle() {
        return Title;
    }

    public String getTopicId() {
        return TopicId;
    }

    public UserInfoData getUserInfo() {
        return UserInfo;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAppUrl(String AppUrl) {
        this.AppUrl = AppUrl;
    }

    /**
     * Only tracks edit-mode selection and leaves the other fields untouched.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCommentCount(String CommentCount) {
        this.CommentCount = CommentCount;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setDESC(String DESC) {
        this.DESC = DESC;
    }

    public void setDiggCount(String DiggCount) {
        this.DiggCount = DiggCount;
    }

    public void setIsDigg(String IsDigg) {
        this.IsDigg = IsDigg;
    }

    public void setMode(int Mode) {
        this.Mode = Mode;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setTopicId(String TopicId) {
        this.TopicId = TopicId;
    }

    public void setUserInfo(UserInfoData UserInfo) {
        this.UserInfo = UserInfo;
    }

    public void setViewCount(String ViewCount) {
        this.ViewCount = ViewCount;
    }

    @Override
    public int getItemType() {
        // Returning Mode lets the adapter pick the layout registered for that type, e.g. Mode 2
        // selects whatever layout was added for type 2.
        return Mode;
    }

    public void setItemType(int type) {
        this.Mode = type;
    }
}
