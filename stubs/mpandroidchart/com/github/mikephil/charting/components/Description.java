/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. The text drawn in a corner of the chart.
 */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
