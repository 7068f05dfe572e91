/*
 * Carries the data for one goods detail page: ids and titles, several price strings, stock, sales
 * and comment counts, image and detail lists, sale timing, favorite state, and nested coupon,
 * share, comment and category objects. Each accessor reads or writes one field directly with no
 * conversion or checks. Object and String fields stay null until set, while the int and float
 * fields start at 0.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 注释: 商品详情
 */
public class ShopGoodsInfoData implements JsonInterface {

    /**
     * Nested objects defined elsewhere in the data package; each is null until its setter runs, so
     * readers must check before use.
     */
    private CateInfoData CateInfo;
    private CouponData Coupon;
    private ShareBean Share;
    private CommentListBean Comment;
    /**
     * GoodsId is an int here, while ShopGoodsListCate and ShopGoodsSaleListData keep GoodsId as a
     * String, so matching them needs a conversion.
     */
    private int GoodsId;
    private String Title;
    private String SubTitle;
    /**
     * Price, FinalPrice and SalePrice are separate strings; nothing here derives one from another,
     * so each must be set on its own.
     */
    private String Price;
    private String FinalPrice;
    private String ExpressPrice;           //快递--->费用
    private String StockCount;             //库存--->数量
    private String SaleCount;              //销量--->数量
    private String Status;
    private List<DetailData> Detail;
    private List<ShowImgUrlData> ShowImgUrl;
    /**
     * CartCount is an int while StockCount and SaleCount are strings, so comparing the cart
     * quantity with stock means parsing StockCount first.
     */
    private int CartCount;                //购物车--->数量
    /**
     * A float that reads 0.0 until setStarNum is called.
     */
    private float StarNum;
    /**
     * CommentCount and FavoriteCount are strings, even though CartCount and IsFavorite are ints.
     */
    private String CommentCount;
    private String SaleType;
    private String CoverVer;
    /**
     * Sale start and end times are stored as raw strings; nothing parses them or checks their
     * order, so an end before the start is kept as given.
     */
    private String SaleStartTime;
    private String SaleEndTime;
    private String SalePrice;
    private List<SaleInfoData> SaleInfo;
    private String FavoriteCount;
    /**
     * An int flag that defaults to 0; its getter and setter sit at the end of the class, next to
     * those for FavoriteCount.
     */
    private int IsFavorite;
    public CateInfoData getCateInfo() {
        return CateInfo;
    }

    public CouponData getCoupon() {
        return Coupon;
    }

    public ShareBean getShare() {
        return Share;
    }

    public CommentListBean getComment() {
        return Comment;
    }

    public int getGoodsId() {
        return GoodsId;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getPrice() {
        return Price;
    }

    public String getFinalPrice() {
        return FinalPrice;
    }

    public String getExpressPrice() {
        return ExpressPrice;
    }

    public String getStockCount() {
        return StockCount;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public String getStatus() {
        return Status;
    }

    public List<DetailData> getDetail() {
        return Detail;
    }

    public List<ShowImgUrlData> getShowImgUrl() {
        return ShowImgUrl;
    }

    public int getCartCount() {
        return CartCount;
    }

    public float getStarNum() {
        return StarNum;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public String getSaleType() {
        return SaleType;
    }

    public String getCoverVer() {
        return CoverVer;
    }

    public String getSaleStartTime() {
        return SaleStartTime;
    }

    public String getSaleEndTime() {
        return SaleEndTime;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public List<SaleInfoData> getSaleInfo() {
        return SaleInfo;
    }

    public void setCateInfo(CateInfoData CateInfo) {
        this.CateInfo = CateInfo;
    }

    public void setCoupon(CouponData Coupon) {
        this.Coupon = Coupon;
    }

    public void setShare(ShareBean Share) {
        this.Share = Share;
    }

    public void setComment(CommentListBean Comment) {
        this.Comment = Comment;
    }

    public void setGoodsId(int GoodsId) {
        this.GoodsId = GoodsId;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setFinalPrice(String FinalPrice) {
        this.FinalPrice = FinalPrice;
    }

    public void setExpressPrice(String ExpressPrice) {
        this.ExpressPrice = ExpressPrice;
    }

    public void setStockCount(String StockCount) {
        this.StockCount = StockCount;
    }

    public void setSaleCount(String SaleCount) {
        this.SaleCount = SaleCount;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setDetail(List<DetailData> Detail) {
        this.Detail = Detail;
    }

    public void setShowImgUrl(List<ShowImgUrlData> ShowImgUrl) {
        this.ShowImgUrl = ShowImgUrl;
    }

    public void setCartCount(int CartCount) {
        this.CartCount = CartCount;
    }

    public void setStarNum(float StarNum) {
        this.StarNum = StarNum;
    }

    public void setCommentCount(String CommentCount) {
        this.CommentCount = CommentCount;
    }

    public void setSaleType(String SaleType) {
        this.SaleType = SaleType;
    }

    public void setCoverVer(String CoverVer) {
        this.CoverVer = CoverVer;
    }

    public void setSaleStartTime(String SaleStartTime) {
        this.SaleStartTime = SaleStartTime;
    }

    public void setSaleEndTime(String SaleEndTime) {
        this.SaleEndTime = SaleEndTime;
    }

    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    public void setSaleInfo(List<SaleInfoData> SaleInfo) {
        this.SaleInfo = SaleInfo;
    }

    public void setFavoriteCount(String favoriteCount) {
        FavoriteCount = favoriteCount;
    }

    public String getFavoriteCount() {
        return FavoriteCount;
    }

    public void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }
}
