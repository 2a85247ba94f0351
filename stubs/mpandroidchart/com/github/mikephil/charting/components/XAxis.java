/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. The x axis: its range, its grid and the labels its formatter gives.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    boolean drawLabels = true, drawGridLines = true, centerAxisLabels;
    float minimum, maximum = Float.NaN, granularity = 1f;
    XAxisPosition position = XAxisPosition.TOP;
    IndexAxisValueFormatter formatter;

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public void setAxisMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public float getAxisMinimum() {
        return minimum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isCenterAxisLabels() {
        return centerAxisLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return formatter;
    }
}
