/*
 * Applies system bar sizes to view margins in an Activity, reads the status bar height, and turns
 * on edge-to-edge drawing. Each margin setter registers a listener on the activity's content view,
 * so every inset dispatch rewrites the target view's top or bottom margin to the current bar size.
 * A view holds one such listener, so a later call on the same activity replaces the earlier one. A
 * non-Activity context or a null view makes a call do nothing.
 */
package com.torvovo.etaggo.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsUtil {
    public static void setStatusBarMargin(Context context, View view) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (view != null) {
                // The listener sits on the content view, not on the target view, and the target's
                // layout params must be MarginLayoutParams or the cast throws.
                ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = insets.top;
                    view.setLayoutParams(layoutParams);
                    // The insets are returned unconsumed so the content view's children still
                    // receive them.
                    return windowInsets;
                });
            }
        }
    }

    public static void setNavigationBarMargin(Context context, View view) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (view != null){
                ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.bottomMargin = insets.bottom;
                    view.setLayoutParams(layoutParams);
                    return windowInsets;
                });
            }
        }
    }

    /**
     * Both views are required: if either is null, no listener is registered. The systemBars inset
     * type covers both the status and navigation bars, giving the top view the top inset and the
     * bottom view the bottom inset.
     */
    public static void setSystemBarsMargin(Context context, final View topView, final View bottomView) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (topView != null && bottomView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, windowInsets)-> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // We will set top margin to top and bottom margin to bottom
                    ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
                    topLayoutParams.topMargin = insets.top;
                    topView.setLayoutParams(topLayoutParams);

                    ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
                    bottomLayoutParams.bottomMargin = insets.bottom;
                    bottomView.setLayoutParams(bottomLayoutParams);
                    return windowInsets;
                });
            }
        }
    }

    /**
     * Returns 0 for a non-Activity context or when the decor view has no root insets yet, for
     * example before it is attached to a window.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
            if (windowInsets != null) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                statusBarHeight = insets.top;
            }
        }
        return statusBarHeight;
    }

    /**
     * A null activity is ignored instead of being passed to EdgeToEdge.
     */
    public static void enableEdgeToEdge(ComponentActivity activity) {
        if (activity == null) {
            return;
        }
        EdgeToEdge.enable(activity);
    }
}
