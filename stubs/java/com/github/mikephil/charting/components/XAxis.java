// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** The x axis: where its labels go, how many, and the text of each. */
public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;
    ValueFormatter formatter = new ValueFormatter();
    int labelCount = 6;
    boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    /** At most count labels (at least 2, at most 25); force is not kept. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }
}
