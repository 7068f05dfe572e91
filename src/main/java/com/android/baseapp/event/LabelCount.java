/*
 * A mutable holder for a label, a summary and an int count, each with a getter and setter. The
 * count reads 0 until it is set.
 */
package com.android.baseapp.event;

public class LabelCount {

    private String label;
    private String summary;
    private int count;

    public String getLabel() {
        return label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCount() {
        return count;
    }
}
