/*
 * Bottom-sheet dialog that lists car numbers through InvoiceSettingsCarNumberAdapter, stretched to
 * full width with the list capped at 40% of the real screen height. Instances are meant to come
 * from newInstance, which stores the list and selected index before onCreate builds the adapter
 * from them. Tapping a row forwards the car number and index to the listener given to
 * setOnItemClickListener and then dismisses the dialog. That listener must be set before a row is
 * tapped.
 */
package com.torvovo.etaggo.ui.invoice;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class InvoiceSettingsCarNumberDialog extends BottomSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(String carNumber, int position);
    }

    private RecyclerView mRv;
    /**
     * Computed in onCreate before init registers the layout listener that reads it.
     */
    private int maxHeight;

    private List<String> mDataList;
    private InvoiceSettingsCarNumberAdapter mAdapter;
    private int selectedPosition;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public InvoiceSettingsCarNumberDialog(Context context ,int theme){
        super(context,theme);
    }

    /**
     * The fields are assigned directly because the constructor takes only context and theme; they
     * must be in place before show() runs onCreate.
     */
    public static InvoiceSettingsCarNumberDialog newInstance(Context context, List<String> datas, int selectedPosition) {
        InvoiceSettingsCarNumberDialog dialog =
                new InvoiceSettingsCarNumberDialog(
                        context,
                        R.style.BottomSheetDialog);
        dialog.mDataList = datas;
        dialog.selectedPosition = selectedPosition;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_settings_car_number);

        // 設置寬度為全屏
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width overrides the default bottom-sheet width; height stays wrap_content so
            // short lists take little space.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // 获取屏幕高度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        // 設置最大高度為屏幕高度的 40%
        maxHeight = (int) (displayMetrics.heightPixels * 0.4);

        init();

        findViewById(R.id.dialog_invoice_settings_car_number_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void init() {
        mRv = findViewById(R.id.dialog_invoice_settings_car_number_rv);
        // The dialog closes right after reporting the choice, so each pick also ends the dialog.
        mAdapter = new InvoiceSettingsCarNumberAdapter(getContext(), mDataList, selectedPosition, (carNumber, position) -> {
            mListener.onItemClick(carNumber, position);
            dismiss();
        });
        mRv.setAdapter(mAdapter);

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height can only be measured after the first layout; a list shorter than the
                // cap keeps its wrap_content height.
                if (mRv.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams params = mRv.getLayoutParams();
                    params.height = maxHeight;
                    mRv.setLayoutParams(params);
                }
                // 移除 listener，避免重复調用
                mRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        mRv.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
