/*
 * One row of the personal points record: when it happened, the amount and its label, all kept as
 * strings from the JSON. It implements ListItem, so a list can ask each row for its type.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

/**
 * 个人积分
 */
public class UItemData implements ListItem, JsonInterface {
    private String CreateTime;
    private int ItemType;
    private String Wealth;
    private String WealthTitle;

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * Returns the type carried in the data rather than a constant.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }

    public String getWealth() {
        return Wealth;
    }

    public String getWealthTitle() {
        return WealthTitle;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public void setWealth(String wealth) {
        Wealth = wealth;
    }

    public void setWealthTitle(String wealthTitle) {
        WealthTitle = wealthTitle;
    }
}
