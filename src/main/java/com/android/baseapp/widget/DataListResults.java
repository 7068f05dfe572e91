package com.android.baseapp.widget;

import com.zalvonix.commons.util.JsonInterface;

import java.util.Collection;

/**
 * One page of list data. DataListLayoutExt treats statusCode 200 as success.
 */
public class DataListResults<E> implements JsonInterface {
    public int statusCode;
    public String errorMsg;
    public boolean noMoreItem;
    public int count;
    public Collection<E> values;

}
