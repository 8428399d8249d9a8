/*
 * Date helpers: format a timestamp with a pattern, and check whether the current hour and minute
 * fall inside a window read from ResourceConfig.
 */
package com.alsania.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.alsania.config.ResourceConfig;

public class TimeUtils {
    
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    
    public static boolean isWithinConfiguredHours() {
        boolean isInDay= false;
        
        // Reformatting the current time to HHmm and parsing it back puts it on the same base day
        // as the parsed start and end, so only hours and minutes are compared.
        SimpleDateFormat df = new SimpleDateFormat("HHmm");
        try {
            Date currentTime = df.parse(df.format(new Date()));
            String governmentStartTime = ResourceConfig.getPkGovernmentStartTime();
            String governmentEndTime = ResourceConfig.getPkGovernmentEndTime();
            Date dateStart = df.parse(governmentStartTime);
            Date dateEnd = df.parse(governmentEndTime);
            if (isBetween(currentTime, dateStart, dateEnd)){
                isInDay=true;
            }
        } catch (ParseException e) {
            // An unparsable configured time leaves the result false.
            e.printStackTrace();
        }
        return isInDay;
    }

    /**
     * Both ends are inclusive: with a window of 0900 to 1800, a time of 1800 returns true through
     * the equality check.
     */
    public static boolean isBetween(Date currentTime, Date startTime, Date endTime) {
        boolean isInHours = false;
        long currentTimeMillis = currentTime.getTime();
        long startTimeMillis = startTime.getTime();
        long endTimeMillis = endTime.getTime();
        if (currentTimeMillis == startTimeMillis || currentTimeMillis == endTimeMillis){
            isInHours = true;
        } else {
            Calendar current = Calendar.getInstance();
            current.setTime(currentTime);

            Calendar start = Calendar.getInstance();
            start.setTime(startTime);
            Calendar end = Calendar.getInstance();
            end.setTime(endTime);

            isInHours = isInHours || (current.after(start) && current.before(end));
        }
        return isInHours;
    }
}
