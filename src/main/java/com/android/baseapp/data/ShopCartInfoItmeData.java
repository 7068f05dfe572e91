/*
 * Holds one cart line item: cover, title, price, two type id/name pairs for the chosen options,
 * quantity and stock, all as strings. Getters and setters pass values through with no checks, and
 * only Number starts non-null.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 注释:购物车详情
 */
public class ShopCartInfoItmeData implements JsonInterface {

    private String Cover;
    /**
     * Kept as text, so callers doing arithmetic must parse it; the default "1" lasts only until
     * setNumber runs, and setNumber(null) replaces it with null.
     */
    private String Number = "1";           //数量（默认1）
    private String Price;
    private String Title;
    private String Type1Id;
    private String Type1Name;
    private String Type2Id;
    private String Type2Name;
    private String Stock;                  //库存

    public String getCover() {
        return Cover;
    }

    public String getNumber() {
        return Number;
    }

    public String getPrice() {
        return Price;
    }

    public String getTitle() {
        return Title;
    }

    public String getType1Id() {
        return Type1Id;
    }

    public String getType1Name() {
        return Type1Name;
    }

    public String getType2Id() {
        return Type2Id;
    }

    public String getType2Name() {
        return Type2Name;
    }

    public String getStock() {
        return Stock;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType1Id(String Type1Id) {
        this.Type1Id = Type1Id;
    }

    public void setType1Name(String Type1Name) {
        this.Type1Name = Type1Name;
    }

    public void setType2Id(String Type2Id) {
        this.Type2Id = Type2Id;
    }

    public void setType2Name(String Type2Name) {
        this.Type2Name = Type2Name;
    }

    /**
     * The only writer of Stock, under this exact name; a caller looking for setStock will not find
     * it.
     */
    public void setsStock(String sStock) {
        this.Stock = sStock;
    }

}
