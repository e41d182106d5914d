package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served here): a line of a line chart, as the chart draws it.
 */
public interface ILineDataSet {
    List<Entry> getValues();
    int getColor();
    int getCircleColor();
    float getCircleRadius();
    float getLineWidth();
}
