/*
 * Four independent String slots, first through fourth, each null until its own setter runs.
 * Nothing ties the slots together or checks their values, and setters overwrite any earlier value,
 * null included.
 */
package com.android.baseapp.event;

/**
 * Holds four String instances.<br>
 * <br>
 */
public class QuadStringHolder {
    private String first;
    private String second;
    private String third;
    private String fourth;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }
}
