/*
 * Stand-in for the MPAndroidChart library, which no registry reached here serves: only the members
 * this app calls. A value axis; the right one can be turned off.
 */
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
