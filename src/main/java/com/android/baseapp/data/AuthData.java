/*
 * Groups one VipInfoBean with a list of ListBean entries, each pairing a display Name with a
 * VipType int. VipInfoBean holds a Status, mobile, user name, id number, two photo strings and its
 * own VipType. Every accessor stores or returns values unchanged.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class AuthData implements JsonInterface {

    private VipInfoBean VipInfo;
    /**
     * Null until setList is called; getList returns the stored list itself.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public VipInfoBean getVipInfo() {
        return VipInfo;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public void setVipInfo(VipInfoBean VipInfo) {
        this.VipInfo = VipInfo;
    }

    public static class VipInfoBean implements JsonInterface {

        /**
         * Status is an int, so an unset value reads as 0. These classes give no meaning to any
         * particular number.
         */
        private int Status;
        private String Mobile;
        private String IdPhoto;
        private String EnterprisePhoto;
        private String IdNumber;
        private String UserName;
        private int VipType;

        public String getEnterprisePhoto() {
            return EnterprisePhoto;
        }

        public String getIdNumber() {
            return IdNumber;
        }

        public String getIdPhoto() {
            return IdPhoto;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getStatus() {
            return Status;
        }

        public String getUserName() {
            return UserName;
        }

        public int getVipType() {
            return VipType;
        }

        public void setEnterprisePhoto(String EnterprisePhoto) {
            this.EnterprisePhoto = EnterprisePhoto;
        }

        public void setIdNumber(String IdNumber) {
            this.IdNumber = IdNumber;
        }

        public void setIdPhoto(String IdPhoto) {
            this.IdPhoto = IdPhoto;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setVipType(int VipType) {
            this.VipType = VipType;
        }
    }

    /**
     * A static nested class, so it can be created without an AuthData instance, unlike the inner
     * classes in some sibling beans.
     */
    public static class ListBean implements JsonInterface {
        /**
         * Name : 优质机构
         * VipType : 1
         */

        private String Name;
        /**
         * Holds the same kind of int code as VipInfoBean's VipType. Nothing in these classes links
         * the two, so any matching between them is left to callers.
         */
        private int VipType;

        public String getName() {
            return Name;
        }

        public int getVipType() {
            return VipType;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setVipType(int VipType) {
            this.VipType = VipType;
        }
    }
}
