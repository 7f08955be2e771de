/*
 * Offers the last twelve calendar months, up to and including the current one, in a number picker.
 * When confirm is pressed, the chosen month is reported as a Date to the registered listener.
 * onCreate inflates the layout and wires the buttons, then setPicker builds parallel label and
 * Calendar arrays. It preselects the month of the date passed in, or the newest month when none
 * was given.
 */
package com.torvovo.etaggo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torvovo.etaggo.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月選択ダイアログ
 */
public class YearMonthPickerDialog extends Dialog {
    public interface OnDateClickListener {
        void onItemClick(Date date);
    }
    private Date date;
    /**
     * A string resource id, handed to setText as such.
     */
    private int title;

    private TextView mTitle;
    private NumberPicker mPicker;
    private String[] yearMonthArray;
    private Calendar[] calendarArray;
    private OnDateClickListener mListener;

    public void setOnDateClickListener(OnDateClickListener listener) {
        mListener = listener;
    }

    public YearMonthPickerDialog(@NonNull Context context, int title, Date date) {
        super(context);
        this.title = title;
        this.date = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Must precede setContentView, since window features cannot be requested after content
            // is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_year_month_picker);

        mTitle =  findViewById(R.id.dialog_year_month_title);
        mPicker =  findViewById(R.id.dialog_year_month_picker);

        findViewById(R.id.dialog_year_month_cancel).setOnClickListener(view -> dismiss());

        findViewById(R.id.dialog_year_month_confirm).setOnClickListener(view -> {
            int index = mPicker.getValue();
            // The Date keeps the current day and time shifted back by the chosen number of months,
            // not the first of that month.
            date = calendarArray[index].getTime();
            if (mListener != null) mListener.onItemClick(date);
            dismiss();
        });

        mTitle.setText(title);
        setPicker();
    }

    private void setPicker() {
        yearMonthArray = new String[12];
        calendarArray = new Calendar[12];
        // Index 0 is eleven months ago and index 11 the current month; if it is now March, index 0
        // holds April of the previous year.
        for (int i = 11; i >= 0; i--) {
            Calendar temp = Calendar.getInstance();
            temp.add(Calendar.MONTH, -i);
            int year = temp.get(Calendar.YEAR);
            // Calendar months count from zero, hence the +1 in the label.
            int month = temp.get(Calendar.MONTH) + 1;
            yearMonthArray[11 - i] = year + "年" + month + "月";
            calendarArray[11 - i] = (Calendar) temp.clone();
        }

        mPicker.setMinValue(0);
        mPicker.setMaxValue(yearMonthArray.length - 1);
        mPicker.setDisplayedValues(yearMonthArray);
        mPicker.setWrapSelectorWheel(false);
        if (date != null) {
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTime(date);
            for (int i = 0; i < calendarArray.length; i++) {
                if ((calendarArray[i].get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR))
                        && (calendarArray[i].get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH))) {
                    mPicker.setValue(i);
                    return;
                }
            }
            // A date outside the twelve months leaves the picker's value as it is.
            return;
        }
        mPicker.setValue(yearMonthArray.length - 1);
    }
}
