/*
 * Handles the birthday picker: it stores the picked date, computes the age and resets a cached
 * page. Under 12, only a hint toast is shown. Otherwise the birthday is written to editedPageInfo
 * and sent as seconds since the epoch.
 */
package com.alsania.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.alsania.R;
import com.alsania.utils.Utils;

import java.util.Calendar;

class ProfileDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ProfileActivity activity;

    ProfileDateSetListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.birthYear = year;
        // monthOfYear is zero-based, the same convention Calendar.set expects below.
        activity.birthMonth = monthOfYear;
        activity.birthDay = dayOfMonth;
        Calendar end = Calendar.getInstance();
        end.set(year, monthOfYear, dayOfMonth);
        int age = Utils.calculateAge(end.getTime());
        // The cache reset and the three fields set above happen even when the age check then
        // fails.
        Utils.resetCache(activity.pageInfo.getPageId());
        if (age < 12) {
            Utils.showToast(activity.getApplicationContext(),
                    activity.getString(R.string.age_hint));
        } else {
            activity.editType = 16;
            activity.age = age;
            activity.calendar.set(year, monthOfYear, dayOfMonth);
            activity.editedPageInfo.setBirthday(activity.calendar.getTime());
            // Milliseconds are divided by 1000, so 1234567890123 becomes "1234567890".
            String date = String.valueOf(activity.calendar.getTime().getTime() / 1000L);
            activity.updateField("birthday", date);
        }
    }
}
