package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): an axis. Its styling calls are accepted and
 * have no effect on the plain drawing.
 */
public class AxisBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}
