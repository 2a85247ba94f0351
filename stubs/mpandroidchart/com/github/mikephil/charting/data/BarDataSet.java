/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. A series of bars in one colour, their values written in another.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private int color = Color.rgb(140, 234, 255);
    private int valueTextColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
