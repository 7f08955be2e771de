// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The points of one line and how it is drawn. */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    int color = Color.BLACK;
    int circleColor = Color.BLACK;
    float circleRadius = 4f;
    float circleHoleRadius = 2f;
    float lineWidth = 1f;
    float valueTextSize = 17f;
    boolean drawFilled;
    Drawable fillDrawable;
    boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /**
     * Sizes are kept as given; MPAndroidChart's setters convert circle radii and line width from
     * dp to pixels.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = radius;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
