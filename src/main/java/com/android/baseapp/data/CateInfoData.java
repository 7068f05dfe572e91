/*
 * Holds two GroupData values, Group1 and Group2, each null until its setter runs. The class does
 * not relate one to the other.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class CateInfoData implements JsonInterface {
    private GroupData Group1;
    private GroupData Group2;

    public GroupData getGroup1() {
        return Group1;
    }

    public GroupData getGroup2() {
        return Group2;
    }

    public void setGroup1(GroupData Group1) {
        this.Group1 = Group1;
    }

    public void setGroup2(GroupData Group2) {
        this.Group2 = Group2;
    }
}
