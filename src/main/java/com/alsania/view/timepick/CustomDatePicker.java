package com.alsania.view.timepick;

import android.content.Context;

import java.util.Calendar;

/**
 * The date picker of the registration screen: CustomNewDatePicker under the names that screen calls.
 */
public class CustomDatePicker extends CustomNewDatePicker {

    public interface OnDatePickedListener {
        void onDatePicked(Calendar calendar);
    }

    public CustomDatePicker(Context context, final OnDatePickedListener listener, String startDate, String endDate) {
        super(context, calendar -> listener.onDatePicked(calendar), startDate, endDate);
    }

    public void showSpecificTime(boolean show) {
        setShowTime(show);
    }

    public void setIsLoop(boolean loop) {
        setLoop(loop);
    }
}
