// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a line chart reads from a data set. */
public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();

    boolean isDrawValuesEnabled();
}
