// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each data set as a line through its points, scaled to the view, with the x labels below. */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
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

    /** Animation is not kept: the chart is drawn whole at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** The text the x axis shows under the point at x. */
    public String getXLabel(float x) {
        return xAxis.getValueFormatter().getFormattedValue(x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, whereas MPAndroidChart writes its no-data text.
        if (data == null)
            return;
        // maxY starts at 0, so the y scale always runs up from 0 and negative values land below
        // the plot; MPAndroidChart fits the y axis to the data.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (ILineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        if (minX > maxX)
            return;
        float textSize = 12 * getResources().getDisplayMetrics().density;
        float left = textSize, right = getWidth() - textSize, top = textSize * 2, bottom = getHeight() - textSize * 2;
        float spanX = Math.max(1, maxX - minX), spanY = Math.max(1, maxY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            paint.setColor(set.getColor());
            // Stroke width 2 and circle radius 4 are fixed; the data set's line width and circle
            // settings go unread, unlike MPAndroidChart.
            paint.setStrokeWidth(2);
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = left + (e.getX() - minX) / spanX * (right - left), py = bottom - e.getY() / spanY * (bottom - top);
                if (i > 0) {
                    Entry p = entries.get(i - 1);
                    canvas.drawLine(left + (p.getX() - minX) / spanX * (right - left), bottom - p.getY() / spanY * (bottom - top), px, py, paint);
                }
                canvas.drawCircle(px, py, 4, paint);
                if (set.isDrawValuesEnabled())
                    canvas.drawText(String.valueOf((int) e.getY()), px, py - textSize / 2, paint);
                if (xAxis.isEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(getXLabel(e.getX()), px, xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - textSize / 2 : textSize, paint);
                    paint.setColor(set.getColor());
                }
            }
        }
    }
}
