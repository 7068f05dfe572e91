/*
 * Holds one topic (article) as the server sends it: its text, author, counters, viewer flags,
 * images, tags, comments, recommendations, share and ad data. Field names are capitalised to match
 * the JSON keys. TopicActions.loadArticle fills an instance through JsonUtil.jsonStringToObject
 * and then hands it to the view callback. Every member is a plain getter or setter with no checks,
 * so any key missing from the response leaves its field at null or 0. TagsBean and UserAd are
 * inner (non-static) classes, so each of their instances belongs to an enclosing TopicData.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.ArrayList;
import java.util.List;

public class TopicData implements JsonInterface {

    private int ArticleHide;//是否显示隐藏标题
    private int ArticleId;
    private CommentListBean Comment;//评论列表
    /**
     * The count comes from the server as its own value; it is kept apart from Comment and is never
     * recomputed from that list here.
     */
    private int CommentCount;
    private String Content;
    private String CreateTime;
    private int DiggCount;
    private int FavoriteCount;
    private String HttpLink;
    private List<ImgListData> ImgList;
    /**
     * IsDigg, IsFavorite and IsFollow are kept as ints exactly as the server sends them; nothing
     * in this class turns them into booleans.
     */
    private int IsDigg;
    private int IsFavorite;
    private int IsFollow; // 是否关注该用户
    /**
     * Declared as ArrayList, unlike the other lists, so its getter and setter also use the
     * concrete type.
     */
    private ArrayList<ArticleItmeListData> RecommendArticleList;
    private RecommendShopGoods RecommendGoodsList;
    private ShareBean Share;
    private List<TagsBean> Tags;
    private String Title;
    private int Type;//帖子类型
    private String TypeData;//每种类型下相关数据
    private String TypeLen;//视频 音频长度
    private UserInfoData UserInfo;
    private UserAd UserAd;
    private String VideoCover;
    /**
     * A String, unlike the int counters above, so it is shown as received and never parsed.
     */
    private String ViewCount;
    public int getArticleHide() {
        return ArticleHide;
    }

    public int getArticleId() {
        return ArticleId;
    }

    public CommentListBean getComment() {
        return Comment;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getDiggCount() {
        return DiggCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public String getHttpLink() {
        return HttpLink;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this topic.
     */
    public List<ImgListData> getImgList() {
        return ImgList;
    }

    public int getIsDigg() {
        return IsDigg;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public ArrayList<ArticleItmeListData> getRecommendArticleList() {
        return RecommendArticleList;
    }

    public ShareBean getShare() {
        return Share;
    }

    public List<TagsBean> getTags() {
        return Tags;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getTypeData() {
        return TypeData;
    }

    public String getTypeLen() {
        return TypeLen;
    }

    /**
     * The return type is written in full to name the nested UserAd class, which has the same
     * simple name as the field.
     */
    public com.android.baseapp.data.TopicData.UserAd getUserAd() {
        return UserAd;
    }

    public UserInfoData getUserInfo() {
        return UserInfo;
    }

    public String getVideoCover() {
        return VideoCover;
    }
    public String getViewCount() {
        return ViewCount;
    }



    public void setArticleHide(int articleHide) {
        ArticleHide = articleHide;
    }

    public void setArticleId(int articleId) {
        ArticleId = articleId;
    }

    public void setComment(CommentListBean comment) {
        Comment = comment;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDiggCount(int diggCount) {
        DiggCount = diggCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public void setHttpLink(String httpLink) {
        HttpLink = httpLink;
    }

    public void setImgList(List<ImgListData> imgList) {
        ImgList = imgList;
    }

    public void setIsDigg(int isDigg) {
        IsDigg = isDigg;
    }

    public void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public void setRecommendArticleList(ArrayList<ArticleItmeListData> recommendArticleList) {
        RecommendArticleList = recommendArticleList;
    }

    /**
     * RecommendGoodsList holds a single RecommendShopGoods object, despite the List in its name.
     */
    public RecommendShopGoods getRecommendGoodsList() {
        return RecommendGoodsList;
    }

    public void setRecommendGoodsList(RecommendShopGoods recommendGoodsList) {
        RecommendGoodsList = recommendGoodsList;
    }

    public void setShare(ShareBean share) {
        Share = share;
    }

    public void setTags(List<TagsBean> tags) {
        Tags = tags;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeData(String typeData) {
        TypeData = typeData;
    }

    public void setTypeLen(String typeLen) {
        TypeLen = typeLen;
    }

    public void setUserAd(com.android.baseapp.data.TopicData.UserAd userAd) {
        UserAd = userAd;
    }

    public void setUserInfo(UserInfoData userInfo) {
        UserInfo = userInfo;
    }

    public void setVideoCover(String videoCover) {
        VideoCover = videoCover;
    }

    public void setViewCount(String viewCount) {
        ViewCount = viewCount;
    }

    /**
     * One tag entry, read only for its Name. Because it is an inner class, it can only be created
     * with an enclosing TopicData.
     */
    public class TagsBean implements JsonInterface {

        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }


    /**
     * Ad attached to the topic: an image address and the address to open on click, both kept as
     * plain strings.
     */
    public class UserAd implements JsonInterface{
        private String ImgUrl;
        private String ClickUrl;

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getClickUrl() {
            return ClickUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public void setClickUrl(String clickUrl) {
            ClickUrl = clickUrl;
        }
    }

}
