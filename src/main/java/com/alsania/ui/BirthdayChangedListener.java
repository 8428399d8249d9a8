/*
 * Keeps the registration screen's birthday in step with the date picker. Each change stores year,
 * month and day, rebuilds the Date through the activity's shared calendar, recomputes age and
 * shows the date in the supplied format.
 */
package com.alsania.ui;

import android.widget.DatePicker;

import com.alsania.utils.Utils;

import java.text.SimpleDateFormat;

class BirthdayChangedListener implements DatePicker.OnDateChangedListener {
    final NicknameAfterRegisterActivity activity;
    final SimpleDateFormat format;

    BirthdayChangedListener(NicknameAfterRegisterActivity activity, SimpleDateFormat format) {
        this.activity = activity;
        this.format = format;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.defaultYear = year;
        // monthOfYear is zero-based as DatePicker reports it, which matches Calendar.set, so it is
        // stored without adjustment.
        activity.defaultMonth = monthOfYear;
        activity.defaultDay = dayOfMonth;
        activity.calendar.set(activity.defaultYear, activity.defaultMonth, activity.defaultDay);
        activity.birthday = activity.calendar.getTime();
        activity.age = Utils.calculateAge(activity.birthday);
        activity.birthdayText.setText(format.format(activity.calendar.getTime()));
    }
}
