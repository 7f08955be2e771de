/*
 * Lets the user pick one of two fixed gender labels from a scrolling wheel. onCreate fills the
 * wheel, seeds gender with its initial selection and updates it whenever the wheel settles on an
 * item. The shared listener on the confirm and cancel labels then reads the choice through
 * getGender. The listener must be set before the dialog is first shown, because onCreate attaches
 * it only once.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

// 視窗 Dialog 類
public class GenderPickerDialog extends Dialog {

    private View.OnClickListener mOnClickListener;
    private String gender = "";
    private List<String> genderList;

    public GenderPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消dialog内部標題欄
        Window dialogView = getWindow();
        if (dialogView != null) {
            dialogView.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_gender_picker);

        genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");

        //設定相關
        TextView confirm = findViewById(R.id.dialog_gender_picker_confirm_tv);
        TextView cancel = findViewById(R.id.dialog_gender_picker_cancel_tv);
        WheelView wheelView = findViewById(R.id.dialog_gender_picker_view);
        wheelView.setData(genderList);
        // Seeds the value from the wheel's current item, so getGender returns a label even if the
        // user never scrolls.
        gender = (String) wheelView.getSelectedItemData();

        //setTextSize: flag為true時以sp為單位
        wheelView.setTextSize(24, true);
        wheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {

            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelSelected(int position) {
                // Positions index the same list given to setData, so the label here matches the
                // one shown.
                gender = genderList.get(position);
            }
        });

        //Button按鈕的OnClick設定
        confirm.setOnClickListener(mOnClickListener);
        cancel.setOnClickListener(mOnClickListener);
    }
    /*
        dialog的OnClick功能
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Returns an empty string until onCreate has run.
     */
    public String getGender() {
        return gender;
    }
}
