/*
 * Scales ViewPager pages by their distance from the center. The centered page is full size, pages
 * shrink linearly to MIN_SCALE at one page width away, and they stay at MIN_SCALE beyond that.
 */
package com.torvovo.etaggo.ui.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

//定制化Viewpage动画
public class CardPageTransformer implements ViewPager.PageTransformer {

    /**
     * Scale for pages one page width or more from the center.
     */
    private static final float MIN_SCALE = 0.9f;

    public void transformPage(View page, float position) {

        if (position < -1) {                                                    // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        } else if (position <= 0) {                                            // [-1,0]
            // Example: position -0.5 gives 0.9 + 0.5 * 0.1 = 0.95; position 0 gives 1.0 and
            // position -1 gives 0.9.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else if (position <= 1) {                                            // (0,1]
            // This is the same formula as the left side because abs makes it symmetric; position
            // 0.25 gives 0.9 + 0.75 * 0.1 = 0.975.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {                                                               // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }

}
