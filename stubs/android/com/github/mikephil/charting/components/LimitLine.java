package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): a limit line, which the plain drawing
 * leaves out.
 */
public class LimitLine {
    public enum LimitLabelPosition {
        RIGHT_BOTTOM
    }

    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setTextColor(int color) {
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }

    public void setTextSize(float size) {
    }
}
