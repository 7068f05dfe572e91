/*
 * Tag list payload: a total count kept as a string and the list of ViewTagItmeData entries.
 * Because the field is named List, its type is written as java.util.List.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ViewTagData  implements JsonInterface{

    private String Count;
    private java.util.List<ViewTagItmeData> List;

    public String getCount() {
        return Count;
    }

    public java.util.List<ViewTagItmeData> getList() {
        return List;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setList(java.util.List<ViewTagItmeData> list) {
        List = list;
    }

}
