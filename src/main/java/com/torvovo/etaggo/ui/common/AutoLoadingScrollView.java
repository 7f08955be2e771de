package com.torvovo.etaggo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import androidx.core.widget.NestedScrollView;

/**
 * The scroll view of the Home and Coupon tabs; its screens watch its scroll position to load more.
 */
public class AutoLoadingScrollView extends NestedScrollView {
  public AutoLoadingScrollView(Context context) {
    super(context);
  }

  public AutoLoadingScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoLoadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
