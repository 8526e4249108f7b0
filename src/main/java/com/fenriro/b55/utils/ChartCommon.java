package com.fenriro.b55.utils;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Axis and viewport shared by the column charts, whose values are durations in seconds.
 */
public class ChartCommon {

    // Number of labels on the Y axis, 0 and max included
    private static final int Y_AXIS_STEPS = 5;
    // Columns shown at once; more columns scroll horizontally
    private static final int VISIBLE_COLUMNS = 6;

    /**
     * Y axis from 0 to max.
     * @param max The highest value shown.
     * @param hasLines true to draw a grid line for each label.
     * @param isTime true to label the values (seconds) as "hh:mm:ss", false as plain numbers.
     */
    public static Axis createYAxis(float max, boolean hasLines, boolean isTime, Typeface typeface) {
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < Y_AXIS_STEPS; i++) {
            float value = max * i / (Y_AXIS_STEPS - 1);
            long seconds = (long) value;
            String label = isTime
                    ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
                    : String.valueOf(seconds);
            values.add(new AxisValue(value).setLabel(label));
            // A zero max gives a single label
            if (max <= 0) {
                break;
            }
        }
        Axis axis = new Axis(values);
        axis.setHasLines(hasLines);
        axis.setMaxLabelChars(isTime ? 8 : 4);
        axis.setTypeface(typeface);
        axis.setTextColor(Color.WHITE);
        return axis;
    }

    /**
     * Sets the maximum viewport around all columns (from 0 to the highest stacked column) and
     * shows the first VISIBLE_COLUMNS of them; the rest scroll into view.
     */
    public static void adaptViewPort(ColumnChartView chart) {
        List<Column> columns = chart.getColumnChartData().getColumns();
        float top = 0;
        for (Column column : columns) {
            float height = 0;
            for (SubcolumnValue value : column.getValues()) {
                height += value.getValue();
            }
            top = Math.max(top, height);
        }
        // An empty or all-zero chart still needs a viewport with a height
        if (top <= 0) {
            top = 1;
        }
        Viewport maxViewport = new Viewport(-0.5f, top, Math.max(columns.size(), 1) - 0.5f, 0);
        chart.setMaximumViewport(maxViewport);
        Viewport currentViewport = new Viewport(maxViewport);
        currentViewport.right = Math.min(maxViewport.right, maxViewport.left + VISIBLE_COLUMNS);
        chart.setCurrentViewport(currentViewport);
    }
}
