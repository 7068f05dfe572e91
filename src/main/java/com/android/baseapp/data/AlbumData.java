/*
 * A plain bean describing an album: its title, cover, intro and content text, user id, name and
 * avatar, and its counters. Getters return stored values unchanged and setters accept any value,
 * null included. Unset String fields therefore read as null and RecipeCount reads as 0.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class AlbumData implements JsonInterface {

    /**
     * RecipeCount is the only int field. ViewCount and LikeCount are Strings, so a missing value
     * is null rather than 0, and callers must parse them before doing arithmetic.
     */
    private int RecipeCount;
    private String Title;
    private String Collection;
    private String ViewCount;
    /**
     * Id and AlbumId are two separate fields, each with its own getter and setter, and nothing
     * keeps them in step.
     */
    private String Id;
    private String UserName;
    private String AlbumId;
    private String Cover;
    private String UserId;
    private String Intro;
    /**
     * Intro and Content are stored separately; neither is trimmed or derived from the other.
     */
    private String Content;
    private String LikeCount;
    private String Avatar;

    public String getAlbumId() {
        return AlbumId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getCollection() {
        return Collection;
    }

    public String getContent() {
        return Content;
    }

    public String getCover() {
        return Cover;
    }

    public String getId() {
        return Id;
    }

    public String getIntro() {
        return Intro;
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public int getRecipeCount() {
        return RecipeCount;
    }

    public String getTitle() {
        return Title;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setAlbumId(String AlbumId) {
        this.AlbumId = AlbumId;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public void setCollection(String Collection) {
        this.Collection = Collection;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public void setLikeCount(String LikeCount) {
        this.LikeCount = LikeCount;
    }

    public void setRecipeCount(int RecipeCount) {
        this.RecipeCount = RecipeCount;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setViewCount(String ViewCount) {
        this.ViewCount = ViewCount;
    }
}
