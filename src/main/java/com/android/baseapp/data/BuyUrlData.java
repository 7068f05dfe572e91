/*
 * Wraps a Count string and a list of BuyUrlItmeData. Count is text and is not derived from the
 * list size, so the two can differ.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class BuyUrlData implements JsonInterface {
    private String Count;
    private List<BuyUrlItmeData> List;

    public String getCount() {
        return Count;
    }

    public List<BuyUrlItmeData> getList() {
        return List;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public void setList(List<BuyUrlItmeData> List) {
        this.List = List;
    }
}
