/*
 * Plots a month's daily calorie totals as a line chart, with month navigation taken from
 * BaseStatsFragment. onCreateView binds the chart and calendar views. onActivityCreated wires the
 * title and arrows to the inherited date picker and month-step methods, styles the chart and draws
 * the current month once. updateCalendar reads the month's schedule records from DBManager, sums
 * calories per day and hands the points to setData, which builds or refills the chart's single
 * data set.
 */
package tc.wo.mbseo.calorieapp2.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.db.DBManager;
import tc.wo.mbseo.calorieapp2.models.datas.ScheduleData;
import tc.wo.mbseo.dordalio.utils.DateUtil;

public class StatsGraphFragment extends BaseStatsFragment implements ITitleFragment {

    /**
     * Text color shared by the axis labels and the limit-line label.
     */
    public static final int text_color = Color.parseColor("#533879");

    private LineChart mChart;
    private TextView tvCalendar;
    private ImageView ivCalendarNext;
    private ImageView ivCalendarPrev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats_graph, container, false);
        mChart = v.findViewById(R.id.lcStats);
        // for calendar
        tvCalendar = v.findViewById(R.id.tvCalendar);
        ivCalendarNext = v.findViewById(R.id.ivCalendarNext);
        ivCalendarPrev = v.findViewById(R.id.ivCalendarPrev);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        updateCalendar();
    }

    /**
     * Must run after onCreateView has bound the views; sets the click handlers and the one-time
     * chart styling that setData does not repeat.
     */
    private void initialize() {
        tvCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDatePicker();
            }
        });
        ivCalendarNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextMonth();
            }
        });
        ivCalendarPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevMonth();
            }
        });
        // no description text
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        // .. and more styling options
        ll.setTextColor(text_color);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        // Only the left axis draws values.
        mChart.getAxisRight().setEnabled(false);
        // modify the legend ...
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(text_color);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Granularity on the left axis keeps labels from repeating when zoomed into a small
        // calorie range.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(text_color);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(text_color);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Receives the full point list for the month, which may be empty; the chart is cleared first
     * so the previous month's points don't remain.
     */
    private void setData(ArrayList<Entry> entries) {
        mChart.clear();
        // When a data set is present, its values are swapped in place, and both the data and the
        // chart are told to recompute their bounds before redrawing.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Otherwise one data set is built as a transparent dashed line, so the circles and the
            // filled area carry the shape, with white value labels over the fill.
            LineDataSet set = new LineDataSet(entries, "DataSet 1");
            set.enableDashedLine(10f, 5f, 0f);
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(9f);
            set.setDrawFilled(true);
            set.setValueTextColor(Color.WHITE);
            set.setColor(Color.TRANSPARENT);
            set.setCircleColor(Color.parseColor("#12ff00"));
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_graph_gradation);
                set.setFillDrawable(drawable);
            } else {
                // Older devices get a solid fill color from resources instead of the gradient
                // drawable.
                set.setFillColor(ContextCompat.getColor(getContext(), R.color.bg_graph));
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }

    /**
     * Points exist only if the month has at least one record; then every day from 1 to the month's
     * last day gets a point, zero where nothing was logged. For a 30-day month with records only
     * on day 5, of 300 and 450, the chart gets 30 points with day 5 at 750 and the rest at 0.
     */
    @Override
    public void updateCalendar() {
        // set Title
        tvCalendar.setText(DateUtil.dateFormat(getCalendar(), "yyyy.MM"));

        // update UI
        HashMap<Integer, ArrayList<ScheduleData>> map = DBManager.getInstance(getContext()).selectScheduleDataMap(getCalendar());
        ArrayList<Entry> yVals = new ArrayList<>();
        // The map is keyed by day of month; getActualMaximum gives 28 to 31 depending on the
        // month, so short months get fewer points.
        if (map.size() > 0) {
            for (int i = 1; i <= getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                ArrayList<ScheduleData> scheduleDatas = map.get(i);
                int cal = 0;
                if (scheduleDatas != null) {
                    for (ScheduleData data : scheduleDatas) {
                        // ScheduleData.calorie is an int, so the day's total is an integer sum.
                        cal += data.calorie;
                    }
                }
                Entry entry = new Entry(i, cal);
                yVals.add(entry);
            }
        }
        setData(yVals);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.statistics_graph);
    }
}
