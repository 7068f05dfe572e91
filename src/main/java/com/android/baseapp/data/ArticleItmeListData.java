/*
 * A serializable list entry for an article holding a title, view count, video time, mode, a list
 * of cover images, a UserInfoData and a ThirdAdData. Unlike the entries with a fixed item type, it
 * reports whatever ItemType was stored through setItemType, so one class can report different item
 * types.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class ArticleItmeListData implements ListItem ,JsonInterface ,Serializable{
    private static final long serialVersionUID = 1L;
    private int     ItemType;// item类型显示
    private UserInfoData UserInfo;
    private String       VideoTime;
    private String       ArticleId;
    private int          Mode;
    private List<Covers> Covers;
    private String       Title;
    private String       ViewCount;
    private ThirdAdData mAdData;

    public String getArticleId() {
        return ArticleId;
    }

    public List<Covers> getCovers() {
        return Covers;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public int getMode() {
        return Mode;
    }

    public String getTitle() {
        return Title;
    }

    public UserInfoData getUserInfo() {
        return UserInfo;
    }

    public String getVideoTime() {
        return VideoTime;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setArticleId(String ArticleId) {
        this.ArticleId = ArticleId;
    }

    /**
     * The setter is named setCover (singular) while the getter is getCovers, and both touch the
     * Covers field. Code that looks for a matching setCovers will not find one.
     */
    public void setCover(List<Covers> Cover) {
        this.Covers = Cover;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public void setMode(int Mode) {
        this.Mode = Mode;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUserInfo(UserInfoData UserInfo) {
        this.UserInfo = UserInfo;
    }

    public void setVideoTime(String VideoTime) {
        this.VideoTime = VideoTime;
    }

    public void setViewCount(String ViewCount) {
        this.ViewCount = ViewCount;
    }

    public ThirdAdData getmAdData() {
        return mAdData;
    }

    public void setmAdData(ThirdAdData mAdData) {
        this.mAdData = mAdData;
    }

    /**
     * A non-static inner class, so each Covers instance keeps a reference to its enclosing
     * ArticleItmeListData. Serializing a Covers also serializes that outer object.
     */
    public class Covers implements JsonInterface, Serializable{

        private String Img;

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }
    }
}
