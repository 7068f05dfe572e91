/*
 * Holds two banner entries, Left and Right, each a picture string and a link string with identical
 * accessors; both entries are null until set.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ShopBannerMiniData implements JsonInterface {
    private LeftBean Left;
    private RightBean Right;

    public LeftBean getLeft() {
        return Left;
    }

    public void setLeft(LeftBean Left) {
        this.Left = Left;
    }

    public RightBean getRight() {
        return Right;
    }

    public void setRight(RightBean Right) {
        this.Right = Right;
    }

    /**
     * Non-static inner class, so a LeftBean can only be created with an enclosing
     * ShopBannerMiniData, as in outer.new LeftBean().
     */
    public class LeftBean implements JsonInterface {
        private String PicUrl;

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        private String Url;
    }

    /**
     * Same shape as LeftBean but a separate type, so a LeftBean cannot be assigned where a
     * RightBean is expected.
     */
    public class RightBean implements JsonInterface {
        private String PicUrl;

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        private String Url;
    }
}
