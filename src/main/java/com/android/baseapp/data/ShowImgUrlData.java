/*
 * Pairs a big image link with a regular image link for one goods image; both are strings that stay
 * null until set.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/**
 * 注释: 商品图片链接
 */
public class ShowImgUrlData implements JsonInterface, Serializable {
    private String BigImg;
    private String Img;

    public String getBigImg() {
        return BigImg;
    }

    public String getImg() {
        return Img;
    }

    public void setBigImg(String bigImg) {
        BigImg = bigImg;
    }

    public void setImg(String img) {
        Img = img;
    }
}
