/*
 * Holds one shop goods item for a list: title, cover, url, open id, location, price and promotion
 * price as strings, plus an int goods id and a stored item type. Getters and setters pass values
 * through unchanged.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

@SuppressWarnings("all")
public class ShopItemData implements ListItem, JsonInterface{

    private String Title;
    private String Cover;
    private String Url;
    private String OpenId;
    /**
     * An int that defaults to 0 until set, so a 0 here cannot tell an unset id apart from a real
     * id of 0.
     */
    private int ShopGoodsId;
    private String Location;
    /**
     * Unlike ShopData, which always reports 0, this class returns the ItemType last given to
     * setItemType.
     */
    private int ItemType;
    /**
     * Price and PromotionPrice are independent strings; nothing here compares them or picks which
     * one to show.
     */
    private String Price;
    private String PromotionPrice;

    public String getCover() {
        return Cover;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public String getLocation() {
        return Location;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getPrice() {
        return Price;
    }

    public String getPromotionPrice() {
        return PromotionPrice;
    }

    public int getShopGoodsId() {
        return ShopGoodsId;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setPromotionPrice(String PromotionPrice) {
        this.PromotionPrice = PromotionPrice;
    }

    public void setShopGoodsId(int ShopGoodsId) {
        this.ShopGoodsId = ShopGoodsId;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
