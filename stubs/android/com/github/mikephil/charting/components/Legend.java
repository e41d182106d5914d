package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): the legend, which the plain drawing leaves out.
 */
public class Legend {
    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
