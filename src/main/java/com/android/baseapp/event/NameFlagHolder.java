/*
 * Holds a name String and a boolean flag. The flag is false and the name null until their setters
 * are called.
 */
package com.android.baseapp.event;

public class NameFlagHolder {
    private String name;
    private boolean flag;

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }
}
