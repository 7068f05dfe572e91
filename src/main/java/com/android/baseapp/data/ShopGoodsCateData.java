/*
 * Pairs a Count with a list of ShopGoodsListCate; the two are set separately, so Count need not
 * equal the list size, and the list is null until setList runs.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ShopGoodsCateData implements JsonInterface {

    private int Count;
    private List<ShopGoodsListCate> List;


    public int getCount() {
        return Count;
    }

    public List<ShopGoodsListCate> getList() {
        return List;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setList(List<ShopGoodsListCate> List) {
        this.List = List;
    }
}
