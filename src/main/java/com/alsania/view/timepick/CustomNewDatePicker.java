/*
 * Each show call builds an AlertDialog with a row of NumberPicker wheels and keeps one selected
 * Calendar between the start and end bounds. Every wheel change runs read, which turns the wheel
 * values into a moment clamped to the bounds, and then update, which narrows each wheel's range to
 * what the bounds allow given the wheels above it. OK reads the wheels once more and hands the
 * listener a copy. Hidden day and time wheels are still created, so read and update handle all
 * five in the same way.
 */
package com.alsania.view.timepick;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date (and time) picker dialog between a first and a last moment ("yyyy-MM-dd HH:mm"): one wheel
 * each for year, month, day and, when shown, hour and minute; the days and months follow the
 * bounds. OK hands the picked moment to the listener.
 */
public class CustomNewDatePicker {

    public interface DateSelectListener {
        void onDateSelected(Calendar calendar);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final DateSelectListener listener;
    /**
     * Each bound starts as the current moment and keeps that value if its string is null or fails
     * to parse.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean showTime = true;
    private boolean showDay = true;
    private boolean loop = true;
    private NumberPicker year, month, day, hour, minute;

    public CustomNewDatePicker(Context context, DateSelectListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        parse(startDate, start);
        parse(endDate, end);
        if (end.before(start)) {
            // An end earlier than the start is raised to the start, so the range is never empty.
            end.setTimeInMillis(start.getTimeInMillis());
        }
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setCanShowTime(boolean showTime) {
        setShowTime(showTime);
    }

    public void setCanShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setScrollLoop(boolean loop) {
        setLoop(loop);
    }

    /** Opens the picker on the given moment (kept within the bounds). */
    public void show(String date) {
        // Starting from end means a null or unparsable date opens the picker on the last allowed
        // moment.
        selected.setTimeInMillis(end.getTimeInMillis());
        parse(date, selected);
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        year = wheel(row, true);
        month = wheel(row, true);
        day = wheel(row, showDay);
        hour = wheel(row, showTime);
        minute = wheel(row, showTime);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        // Reading before updating lets the ranges follow a change: a new month recomputes the day
        // range, a new day the hour range, and so on.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
            read();
            update();
        };
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setOnValueChangedListener(change);
        }
        update();

        new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", (dialog, which) -> {
                    read();
                    if (listener != null) {
                        // A clone, so later wheel moves don't change the Calendar the listener
                        // received.
                        listener.onDateSelected((Calendar) selected.clone());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setDefaultValue(String date) {
        show(date);
    }

    public void setSelectedDate(String date) {
        show(date);
    }

    private NumberPicker wheel(LinearLayout row, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        if (visible) {
            // A zero width with weight 1 gives each shown wheel an equal share of the row.
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return picker;
    }

    /** The wheels' values into the selected moment, kept within the bounds. */
    private void read() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // The day is capped at the month's length, taken from the first of the picked month: day
        // 31 with month 2 of a non-leap year gives 28.
        int d = Math.min(showDay ? day.getValue() : 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A hidden day becomes the 1st and a hidden time becomes 00:00, before the result is
        // clamped to the bounds.
        c.set(year.getValue(), month.getValue() - 1, d, showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        selected.setTimeInMillis(c.getTimeInMillis());
    }

    /** Sets each wheel's range from the bounds and the wheels above it, and its value from the selection. */
    private void update() {
        int y = selected.get(Calendar.YEAR), m = selected.get(Calendar.MONTH) + 1, d = selected.get(Calendar.DAY_OF_MONTH);
        int h = selected.get(Calendar.HOUR_OF_DAY);
        boolean firstY = y == start.get(Calendar.YEAR), lastY = y == end.get(Calendar.YEAR);
        range(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        // Months are narrowed only in the first or last year, days only in the first or last month
        // of those years, and so on down to minutes: with a start of day 15 at 10:30, a selection
        // on that day allows hours 10 to 23 and, at hour 10, minutes 30 to 59.
        range(month, firstY ? start.get(Calendar.MONTH) + 1 : 1, lastY ? end.get(Calendar.MONTH) + 1 : 12, m);
        boolean firstM = firstY && m == start.get(Calendar.MONTH) + 1, lastM = lastY && m == end.get(Calendar.MONTH) + 1;
        range(day, firstM ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastM ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), d);
        boolean firstD = firstM && d == start.get(Calendar.DAY_OF_MONTH), lastD = lastM && d == end.get(Calendar.DAY_OF_MONTH);
        range(hour, firstD ? start.get(Calendar.HOUR_OF_DAY) : 0, lastD ? end.get(Calendar.HOUR_OF_DAY) : 23, h);
        boolean firstH = firstD && h == start.get(Calendar.HOUR_OF_DAY), lastH = lastD && h == end.get(Calendar.HOUR_OF_DAY);
        range(minute, firstH ? start.get(Calendar.MINUTE) : 0, lastH ? end.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private void range(NumberPicker picker, int min, int max, int value) {
        // Setting the min to at most the old max first, then the max, then the real min keeps the
        // min at or below the max at every step, provided the new min is not above the new max.
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(loop);
    }

    private static void parse(String date, Calendar into) {
        if (date == null) {
            return;
        }
        try {
            // Strings longer than ten characters are read as date and time, shorter ones as a date
            // only, which gives midnight; a parse failure prints the trace and leaves the Calendar
            // unchanged.
            into.setTime(new SimpleDateFormat(date.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
