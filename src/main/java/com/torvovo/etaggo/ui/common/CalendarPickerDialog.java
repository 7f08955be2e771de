package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import com.torvovo.etaggo.R;

/**
 * 預約日期選擇器: a month calendar whose days run from today plus iStartDays for iRangeDays days.
 * The confirm and cancel buttons (dialog_calender_picker_confirm_tv / _cancel_tv) only call the
 * listener; it reads getDate and dismisses the dialog.
 */
public class CalendarPickerDialog extends Dialog {
  private final int iStartDays;
  private final int iRangeDays;
  private View.OnClickListener mOnClickListener;
  private Date date;

  /**
   * A null date, or one outside the range, opens on the first day that can be picked.
   */
  public CalendarPickerDialog(Context context, Date date, int iStartDays, int iRangeDays) {
    super(context);
    this.iStartDays = iStartDays;
    this.iRangeDays = iRangeDays;
    Calendar min = dayStart(iStartDays);
    Calendar max = dayStart(iStartDays + iRangeDays);
    this.date = date == null || date.before(min.getTime()) || !date.before(max.getTime())
            ? min.getTime() : date;
  }

  private static Calendar dayStart(int iAddDays) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    cal.add(Calendar.DATE, iAddDays);
    return cal;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
    setContentView(R.layout.dialog_calender_picker);
    CalendarView calendarView = findViewById(R.id.dialog_calender_picker_view);
    TextView confirm = findViewById(R.id.dialog_calender_picker_confirm_tv);
    TextView cancel = findViewById(R.id.dialog_calender_picker_cancel_tv);

    calendarView.setMinDate(dayStart(iStartDays).getTimeInMillis());
    calendarView.setMaxDate(dayStart(iStartDays + iRangeDays - 1).getTimeInMillis());
    calendarView.setDate(date.getTime());
    calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
      Calendar cal = Calendar.getInstance();
      cal.clear();
      cal.set(year, month, dayOfMonth);
      date = cal.getTime();
    });

    confirm.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
    cancel.setOnClickListener(v -> { if ( mOnClickListener != null ) mOnClickListener.onClick(v); });
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }

  /**
   * The picked day at midnight.
   */
  public Date getDate() {
    return date;
  }
}
