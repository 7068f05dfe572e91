/*
 * A coupon group made of a Count string and a list of coupon entries. Each entry has threshold and
 * discount amounts, an id, a title, start and end times, status codes, a type and a selection
 * flag. Every value except the flag is a String, so amounts and times stay in the text form they
 * were set with and callers must parse them.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

 public class ChoiceCouponEffectiveData implements JsonInterface{


    /**
     * Count : 4
     * List : [{"FullPrice":"100","CouponId":"C20171110003","Title":"全场满100减5","Price":"5","StartTime":"2017-11-10T00:00:00","EndTime":"2017-11-30T00:00:00","Status":"2"},{"FullPrice":"100","CouponId":"C20171110003","Title":"全场满100减10","Price":"10","StartTime":"2017-11-10T00:00:00","EndTime":"2017-11-30T00:00:00","Status":"2"},{"FullPrice":"1","CouponId":"C20171110003","Title":"优惠券","Price":"1","StartTime":"2017-11-10T00:00:00","EndTime":"2017-11-30T00:00:00","Status":"2"},{"FullPrice":"20","CouponId":"C20171108001","Title":"优惠券","Price":"10","StartTime":"2017-11-08T00:00:00","EndTime":"2017-11-15T00:00:00","Status":"2"}]
     */

    private String Count;
    /**
     * Count is text and is set independently of the list, so nothing makes it equal List.size().
     */
    private List<ChoiceCouponEffectiveListData> List;


    public String getCount() {
        return Count;
    }

    public List<ChoiceCouponEffectiveListData> getList() {
        return List;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public void setList(List<ChoiceCouponEffectiveListData> List) {
        this.List = List;
    }

    /**
     * A non-static inner class, so each entry holds a reference to an enclosing
     * ChoiceCouponEffectiveData and is created through one.
     */
    public class ChoiceCouponEffectiveListData implements JsonInterface{
        /**
         * FullPrice : 100
         * CouponId : C20171110003
         * Title : 全场满100减5
         * Price : 5
         * StartTime : 2017-11-10T00:00:00
         * EndTime : 2017-11-30T00:00:00
         * Status : 2
         */

        private String FullPrice;
        private String CouponId;
        private String Title;
        /**
         * Price starts as "0" instead of null, so an entry whose setPrice is never called reports
         * "0"; the other Strings start as null. Passing null to setPrice still stores null.
         */
        private String Price = "0";
        /**
         * StartTime and EndTime are kept as Strings, and no parsing or comparison of them happens
         * here.
         */
        private String StartTime;
        private String EndTime;
        /**
         * Status and CouponStatus are two separate String fields with their own accessors. Neither
         * is computed from the other or from the times.
         */
        private String Status;
        private String Type;
        private String CouponStatus;
        /**
         * Starts false and changes only through setSelected. Its getter is isSelected(), following
         * boolean accessor naming.
         */
        private boolean isSelected = false;//是否被选中


        public String getCouponId() {
            return CouponId;
        }

        public String getCouponStatus() {
            return CouponStatus;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getFullPrice() {
            return FullPrice;
        }

        public String getPrice() {
            return Price;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getStatus() {
            return Status;
        }

        public String getTitle() {
            return Title;
        }

        public String getType() {
            return Type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCouponId(String CouponId) {
            this.CouponId = CouponId;
        }

        public void setCouponStatus(String CouponStatus) {
            this.CouponStatus = CouponStatus;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public void setFullPrice(String FullPrice) {
            this.FullPrice = FullPrice;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
