/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. A value axis; the chart draws bars against one left axis only.
 */
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setEnabled(boolean enabled) {
    }
}
