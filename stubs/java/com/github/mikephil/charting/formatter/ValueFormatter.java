// Stand-in for MPAndroidChart (no registry here serves it): a plain line chart with only the members the app calls.
package com.github.mikephil.charting.formatter;

/** Turns an axis or data value into its label. */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
