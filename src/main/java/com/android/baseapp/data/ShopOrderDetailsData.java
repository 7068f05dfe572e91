/*
 * Holds one order's details: delivery name, phone and address, several price strings, order id,
 * raw status with display names, goods count, order time and the list of goods. Accessors copy
 * references in and out with no checks, and every field stays null until set.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Writing an instance with Java serialization also writes GoodsCache and each GoodsInfoData in it,
 * so those elements must be Serializable or a NotSerializableException is thrown.
 */
public class ShopOrderDetailsData implements JsonInterface, Serializable {

    private String AddrInfo;
    private String AddrMobile;
    private String AddrName;
    /**
     * Cash, coupon, express, goods and pay amounts are separate strings; nothing here sums them or
     * checks PayPrice against the others.
     */
    private String CashPrice;
    private String CouponPrice;
    private String ExpressPrice;
    private String GoodsPrice;
    private String OrderId;
    /**
     * The raw status and its two display names are set independently, so nothing keeps them in
     * agreement.
     */
    private String OrderStatus;
    private String OrderStatusName;
    private String OrderStatusSubName;
    /**
     * Set on its own, so it need not equal the size of GoodsCache.
     */
    private String GoodsCount;
    private String OrderTime;
    private String PayPrice;
    private List<GoodsInfoData> GoodsCache;

    public String getAddrInfo() {
        return AddrInfo;
    }

    public String getAddrMobile() {
        return AddrMobile;
    }

    public String getAddrName() {
        return AddrName;
    }

    public String getCashPrice() {
        return CashPrice;
    }

    public String getCouponPrice() {
        return CouponPrice;
    }

    public String getExpressPrice() {
        return ExpressPrice;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public String getOrderStatusSubName() {
        return OrderStatusSubName;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public String getPayPrice() {
        return PayPrice;
    }

    public List<GoodsInfoData> getGoodsCache() {
        return GoodsCache;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setAddrInfo(String addrInfo) {
        AddrInfo = addrInfo;
    }

    public void setAddrMobile(String addrMobile) {
        AddrMobile = addrMobile;
    }

    public void setAddrName(String addrName) {
        AddrName = addrName;
    }

    public void setCashPrice(String cashPrice) {
        CashPrice = cashPrice;
    }

    public void setCouponPrice(String couponPrice) {
        CouponPrice = couponPrice;
    }

    public void setExpressPrice(String expressPrice) {
        ExpressPrice = expressPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public void setOrderStatusSubName(String orderStatusSubName) {
        OrderStatusSubName = orderStatusSubName;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public void setPayPrice(String payPrice) {
        PayPrice = payPrice;
    }

    public void setGoodsCache(List<GoodsInfoData> goodsCache) {
        GoodsCache = goodsCache;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }
}
