/*
 * Splits a cart response into three lists: Normal and Invalid share the NormalCartData type, while
 * Recommend holds ShopGoodsListCate items. Each list is null until its setter runs, so readers
 * must check before iterating.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 注释:购物车数据
 *      普通购物车
 *      失效购物车
 */
public class ShopCartListData implements JsonInterface {

    private List<NormalCartData> Invalid;
    private List<NormalCartData> Normal;
    private List<ShopGoodsListCate> Recommend;

    public List<NormalCartData> getInvalid() {
        return Invalid;
    }

    public List<NormalCartData> getNormal() {
        return Normal;
    }

    public List<ShopGoodsListCate> getRecommend() {
        return Recommend;
    }

    public void setInvalid(List<NormalCartData> Invalid) {
        this.Invalid = Invalid;
    }

    public void setNormal(List<NormalCartData> Normal) {
        this.Normal = Normal;
    }

    public void setRecommend(List<ShopGoodsListCate> Recommend) {
        this.Recommend = Recommend;
    }
}
