package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): the x axis.
 */
public class XAxis extends AxisBase {
}
