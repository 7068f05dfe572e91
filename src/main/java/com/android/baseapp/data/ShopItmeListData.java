/*
 * Gathers one shop page response: a SaleGoodsData block, a list of BannerData and a list of
 * ShopGoodsData. Each field is null until its setter runs, so callers must check before use.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ShopItmeListData implements JsonInterface {

    private SaleGoodsData SaleGoods;
    private List<BannerData> Banner;
    private List<ShopGoodsData> ShopGoods;

    public List<BannerData> getBanner() {
        return Banner;
    }

    public SaleGoodsData getSaleGoods() {
        return SaleGoods;
    }

    public List<ShopGoodsData> getShopGoods() {
        return ShopGoods;
    }

    public void setBanner(List<BannerData> Banner) {
        this.Banner = Banner;
    }

    public void setSaleGoods(SaleGoodsData SaleGoods) {
        this.SaleGoods = SaleGoods;
    }

    public void setShopGoods(List<ShopGoodsData> ShopGoods) {
        this.ShopGoods = ShopGoods;
    }

}
