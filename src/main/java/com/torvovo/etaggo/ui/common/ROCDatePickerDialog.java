/*
 * Lets the user pick a year, month and day, with years shown in the Republic of China system
 * (Gregorian year minus 1911), from today up to 100 years ahead. onCreate sets up three
 * NumberPickers, fills in the given date, and calls updateDatePicker whenever the year or month
 * changes, so past months and days cannot be picked. Confirm turns the chosen values back into a
 * Date, stores it, calls the listener and then dismisses. Cancel only dismisses, so getDate keeps
 * returning the starting date.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.util.Utility;

import java.util.Calendar;
import java.util.Date;

/**
 * 民國年曆月曆日選擇器
 */
public class ROCDatePickerDialog extends Dialog {
  private TextView mTitle, mCancel, mConfirm;
  private NumberPicker mYearPicker, mMonthPicker, mDayPicker;
  private View.OnClickListener mOnClickListener; //取消/確定選項
  /**
   * Holds the starting selection and is replaced only when the user confirms.
   */
  private Date date; //回傳日期
  private String title ;

  public ROCDatePickerDialog(Context context, Date date) {
    super(context);
    this.date = date;
  }

  public ROCDatePickerDialog(Context context, Date date ,String title) {
    super(context);
    this.date = date;
    this.title = title;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    setContentView(R.layout.dialog_roc_date_picker);
    mTitle = findViewById(R.id.dialog_roc_date_picker_title);
    mConfirm = findViewById(R.id.dialog_roc_date_picker_confirm);
    mCancel = findViewById(R.id.dialog_roc_date_picker_cancel);
    mYearPicker = findViewById(R.id.dialog_roc_date_yearPicker);
    mMonthPicker = findViewById(R.id.dialog_roc_date_monthPicker);
    mDayPicker = findViewById(R.id.dialog_roc_date_dayPicker);
    mYearPicker.setWrapSelectorWheel(false);
    mMonthPicker.setWrapSelectorWheel(false);
    mDayPicker.setWrapSelectorWheel(false);

    // setTextSize takes pixels, so 24 dp is converted first.
    if ( android.os.Build.VERSION.SDK_INT >= 29 ) { //NumberPicker.setTextSize 需 API 29 以上
      mYearPicker.setTextSize(Utility.dpToPx(getContext(), 24));
      mMonthPicker.setTextSize(Utility.dpToPx(getContext(), 24));
      mDayPicker.setTextSize(Utility.dpToPx(getContext(), 24));
    }

    if ( title != null ) mTitle.setText(title);
    Date now = new Date();
    Calendar minCal = Calendar.getInstance(); //現在時間
    minCal.setTime(now); //起始日期為今天
    // Adding zero days leaves minCal at today's date.
    minCal.add(Calendar.DATE, 0);

    Calendar maxCal = Calendar.getInstance();
    maxCal.setTime(now); //結束日期為100年後
    maxCal.add(Calendar.YEAR, 100);
    int minYear = minCal.get(Calendar.YEAR);
    int maxYear = maxCal.get(Calendar.YEAR);
    //民國年 = 西元年 - 1911
    mYearPicker.setMinValue(minYear - 1911);
    mYearPicker.setMaxValue(maxYear - 1911);
    mYearPicker.setWrapSelectorWheel(false);
    mMonthPicker.setMinValue(1);
    mMonthPicker.setMaxValue(12);

    mYearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
      // The picker holds the ROC year, so 1911 is added back before the Gregorian calculation.
      updateDatePicker(newVal + 1911, mMonthPicker.getValue());
    });
    mMonthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
      updateDatePicker(mYearPicker.getValue() + 1911, newVal);
    });

    mConfirm.setOnClickListener(v -> {
      int year = mYearPicker.getValue() + 1911;
      int month = mMonthPicker.getValue();
      int day = mDayPicker.getValue();

      Calendar cal = Calendar.getInstance();
      // Calendar months start at zero, hence month − 1. Hour, minute and second keep the current
      // clock time, because only the date fields are set.
      cal.set(year, month - 1, day);
      date = cal.getTime(); //回傳日期
      // The listener runs before dismiss, and date is already updated, so getDate inside the
      // callback returns the new value.
      if ( mOnClickListener != null ) mOnClickListener.onClick(v); //觸發點擊事件
      dismiss();
    });

    mCancel.setOnClickListener(v -> {
      dismiss();
    });

    Calendar dateCal = Calendar.getInstance();
    dateCal.setTime(date);
    int year = dateCal.get(Calendar.YEAR);
    int month = dateCal.get(Calendar.MONTH) + 1;
    int day = dateCal.get(Calendar.DATE);

    mYearPicker.setValue(year - 1911);
    // The year is read back from the picker so that updateDatePicker works with the value the
    // picker really holds. The month and day ranges are set before their values below, so those
    // values land inside the ranges.
    updateDatePicker(mYearPicker.getValue() + 1911, month); //更新天數
    mMonthPicker.setValue(month);
    mDayPicker.setValue(day);
  }

  /**
   * 更新月份與天數範圍
   * @param year 西元年
   * @param month 月份(1-12)
   */
  private void updateDatePicker(int year, int month) {
    Calendar c = Calendar.getInstance(); //取得當日資訊
    int nowYear = c.get(Calendar.YEAR);
    int nowMonth = c.get(Calendar.MONTH) + 1;
    int nowDay = c.get(Calendar.DATE);
    // In the current year only this month and later can be picked; in June, for example, the
    // minimum is 6, and in any other year it is 1.
    int minMonth = year == nowYear ? nowMonth : 1;
    mMonthPicker.setMinValue(minMonth);
    mMonthPicker.setMaxValue(12);
    mMonthPicker.setWrapSelectorWheel(false);

    // When the chosen month is now below the minimum, for example January against a minimum of 6,
    // it is moved up to the minimum.
    if ( month < minMonth ) {
      mMonthPicker.setValue(minMonth);
      month = minMonth;
    }

    int minDay = year == nowYear && month == nowMonth ? nowDay : 1;
    Calendar cal = Calendar.getInstance();
    // If today is the 31st, setting February directly would roll over into March; setting day 1
    // first prevents that, so February 2028 gives maxDay 29.
    cal.set(Calendar.DATE, 1); //避免當日日期超出目標月份天數而進位
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    int maxDay = cal.getActualMaximum(Calendar.DATE);
    mDayPicker.setMinValue(minDay);
    mDayPicker.setMaxValue(maxDay);
    mDayPicker.setWrapSelectorWheel(false);

    // Pulls the current day into the new range; for example, 31 becomes 30 when April is chosen,
    // and in the current month any past day is raised to today.
    int nowDayValue = mDayPicker.getValue();
    if ( nowDayValue < minDay ) mDayPicker.setValue(minDay);
    else if ( nowDayValue > maxDay ) mDayPicker.setValue(maxDay);
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }

  public Date getDate() {
    return date;
  }
}
