/*
 * Wraps a list of ShowImgUrlData with a Count kept as a String; the two are set separately, so
 * Count is not derived from the list size.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 注释: 商品包图列表
 */
public class ShowImgUrlItmeData implements JsonInterface, Serializable {

    private String Count;
    private List<ShowImgUrlData> List;

    public String getCount() {
        return Count;
    }

    public List<ShowImgUrlData> getList() {
        return List;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setList(List<ShowImgUrlData> list) {
        List = list;
    }
}
