package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.torvovo.etaggo.R;

/**
 * 金額選擇器: a wheel of amounts. The confirm and cancel buttons (dialog_amount_picker_confirm_tv /
 * _cancel_tv) only call the listener; it reads getCurrentSelect and dismisses the dialog.
 * setDataList and vHideTitle work after show.
 */
public class AmountPickerDialog extends Dialog {
  private NumberPicker mPicker;
  private TextView mTitle;
  private View.OnClickListener mOnClickListener;
  private int iUnit = 1;
  private List<Integer> dataList = new ArrayList<>();

  public AmountPickerDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
    setContentView(R.layout.dialog_amount_picker);
    mTitle = findViewById(R.id.dialog_amount_picker_title_tv);
    mPicker = findViewById(R.id.dialog_amount_picker_view);
    mPicker.setWrapSelectorWheel(false);
    TextView confirm = findViewById(R.id.dialog_amount_picker_confirm_tv);
    TextView cancel = findViewById(R.id.dialog_amount_picker_cancel_tv);
    confirm.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
    cancel.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
    vUpdatePicker();
  }

  /**
   * The step of the amounts: the wheel offers just this one amount until a list is set.
   */
  public void setUnit(int iUnit) {
    this.iUnit = iUnit;
    vUpdatePicker();
  }

  public void setDataList(List<Integer> list) {
    dataList = new ArrayList<>(list);
    vUpdatePicker();
  }

  private void vUpdatePicker() {
    if ( mPicker == null ) return;
    List<Integer> amounts = dataList.isEmpty() ? Collections.singletonList(iUnit) : dataList;
    String[] values = new String[amounts.size()];
    for (int i = 0; i < values.length; i++) values[i] = String.valueOf(amounts.get(i));
    // The displayed values must be set after the max shrinks and before it grows.
    mPicker.setDisplayedValues(null);
    mPicker.setMinValue(0);
    mPicker.setMaxValue(values.length - 1);
    mPicker.setDisplayedValues(values);
    mPicker.setValue(0);
  }

  public void vHideTitle() {
    if ( mTitle != null ) mTitle.setVisibility(View.GONE);
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }

  /**
   * The amount on the wheel.
   */
  public int getCurrentSelect() {
    List<Integer> amounts = dataList.isEmpty() ? Collections.singletonList(iUnit) : dataList;
    return amounts.get(mPicker == null ? 0 : mPicker.getValue());
  }
}
