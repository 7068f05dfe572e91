/*
 * Describes one goods block for a list: id, cover, name, url, a stored item type and an optional
 * nested ShopGoodsCateData with its own count and goods. Unlike ShopData, getItemType returns
 * whatever setItemType stored, which is 0 until set.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

@SuppressWarnings("all")
public class ShopGoodsData implements ListItem,JsonInterface, Serializable {

    private String Id;
    private String Cover;
    private String Name;
    private int ItemType;
    private String Url;
    /**
     * Nested category data, null unless setShopGoodsCate is called, so callers must check it
     * before reading its list.
     */
    private ShopGoodsCateData ShopGoodsCate;


    public String getCover() {
        return Cover;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }


    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public ShopGoodsCateData getShopGoodsCate() {
        return ShopGoodsCate;
    }

    public void setShopGoodsCate(ShopGoodsCateData shopGoodsCate) {
        ShopGoodsCate = shopGoodsCate;
    }
}
