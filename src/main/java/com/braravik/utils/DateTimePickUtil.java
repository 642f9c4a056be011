/*
 * Opens a system date or time picker set to now and writes the chosen value into the given
 * TextView as text; nothing is returned.
 */
package com.braravik.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期或时间, 选好的值写进给定的 TextView
 */
public class DateTimePickUtil {

    public static void pickDate(Context context, final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, so 1 is added and month 0 is written as 01.
                // Single-digit days are zero-padded the same way.
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void pickTime(Context context, final TextView textView) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The picker runs in 24-hour mode, so hour 9 and minute 5 become 09:05, and 21:30
                // stays 21:30.
                textView.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }
}
