/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. The series of a bar chart, all of one bar width.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * Places the bars side by side in groups, one group per entry index: group i starts at
     * fromX + i * group width, where the group width is the sets' bars and spaces plus groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int set = 0; set < dataSets.size(); set++) {
            List<BarEntry> entries = dataSets.get(set).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2f
                        + set * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
            }
        }
    }
}
