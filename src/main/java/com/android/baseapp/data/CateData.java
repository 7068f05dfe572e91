/*
 * A category bean with an int Id and Desc, ImgUrl and Name strings, each read and written through
 * plain accessors.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class CateData implements JsonInterface {
    private String Desc;
    /**
     * Id is an int, so an unset id reads as 0 rather than null.
     */
    private int    Id;
    private String ImgUrl;
    private String Name;

    public String getDesc() {
        return Desc;
    }

    public int getId() {
        return Id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getName() {
        return Name;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
