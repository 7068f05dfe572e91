/*
 * Pairs an int Count with a list of CommentData. Count is stored separately from the list, so an
 * unset count reads 0 even when the list has entries.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class CommentListBean implements JsonInterface {
    private int                Count;
    private List<CommentData> List;

    public int getCount() {
        return Count;
    }

    public List<CommentData> getList() {
        return List;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public void setList(List<CommentData> list) {
        this.List = list;
    }
}
