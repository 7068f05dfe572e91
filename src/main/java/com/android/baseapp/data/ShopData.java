/*
 * Holds one shop entry: title, cover, price descriptions, id, type, location and url, with getters
 * and setters that store values unchanged. It is both a ListItem and a JsonInterface, and its item
 * type is fixed rather than stored.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

@SuppressWarnings("all")
public class ShopData implements ListItem,JsonInterface {

    private String PriceDesc;
    private String Title;
    private String Cover;
    private int Id;
    /**
     * Type is its own stored int that getItemType ignores; setType changes only what getType
     * returns.
     */
    private int Type;
    private String OpenId;
    private String Location;
    private String Url;
    private String PromotionPriceDesc;

    public String getCover() {
        return Cover;
    }

    public int getId() {
        return Id;
    }

    public String getLocation() {
        return Location;
    }

    public String getOpenId() {
        return OpenId;
    }

    public String getPriceDesc() {
        return PriceDesc;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public void setPriceDesc(String PriceDesc) {
        this.PriceDesc = PriceDesc;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }


    /**
     * Returns 0 for every instance, so any list that picks its row kind by item type treats all
     * ShopData the same, whatever Type holds.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * PromotionPriceDesc is written only here and read only by its getter; it stays null unless
     * set.
     */
    public void setPromotionPriceDesc(String promotionPriceDesc) {
        PromotionPriceDesc = promotionPriceDesc;
    }

    public String getPromotionPriceDesc() {
        return PromotionPriceDesc;
    }
}
