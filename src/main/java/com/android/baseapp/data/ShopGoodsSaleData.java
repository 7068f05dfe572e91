/*
 * Pairs a Count with a list of ShopGoodsSaleListData; the two are set separately, so the list size
 * may differ from Count, and the list stays null until set.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ShopGoodsSaleData implements JsonInterface {

    private int Count;
    private List<ShopGoodsSaleListData> List;

    public int getCount() {
        return Count;
    }

    public List<ShopGoodsSaleListData> getList() {
        return List;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setList(List<ShopGoodsSaleListData> List) {
        this.List = List;
    }

}
