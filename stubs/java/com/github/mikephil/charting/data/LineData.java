// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one line chart. */
public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Switches the value labels of every data set. */
    public void setDrawValues(boolean draw) {
        for (ILineDataSet set : dataSets)
            if (set instanceof LineDataSet)
                ((LineDataSet) set).setDrawValues(draw);
    }
}
