/*
 * Holds one product detail reply: a title, HTML content, a share flag and share payload, a buy URL
 * and buy type, and lists of recommended goods, recommended articles and key/value parameters.
 * Each field has a plain getter and setter and no logic. ProductDetailGoodsView reads the title,
 * the content and both recommendation lists, and ProductDetailCanshu reads ParamsList. Every class
 * here, nested ones included, implements JsonInterface.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ProductDetailData implements JsonInterface {

    /**
     * The identifier is kept as a string, so it is never parsed as a number here.
     */
    private String ProductNewsId;
    private String Title;
    /**
     * HTML body; ProductDetailGoodsView wraps it with WebViewStyleUtil.getHtmlContent and loads it
     * into its WebView.
     */
    private String Content;
    /**
     * Stored as an int, not a boolean; no range is checked here.
     */
    private int IsShare;
    private String BuyUrl;
    /**
     * An int code stored as given, with no validation in this class.
     */
    private int BuyType;
    /**
     * A nested ShareBean; it stays null until it is set.
     */
    private ShareBean Share;
    /**
     * Typed as ShopItemData, which is the type ShopitemView.setItemData receives when
     * ProductDetailGoodsView builds its goods rows.
     */
    private List<ShopItemData> RecommendGoodsList;
    /**
     * Each article's getMode value chooses its row layout in ProductDetailGoodsView.
     */
    private List<ArticleItmeListData> RecommendArticleList;
    /**
     * ProductDetailCanshu renders these as one row each, in list order.
     */
    private List<ParamsListBean> ParamsList;

    public String getProductNewsId() {
        return ProductNewsId;
    }

    public void setProductNewsId(String ProductNewsId) {
        this.ProductNewsId = ProductNewsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getIsShare() {
        return IsShare;
    }

    public void setIsShare(int IsShare) {
        this.IsShare = IsShare;
    }

    public String getBuyUrl() {
        return BuyUrl;
    }

    public void setBuyUrl(String BuyUrl) {
        this.BuyUrl = BuyUrl;
    }

    public int getBuyType() {
        return BuyType;
    }

    public void setBuyType(int BuyType) {
        this.BuyType = BuyType;
    }

    public ShareBean getShare() {
        return Share;
    }

    public void setShare(ShareBean Share) {
        this.Share = Share;
    }


    public List<ShopItemData> getRecommendGoodsList() {
        return RecommendGoodsList;
    }

    public void setRecommendGoodsList(List<ShopItemData> RecommendGoodsList) {
        this.RecommendGoodsList = RecommendGoodsList;
    }


    /**
     * The share payload: title, text, image address and target URL, all kept as strings.
     */
    public static class ShareBean implements JsonInterface {

        private String Title;
        private String Content;
        private String Img;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * A recommended topic with its author as UserInfoData; the counts and the IsDigg flag are
     * strings, so a reader must parse them before doing any arithmetic.
     */
    public static class RecommendTopicListBean implements JsonInterface {

        private String TopicId;
        private String Title;
        private String Cover;
        private UserInfoData UserInfo;
        private String DiggCount;
        private String ViewCount;
        private String AppUrl;

        private String IsDigg;

        public String getTopicId() {
            return TopicId;
        }

        public void setTopicId(String TopicId) {
            this.TopicId = TopicId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public UserInfoData getUserInfo() {
            return UserInfo;
        }

        /**
         * Unlike the other setters this one assigns without this., which works because the
         * parameter is spelt userInfo in lower case and does not shadow the field.
         */
        public void setUserInfo(UserInfoData userInfo) {
            UserInfo = userInfo;
        }


        public String getDiggCount() {
            return DiggCount;
        }

        public void setDiggCount(String DiggCount) {
            this.DiggCount = DiggCount;
        }

        public String getViewCount() {
            return ViewCount;
        }

        public void setViewCount(String ViewCount) {
            this.ViewCount = ViewCount;
        }

        public String getAppUrl() {
            return AppUrl;
        }

        public void setAppUrl(String AppUrl) {
            this.AppUrl = AppUrl;
        }

        public String getIsDigg() {
            return IsDigg;
        }

        public void setIsDigg(String IsDigg) {
            this.IsDigg = IsDigg;
        }
    }

    /**
     * A recommended goods entry; Price is a string, so any parsing or formatting is left to
     * whoever reads it.
     */
    public static class RecommendGoodsListBean implements JsonInterface {

        private String ShopGoodsId;
        private String Title;
        private String Cover;
        private String Price;

        public String getShopGoodsId() {
            return ShopGoodsId;
        }

        public void setShopGoodsId(String ShopGoodsId) {
            this.ShopGoodsId = ShopGoodsId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }

    /**
     * One parameter row; ProductDetailCanshu shows Key as the label and Value as the text beside
     * it.
     */
    public static class ParamsListBean implements JsonInterface {

        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }

    public List<ArticleItmeListData> getRecommendArticleList() {
        return RecommendArticleList;
    }

    /**
     * Assigning without this. works because the lower-case parameter name does not shadow the
     * field.
     */
    public void setRecommendArticleList(List<ArticleItmeListData> recommendArticleList) {
        RecommendArticleList = recommendArticleList;
    }

    public List<ParamsListBean> getParamsList() {
        return ParamsList;
    }

    public void setParamsList(List<ParamsListBean> paramsList) {
        ParamsList = paramsList;
    }
}
