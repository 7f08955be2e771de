/*
 * Declares one callback that receives an AutoLoadingScrollView with its current and previous
 * scroll offsets.
 */
package com.torvovo.etaggo.ui.common;

public interface ScrollViewListener {
    void onScrollEnded(AutoLoadingScrollView scrollView, int x, int y, int oldx, int oldY);
}
