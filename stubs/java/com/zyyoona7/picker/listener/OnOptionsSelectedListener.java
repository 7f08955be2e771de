// Stand-in for the zyyoona7 wheel picker's selection listener (no registry serves it).
package com.zyyoona7.picker.listener;

public interface OnOptionsSelectedListener<T> {
    /**
     * Positions and items of the columns; an unused column gives -1 and null.
     */
    void onOptionsSelected(int opt1Pos, T opt1Data, int opt2Pos, T opt2Data, int opt3Pos, T opt3Data);
}
