/*
 * Models a three-level product category tree. The root holds first-level categories, each of those
 * holds its second-level list, and each second-level entry holds third-level leaves. Only the
 * leaves carry an image URL besides id and name. Callers navigate getFirstCateList, then
 * getSecondCateList, then getThirdCateList. Any of these lists is null until it is set, so it must
 * be checked before iterating. Every class here implements JsonInterface.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 产品分类实体
 */

public class ProductCateData implements JsonInterface {

    /**
     * Top of the tree, null until set.
     */
    private List<FirstCateListBean> FirstCateList;

    public List<FirstCateListBean> getFirstCateList() {
        return FirstCateList;
    }

    public void setFirstCateList(List<FirstCateListBean> FirstCateList) {
        this.FirstCateList = FirstCateList;
    }

    /**
     * Static, so it can be created without a ProductCateData instance. It links a first-level id
     * and name to its second-level children.
     */
    public static class FirstCateListBean implements JsonInterface{

        private int Id;
        private String Name;
        private List<SecondCateListBean> SecondCateList;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<SecondCateListBean> getSecondCateList() {
            return SecondCateList;
        }

        public void setSecondCateList(List<SecondCateListBean> SecondCateList) {
            this.SecondCateList = SecondCateList;
        }

    }

    /**
     * Middle level, with the same id and name shape as the first level but holding third-level
     * entries instead.
     */
    public static class SecondCateListBean implements JsonInterface{

        private int Id;
        private String Name;
        private List<ThirdCateListBean> ThirdCateList;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<ThirdCateListBean> getThirdCateList() {
            return ThirdCateList;
        }

        public void setThirdCateList(List<ThirdCateListBean> ThirdCateList) {
            this.ThirdCateList = ThirdCateList;
        }

    }

    /**
     * Leaf level with no child list, so the tree stops here.
     */
    public static class ThirdCateListBean implements JsonInterface{

        private int Id;
        /**
         * Only this level stores an image address, so image loading needs the third-level entries.
         */
        private String ImgUrl;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

    }
}
