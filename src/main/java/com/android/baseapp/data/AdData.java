/*
 * A list entry that carries an ArrayList of AdItemData, each an Img and Url string pair. Its item
 * type comes from the constant override below rather than from a stored field.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.ArrayList;

/**
 * 广告实例，item类型为3
 */
public class AdData extends MulitiListData {
    /**
     * Stays null until setList is called, and getList hands back that same ArrayList.
     */
    private ArrayList<AdItemData> List;

    @Override
    public int getItemType() {
        return 3;
    }

    public ArrayList<AdItemData> getList() {
        return List;
    }

    public void setList(ArrayList<AdItemData> List) {
        this.List = List;
    }

    public static class AdItemData implements JsonInterface {
        private String Img;
        private String Url;

        public String getImg() {
            return Img;
        }

        public String getUrl() {
            return Url;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
