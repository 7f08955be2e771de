/*
 * Bottom-sheet dialog that lets the user pick a price range, either by dragging a two-thumb slider
 * or by tapping one of six preset boxes, and shows the chosen range as text. newInstance stores
 * the starting range, and onCreate binds the views and calls vInitRange to push that range into
 * the slider, the boxes and the label. Slider touches go through vCheckRange and box taps through
 * onPriceClickListener. Both clear every box, mark the one that matches exactly, write the range
 * back to the static fields and rebuild the label. The caller reads the result back through the
 * two getters and getPriceText.
 */
package com.torvovo.etaggo.ui.newCar.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.RangeSlider;

public class NcFilterPriceDialog extends BottomSheetDialog {

    /**
     * The range fields are static, so every instance shares them. The last newInstance call decides
     * the range that the next onCreate starts from.
     */
    private Context mContext;

    private static float mValueFrom;
    private static float mValueTo;
    private TextView mPriceValueTv;
    private RangeSlider mRangeSlider;

    private TextView mPriceBoxDefault;
    private TextView mPriceBox_60down;
    private TextView mPriceBox_60_120;
    private TextView mPriceBox_120_180;
    private TextView mPriceBox_180_240;
    private TextView mPriceBox_240up;

    /**
     * Handler for the confirm button. It is attached once in onCreate, so it must be set before
     * that runs; a later setOnClickListener call does not reach the button.
     */
    private View.OnClickListener listener;

    public NcFilterPriceDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds the dialog with the BottomSheetDialog style and stores valueFrom and valueTo as the
     * range that onCreate will show. Neither value is checked here.
     */
    public static NcFilterPriceDialog newInstance(Context context, float valueFrom, float valueTo) {
        NcFilterPriceDialog dialog = new NcFilterPriceDialog(context, R.style.BottomSheetDialog);
        dialog.mContext = context;
        mValueFrom = valueFrom;
        mValueTo = valueTo;
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // The layout is only inflated when a window exists; width and height are then forced
            // to fill the screen rather than wrap the sheet's content.
            setContentView(R.layout.dialog_ncfilter_price);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        mPriceValueTv = findViewById(R.id.dialog_ncfilter_price_range_value_tv);

        mPriceBoxDefault = findViewById(R.id.dialog_ncfilter_price_box_default);
        mPriceBox_60down = findViewById(R.id.dialog_ncfilter_price_box_60_down);
        mPriceBox_60_120 = findViewById(R.id.dialog_ncfilter_price_box_60_120);
        mPriceBox_120_180 = findViewById(R.id.dialog_ncfilter_price_box_120_180);
        mPriceBox_180_240 = findViewById(R.id.dialog_ncfilter_price_box_180_240);
        mPriceBox_240up = findViewById(R.id.dialog_ncfilter_price_box_240up);

        mPriceBoxDefault.setOnClickListener(onPriceClickListener);
        mPriceBox_60down.setOnClickListener(onPriceClickListener);
        mPriceBox_60_120.setOnClickListener(onPriceClickListener);
        mPriceBox_120_180.setOnClickListener(onPriceClickListener);
        mPriceBox_180_240.setOnClickListener(onPriceClickListener);
        mPriceBox_240up.setOnClickListener(onPriceClickListener);

        // The thumbs cannot come closer than 5 units, so a range such as 100-102 cannot be reached
        // by dragging.
        mRangeSlider = (RangeSlider) findViewById(R.id.dialog_ncfilter_price_range_slider);
        mRangeSlider.setMinSeparationValue(5.0f);
        mRangeSlider.setCustomThumbDrawable(R.drawable.seekbar_thumb);
        // The label and boxes update only when a drag starts and when it ends, not while the thumb
        // moves, so the text shows the previous range until the finger lifts.
        mRangeSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull RangeSlider slider) {
                float valueFrom = slider.getValues().get(0);
                float valueTo = slider.getValues().get(1);
                vCheckRange(valueFrom, valueTo);
            }

            @Override
            public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                float valueFrom = slider.getValues().get(0);
                float valueTo = slider.getValues().get(1);
                vCheckRange(valueFrom, valueTo);
            }
        });

        // Must run after the slider, label and boxes are looked up, since it writes to all of
        // them.
        vInitRange();

        findViewById(R.id.dialog_ncfilter_price_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reads listener as it is at this moment; if it is null, the button gets no click handler.
        findViewById(R.id.dialog_ncfilter_price_btn).setOnClickListener(listener);

    }

    /**
     * Pushes the stored static range into the slider, then through vCheckRange so that the
     * matching box and the label agree with it.
     */
    public void vInitRange() {
        mRangeSlider.setValues(mValueFrom, mValueTo);
        vCheckRange(mValueFrom, mValueTo);
    }

    /**
     * Returns the shared static value: the last range set by newInstance, a slider touch or a box
     * tap in any instance.
     */
    public float getmValueFrom() {
        return mValueFrom;
    }

    public float getmValueTo() {
        return mValueTo;
    }

    /**
     * Reads the label as last written, so it works only after onCreate has bound mPriceValueTv.
     */
    public String getPriceText() {
        return mPriceValueTv.getText().toString();
    }

    /**
     * Syncs the boxes and the label with a range. A box is selected only on an exact float match
     * with its preset pair: 60 and 120 selects mPriceBox_60_120, while 60 and 125 leaves all six
     * unselected.
     */
    private void vCheckRange(float valueFrom, float valueTo) {
        mPriceBoxDefault.setSelected(false);
        mPriceBox_60down.setSelected(false);
        mPriceBox_60_120.setSelected(false);
        mPriceBox_120_180.setSelected(false);
        mPriceBox_180_240.setSelected(false);
        mPriceBox_240up.setSelected(false);

        if (valueFrom == 0 && valueTo == 300) { // default (0-300)
            mPriceBoxDefault.setSelected(true);
        }
        else if (valueFrom == 0 && valueTo == 60) { // 60 down
            mPriceBox_60down.setSelected(true);
        }
        else if (valueFrom == 60 && valueTo == 120) { // 60-120
            mPriceBox_60_120.setSelected(true);
        }
        else if (valueFrom == 120 && valueTo == 180) { // 120-180
            mPriceBox_120_180.setSelected(true);
        }
        else if (valueFrom == 180 && valueTo == 240) { // 180-240
            mPriceBox_180_240.setSelected(true);
        }
        else if (valueFrom == 240 && valueTo == 300) { // 240 up
            mPriceBox_240up.setSelected(true);
        }

        // Stored before the text is built, so mValueTo in the last format branch already equals
        // valueTo.
        mValueFrom = valueFrom;
        mValueTo = valueTo;

        // The full 0-300 span uses the default string resource. A zero lower end prints only the
        // upper value (0 and 90 gives "90萬以下"). An upper end of 300 prints only the lower value
        // (30 and 300 gives "30萬以上"). Anything else prints both (60 and 150 gives "60-150萬"). %.0f
        // rounds to whole numbers, so 59.6 shows as 60.
        if (valueFrom == 0 && valueTo == 300) {
            mPriceValueTv.setText(R.string.nc_filter_price_dialog_default);
        }
        else if (valueFrom == 0) {
            String temp = String.format("%.0f萬以下", valueTo);
            mPriceValueTv.setText(temp);
        }
        else if (valueTo == 300) {
            String temp = String.format("%.0f萬以上", valueFrom);
            mPriceValueTv.setText(temp);
        }
        else {
            String temp = String.format("%.0f-%.0f萬", valueFrom, mValueTo);
            mPriceValueTv.setText(temp);
        }
    }

    /**
     * Handles taps on the six preset boxes. Setting slider values from code does not fire the
     * touch listener, so this handler repeats the select, store and label steps of vCheckRange
     * itself. A view with any other id leaves the slider where it was, clears every box and only
     * refreshes the stored range and label.
     */
    View.OnClickListener onPriceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mPriceBoxDefault.setSelected(false);
            mPriceBox_60down.setSelected(false);
            mPriceBox_60_120.setSelected(false);
            mPriceBox_120_180.setSelected(false);
            mPriceBox_180_240.setSelected(false);
            mPriceBox_240up.setSelected(false);

            if (v.getId() == R.id.dialog_ncfilter_price_box_default) {
                mRangeSlider.setValues(0.0f, 300.0f);
                mPriceBoxDefault.setSelected(true);
            }
            else if (v.getId() == R.id.dialog_ncfilter_price_box_60_down) {
                mRangeSlider.setValues(0.0f, 60.0f);
                mPriceBox_60down.setSelected(true);
            }
            else if (v.getId() == R.id.dialog_ncfilter_price_box_60_120) {
                mRangeSlider.setValues(60.0f, 120.0f);
                mPriceBox_60_120.setSelected(true);
            }
            else if (v.getId() == R.id.dialog_ncfilter_price_box_120_180) {
                mRangeSlider.setValues(120.0f, 180.0f);
                mPriceBox_120_180.setSelected(true);
            }
            else if (v.getId() == R.id.dialog_ncfilter_price_box_180_240) {
                mRangeSlider.setValues(180.0f, 240.0f);
                mPriceBox_180_240.setSelected(true);
            }
            else if (v.getId() == R.id.dialog_ncfilter_price_box_240up) {
                mRangeSlider.setValues(240.0f, 300.0f);
                mPriceBox_240up.setSelected(true);
            }

            // Reads the values back from the slider rather than using the literals, so the stored
            // range matches what the slider now holds.
            mValueFrom = mRangeSlider.getValues().get(0);
            mValueTo = mRangeSlider.getValues().get(1);

            if (mValueFrom == 0 && mValueTo == 300) {
                mPriceValueTv.setText(R.string.nc_filter_price_dialog_default);
            }
            else if (mValueFrom == 0) {
                String temp = String.format("%.0f萬以下", mValueTo);
                mPriceValueTv.setText(temp);
            }
            else if (mValueTo == 300) {
                String temp = String.format("%.0f萬以上", mValueFrom);
                mPriceValueTv.setText(temp);
            }
            else {
                String temp = String.format("%.0f-%.0f萬", mValueFrom, mValueTo);
                mPriceValueTv.setText(temp);
            }
        }
    };
}
