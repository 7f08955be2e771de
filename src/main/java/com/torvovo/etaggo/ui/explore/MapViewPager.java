/*
 * A ViewPager that sizes its height to its tallest child and refuses to start a drag past either
 * end of its pages. Both touch hooks route through processTouch, which records the down position,
 * classifies the first clear horizontal move, and returns true when the touch should be swallowed,
 * so ViewPager never sees it. The per-touch flags are reset on down and again on up or cancel.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MapViewPager extends ViewPager {
    /**
     * Minimum horizontal travel, in the event's pixel coordinates, before a move counts as a
     * horizontal swipe.
     */
    private static final int SWIPE_THRESHOLD = 10;

    private boolean swipeEnabled = true; // ViewPager 是否允許 Swipe

    private boolean isSwipeDirectionChecked = false; // 手指滑動方向是否顯式檢查

    private boolean isSwipeAllowedForCurrentTouch = true; // 當前觸摸事件是否允許 Swipe

    private float initialXValue; //初始X座標
    private float initialYValue; //初始Y座標

    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        // Measures each child with the pager's width spec and the child's own layout height,
        // keeping the largest result, so the pager wraps its content; with no children the height
        // becomes 0.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            int height = child.getMeasuredHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return processTouch(ev) ? true : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return processTouch(ev) ? true : super.onInterceptTouchEvent(ev);
    }

    private boolean processTouch(MotionEvent ev) {
        // With edge checks off, every event goes to ViewPager unchanged.
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset direction detection for a new touch and store initial touch position
                initialXValue = ev.getX();
                initialYValue = ev.getY();
                isSwipeDirectionChecked = false;
                isSwipeAllowedForCurrentTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSwipeDirectionChecked) {
                    // For new swipe, determine direction
                    float diffX = ev.getX() - initialXValue;
                    float diffY = ev.getY() - initialYValue;
                    // Example on the first page: down at x=100, y=50, then a move to x=115, y=53
                    // gives diffX 15, above 10 and above the vertical 3, and since it points right
                    // the touch is blocked. A move of only 8 pixels, or a mostly vertical one,
                    // stays undecided and is checked again on the next move.
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(diffX) > Math.abs(diffY)) {
                        // Only apply horizontal swipe
                        if (diffX > 0 && getCurrentItem() == 0) {
                            // Swiping right with first page - not allowed
                            isSwipeAllowedForCurrentTouch = false;
                            return true;
                        } else if (diffX < 0 && getCurrentItem() == getAdapter().getCount() - 1) {
                            // Swiping left with last page - not allowed
                            isSwipeAllowedForCurrentTouch = false;
                            return true;
                        }
                        // Swipe is allowed, update state and proceed
                        isSwipeDirectionChecked = true;
                    }
                }
                // Undecided or allowed moves return false and reach ViewPager; a blocked touch
                // keeps returning true until it ends.
                return !isSwipeAllowedForCurrentTouch;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reset direction detection after touch action ends
                isSwipeDirectionChecked = false;
                if (!isSwipeAllowedForCurrentTouch) {
                    isSwipeAllowedForCurrentTouch = true;
                    // The up or cancel that ends a blocked touch is also consumed, and the next
                    // touch starts out allowed again.
                    return true;
                }
                break;
            default:
                // Event not handled, let super class take care
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
