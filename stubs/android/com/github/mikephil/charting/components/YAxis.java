package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): a y axis.
 */
public class YAxis extends AxisBase {
    public void setDrawZeroLine(boolean enabled) {
    }
}
