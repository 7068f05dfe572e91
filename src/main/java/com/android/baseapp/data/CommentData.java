/*
 * A serializable comment list entry with a user id, nick and avatar, creation time, content,
 * reward title and subtitle, comment id, category info and an IsVip int. Its item type is fixed at
 * 0.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class CommentData implements ListItem, JsonInterface, Serializable {
    /**
     * These Strings start as empty, so a new instance returns "" rather than null. A setter called
     * with null still stores null, and these getters then return it.
     */
    private String UserId         = "";
    private String UserNick       = "";
    private String UserAvatar     = "";
    private String CreateTime     = "";
    private String Content        = "";
    private String RewardTitle    = "";
    private String RewardSubTitle = "";
    private String CommentId      = "";
    /**
     * CateInfo alone starts null, but its getter maps null to "", so getCateInfo never returns
     * null.
     */
    private String CateInfo;// 分类信息
    /**
     * IsVip is an int, so an unset value reads as 0; no value is given a meaning here.
     */
    private int    IsVip;

    public String getCateInfo() {
        return CateInfo == null ? "" : CateInfo;
    }

    public String getCommentId() {
        return CommentId;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getIsVip() {
        return IsVip;
    }

    @Override
    public int getItemType() {
        // Always 0, independent of the stored fields.
        return 0;
    }

    public String getRewardSubTitle() {
        return RewardSubTitle;
    }

    public String getRewardTitle() {
        return RewardTitle;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setCateInfo(String cateInfo) {
        this.CateInfo = cateInfo;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public void setRewardSubTitle(String rewardSubTitle) {
        RewardSubTitle = rewardSubTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        RewardTitle = rewardTitle;
    }

    public void setUserAvatar(String UserAvatar) {
        this.UserAvatar = UserAvatar;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }
}
