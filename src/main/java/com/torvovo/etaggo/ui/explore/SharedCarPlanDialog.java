/*
 * A full-screen bottom sheet that shows a shared-car plan's name and discount text. onCreate sets
 * the layout, logs a screen view, pins the sheet in the expanded state, stretches the window and
 * looks up the two text views; show(planName, planDiscount) then fills them.
 */
package com.torvovo.etaggo.ui.explore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SharedCarPlanDialog extends BottomSheetDialog {
    private TextView mPlanName;
    private TextView mPlanDiscount;

    public SharedCarPlanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static SharedCarPlanDialog newInstance(Context context) {
        return new SharedCarPlanDialog(context, R.style.BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shared_car_plan);
        AnalyticsUtil.getInstance(getContext()).setLogScreenView("ParkingLotsharedcardetail");
        final BottomSheetBehavior<FrameLayout> behavior = getBehavior();

        // 讓 BottomSheet 不消失：（滑動時自動回歸頂部）
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any other state, such as dragging or collapsing, is set straight back to
                // expanded, so the sheet cannot be swiped away and closes through dismiss, as the
                // close button does.
                if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                    // 當狀態改變且不是展開（Expanded）狀態，則回到展開狀態
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // 初始狀態設為展開
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // 全螢幕
        Window window = getWindow();
        // Without a window, the sheet keeps its default size.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        findViewById(R.id.explore_shared_car_plan_close).setOnClickListener(v -> {
            dismiss();
        });

        mPlanName = findViewById(R.id.explore_shared_car_plan_name);
        mPlanDiscount = findViewById(R.id.explore_shared_car_plan_discount);
    }

    public void show(String planName, String planDiscount) {
        // show() must come first: on a dialog's first show it runs onCreate, where the two text
        // views are found, so setting text before it would use fields that are still null.
        show();
        mPlanName.setText(planName);
        mPlanDiscount.setText(planDiscount);
    }
}
