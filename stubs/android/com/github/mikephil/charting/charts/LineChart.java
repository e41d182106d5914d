package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served here): a plain line chart that draws each set's
 * points, scaled to the view, joined by lines with a circle on each point. Touch, zoom and the
 * axis and legend styling are not drawn.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataTextDescription(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxX = 0, maxY = 0;
        boolean empty = true;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            for (Entry entry : data.getDataSetByIndex(i).getValues()) {
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
                empty = false;
            }
        }
        if (empty) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(32f);
            canvas.drawText(noDataText, 16f, getHeight() / 2f, paint);
            return;
        }
        float pad = 16f;
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            float prevX = 0, prevY = 0;
            for (int j = 0; j < values.size(); j++) {
                float x = pad + (maxX > 0 ? values.get(j).getX() / maxX : 0) * w;
                float y = pad + h - (maxY > 0 ? values.get(j).getY() / maxY : 0) * h;
                if (j > 0) {
                    paint.setColor(set.getColor());
                    paint.setStrokeWidth(set.getLineWidth());
                    canvas.drawLine(prevX, prevY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                prevX = x;
                prevY = y;
            }
        }
    }
}
