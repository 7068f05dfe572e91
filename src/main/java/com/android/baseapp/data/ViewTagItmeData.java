/*
 * One tag entry from the JSON, holding only its name.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ViewTagItmeData implements JsonInterface{
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
