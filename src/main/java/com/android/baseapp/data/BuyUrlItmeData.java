/*
 * A bean for one purchase entry with Id, Name, Price, Img and Url strings.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class BuyUrlItmeData implements JsonInterface {

    private String Name;
    private String Price;
    private String Id;
    private String Img;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getImg() {
        // Img, Name and Price are read null-safe: a null field comes back as an empty string.
        // getId and getUrl, by contrast, still return null when unset.
        return Img == null ? "" : Img;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public String getPrice() {
        return Price == null ? "" : Price;
    }

    public String getUrl() {
        return Url;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
