/*
 * Holds one shipping address: an id, receiver name, phone and detail text, each with a getter and
 * setter. It can be built empty and filled through setters, or filled in one step by the
 * four-argument constructor.
 */
package com.android.baseapp.bean;

public class ShopAddress {

    /** 地址id */
    private Long addressId;

    /** 收货人 */
    private String receiverName;

    /** 手机号 */
    private String phone;

    /** 详情 */
    private String detail;

    public ShopAddress(){}
    public ShopAddress(Long addressId, String receiverName, String phone,
                       String detail) {
        super();
        this.addressId = addressId;
        this.receiverName = receiverName;
        this.phone = phone;
        this.detail = detail;

    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setAddressId(Long addressId){
        this.addressId = addressId;
    }


    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The id is a boxed Long, so this returns null for an instance built with the no-argument
     * constructor until setAddressId is called.
     */
    public Long getAddressId() {

        return addressId;
    }
}
