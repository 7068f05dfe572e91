/*
 * Represents one goods card in a list: cover, goods id, price, title, a stored item type and a
 * list of tags. Each TagsBean pairs a tag text with a colour string.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
   列表
 */
public class ShopGoodsListCate implements ListItem, JsonInterface, Serializable {

    private String Cover;
    private String GoodsId;
    /**
     * Returned by getItemType, so the value stored here decides the row kind; it is 0 until
     * setItemType runs.
     */
    private int ItemType;
    private String Price;
    private String Title;
    private List<TagsBean> Tags;

    public String getCover() {
        return Cover;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public String getPrice() {
        return Price;
    }

    public List<TagsBean> getTags() {
        return Tags;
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

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setTags(List<TagsBean> Tags) {
        this.Tags = Tags;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Declared as a non-static inner class, so each TagsBean can only be created through an
     * enclosing ShopGoodsListCate and keeps a hidden reference to it, which Java serialization
     * also writes out.
     */
    public class TagsBean implements JsonInterface, Serializable {

        private String Colour;
        private String Tag;

        public String getColour() {
            return Colour;
        }

        public String getTag() {
            return Tag;
        }

        public void setColour(String Colour) {
            this.Colour = Colour;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }
    }
}
