/*
 * Models a two-level list: FindData holds groups (ListsBean), and each group holds entries
 * (ItemsBean) with a name, description, link, icon and group id. The outer lists are returned as
 * stored and may be null. Each entry's string getters turn a null field into an empty string, so
 * callers can use those values directly.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class FindData implements JsonInterface {
    /**
     * Stays null until setLists runs; getLists does not substitute an empty list.
     */
    private List<ListsBean> Lists;

    public List<ListsBean> getLists() {
        return Lists;
    }

    public void setLists(List<ListsBean> Lists) {
        this.Lists = Lists;
    }

    public static class ListsBean implements JsonInterface {
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean implements JsonInterface {
            private String Name;
            private String Desc;
            private String Link;
            private String Icon;
            /**
             * Primitive, so an unset group id reads as 0.
             */
            private int GroupId;

            public String getName() {
                // Example: after setName(null) the field is null but getName returns ""; the same
                // null check guards Desc, Link and Icon.
                if (Name == null) {
                    return "";
                }
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getDesc() {
                if (Desc == null) {
                    return "";
                }
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getLink() {
                if (Link == null) {
                    return "";
                }
                return Link;
            }

            public void setLink(String Link) {
                this.Link = Link;
            }

            public String getIcon() {
                if (Icon == null) {
                    return "";
                }
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public int getGroupId() {
                return GroupId;
            }

            public void setGroupId(int GroupId) {
                this.GroupId = GroupId;
            }
        }
    }

}
