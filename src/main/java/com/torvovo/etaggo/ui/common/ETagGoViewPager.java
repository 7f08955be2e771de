/*
 * A ViewPager that keeps the transformer passed to either setPageTransformer overload. After each
 * layout pass, it applies that transformer again to every non-decor page, so pages get their
 * transform from layout changes as well.
 */
package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ETagGoViewPager extends ViewPager {

    PageTransformer pageTransformer;

    public ETagGoViewPager(Context context) {
        super(context);
    }

    public ETagGoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 繪製頁面（用於控制動畫效果）
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 如果自定義了動畫效果
        if (pageTransformer != null) {
            // 遍歷頁面
            int scrollX = getScrollX();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                LayoutParams childAtLayoutParams = (LayoutParams) childAt.getLayoutParams();
                // 如果是頁面的佈局文件
                if (!childAtLayoutParams.isDecor) {
                    // Position is the page's left edge relative to the scroll offset, in client
                    // widths: with a 1080-pixel client width and scrollX 1080, a page at left 2160
                    // gets 1.0 and the page at left 1080 gets 0, the centred one.
                    float transformPos = (float) (childAt.getLeft() - scrollX) / getClientWidth();
                    // 呼叫PageTransformer裡的轉換實現
                    pageTransformer.transformPage(childAt, transformPos);
                }
            }
        }
    }

    // 儲存自定義的動畫效果
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, transformer);
        pageTransformer = transformer;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, transformer, pageLayerType);
        pageTransformer = transformer;
    }

    // 計算去除padding後的頁面區域寬度
    private int getClientWidth() {
        // Uses the measured width, which is available here because onLayout runs after
        // measurement.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }
}
