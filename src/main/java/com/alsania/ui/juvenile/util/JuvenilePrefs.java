/*
 * Persists per-user juvenile-mode values in the private "juvenile" SharedPreferences file, with
 * the user id as the key suffix. One date key gates the once-a-day entry popup. A second date key
 * stamps the day of the usage-minute counter, so the first read on a new day restarts the counter
 * at 0. Dates are local yyyy-MM-dd strings, so a day ends at local midnight.
 */
package com.alsania.ui.juvenile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.ui.ShowSelfApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JuvenilePrefs {

    private static void saveEnterDialogDate(int showId, String date) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("enter_juvenile_dialog_" + showId, date);
        editor.commit();
    }

    private static String readEnterDialogDate(int showId) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return sp.getString("enter_juvenile_dialog_" + showId, "");
    }

    /**
     * Reads and writes in one call: a stored date equal to today gives true, otherwise today is
     * stored and false is returned, so only the first call per user per day returns false.
     */
    public static boolean checkEnterDialogShownToday(int showId) {
        String todayDate = currentDateString();
        if (todayDate.equals(readEnterDialogDate(showId))) {
            return true;
        } else {
            saveEnterDialogDate(showId, todayDate);
            return false;
        }
    }

    private static void saveTimeLimitDialogDate(int showId, String date) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time_limit_dialog_" + showId, date);
        editor.commit();
    }

    private static String readTimeLimitDialogDate(int showId) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return sp.getString("time_limit_dialog_" + showId, "");
    }

    private static void savePeriodMinutes(int showId, int periodMinutes) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("juvenile_period_" + showId, periodMinutes);
        editor.commit();
    }

    private static int readPeriodMinutes(int showId) {
        SharedPreferences sp = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return sp.getInt("juvenile_period_" + showId, 0);
    }

    /**
     * If the stamped day is not today, the day is re-stamped and the counter zeroed before the
     * read. A user never seen before starts at 0.
     */
    public static int getPeriodMinutes(int showId) {
        String todayDate = currentDateString();
        if (!todayDate.equals(readTimeLimitDialogDate(showId))) {
            saveTimeLimitDialogDate(showId, todayDate);
            savePeriodMinutes(showId, 0);
        }
        return readPeriodMinutes(showId);
    }

    public static void addPeriodMinutes(int showId, int minutes) {
        // Goes through getPeriodMinutes so a day change resets the counter first. 30 stored today
        // plus 15 gives 45, while 30 stored on an earlier day plus 15 gives 15.
        int newPeriodMinutes = getPeriodMinutes(showId) + minutes;
        savePeriodMinutes(showId, newPeriodMinutes);
    }

    /**
     * Zeroes the counter without touching the day stamp.
     */
    public static void resetPeriodMinutes(int showId) {
        savePeriodMinutes(showId, 0);
    }


    private static String currentDateString() {
        Date data = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(data);
    }
}
