package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import com.torvovo.etaggo.R;

/**
 * 生日選擇器: a date up to today. The confirm and cancel buttons (dialog_date_picker_confirm_tv /
 * _cancel_tv) only call the listener; it reads getDate and dismisses the dialog.
 */
public class DatePickerDialog extends Dialog {
  private DatePicker mDatePicker;
  private View.OnClickListener mOnClickListener;
  private Date date;

  /**
   * A null date opens on today.
   */
  public DatePickerDialog(Context context, Date date) {
    super(context);
    this.date = date;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
    setContentView(R.layout.dialog_date_picker);
    mDatePicker = findViewById(R.id.dialog_date_picker_view);
    TextView confirm = findViewById(R.id.dialog_date_picker_confirm_tv);
    TextView cancel = findViewById(R.id.dialog_date_picker_cancel_tv);

    Calendar cal = Calendar.getInstance();
    mDatePicker.setMaxDate(cal.getTimeInMillis());
    if ( date != null ) cal.setTime(date);
    mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);

    confirm.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
    cancel.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }

  /**
   * The day shown in the picker, at midnight; the constructor's date before the dialog is shown.
   */
  public Date getDate() {
    if ( mDatePicker == null ) return date;
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
    return cal.getTime();
  }
}
