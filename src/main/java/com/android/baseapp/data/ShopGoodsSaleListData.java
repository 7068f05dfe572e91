/*
 * Holds one sale entry: cover, goods id, normal and sale price, sale start and end time, stock
 * count, subtitle and title, all as strings. Two getter names and two setter names map to the same
 * Title field.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ShopGoodsSaleListData implements JsonInterface {

    private String Cover;
    private String GoodsId;
    /**
     * Price and SalePrice are independent strings, and nothing here derives one from the other;
     * the sale times below are likewise stored raw and unchecked.
     */
    private String Price;
    private String SaleEndTime;
    private String SalePrice;
    private String SaleStartTime;
    private String StockCount;              //库存-->数量
    private String SubTitle;
    private String Title;

    public String getCover() {
        return Cover;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public String getPrice() {
        return Price;
    }

    public String getSaleEndTime() {
        return SaleEndTime;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public String getSaleStartTime() {
        return SaleStartTime;
    }

    public String getStockCount() {
        return StockCount;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    /**
     * getTiTle and getTitle both return Title, so either one reads whatever the last call to
     * setTiTle or setTitle wrote.
     */
    public String getTiTle() {
        return Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setSaleEndTime(String SaleEndTime) {
        this.SaleEndTime = SaleEndTime;
    }

    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    public void setSaleStartTime(String SaleStartTime) {
        this.SaleStartTime = SaleStartTime;
    }

    public void setStockCount(String StockCount) {
        this.StockCount = StockCount;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    /**
     * Writes the same Title field as setTitle; if both are called, the value from whichever ran
     * last wins.
     */
    public void setTiTle(String Title) {
        this.Title = Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
