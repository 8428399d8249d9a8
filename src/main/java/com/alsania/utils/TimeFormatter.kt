/*
 * Formats numbers and dates for display, chiefly turning a Unix timestamp in seconds into a
 * relative label. formatRelativeTime compares the timestamp with the current time by calendar
 * fields and picks, in order: just now, today's time, yesterday, the day before, a weekday within
 * seven days, or a full date. Every pattern goes through formatDate, which returns an empty string
 * instead of throwing.
 */
package com.alsania.utils

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object TimeFormatter {
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 through Saturday as 7.
     */
    private val WEEKDAY_NAMES = arrayOf(
        "星期日", "星期一", "星期二",
        "星期三", "星期四", "星期五", "星期六"
    )

    @JvmStatic
    fun formatTenThousand(n: Int): String {
        // The w is a literal suffix and # drops trailing zeros: 12345 gives "1.23w", 10000 gives
        // "1w" and 500 gives "0.05w".
        val df = DecimalFormat("#.##w")
        return df.format(1f * n / 10000)
    }

    fun formatDate(dt: Date, pattern: String): String {
        var formatDate = ""
        try {
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())

            formatDate = formatter.format(dt)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return formatDate
    }

    fun formatRelativeTime(timeStamp: Long?, needTime: Boolean): String {
        if (timeStamp == null || timeStamp == 0L) {
            return ""
        }
        try {
            // 当前时间
            val calendarCurrent = GregorianCalendar()
            calendarCurrent.time = Date()
            val currentYear = calendarCurrent.get(GregorianCalendar.YEAR)
            val currentMonth = calendarCurrent.get(GregorianCalendar.MONTH) + 1
            val currentDayOfMonth = calendarCurrent.get(GregorianCalendar.DAY_OF_MONTH)
            // dateTime
            val calendarDateTime = GregorianCalendar()
            // Timestamps arrive in seconds and are scaled to milliseconds. Null and 0 have already
            // returned an empty string.
            calendarDateTime.setTime(java.util.Date(timeStamp * 1000))
            val year = calendarDateTime.get(GregorianCalendar.YEAR)
            val month = calendarDateTime.get(GregorianCalendar.MONTH) + 1
            val dayOfMonth = calendarDateTime.get(GregorianCalendar.DAY_OF_MONTH)
            // When needTime is false, the later labels still add a space, as in "昨天 ". The
            // same-day branch ignores needTime and always shows HH:mm.
            var time = if (needTime) formatDate(calendarDateTime.time, "HH:mm") else ""
            return if (currentYear == year) {
                val currentTimeStamp = calendarCurrent.getTimeInMillis()
                val dateTimeStamp = calendarDateTime.getTimeInMillis()
                val distance = currentTimeStamp - dateTimeStamp
                if (currentMonth == month && currentDayOfMonth == dayOfMonth) {
                    // distance is negative for a future time, so a later moment on the same day
                    // also gives "刚刚".
                    if (distance < 60 * 1000) {
                        return "刚刚"
                    }
                    // 当天显示：时分
                    formatDate(calendarDateTime.time, "HH:mm")
                } else {
                    val yesterday = GregorianCalendar()
                    yesterday.add(GregorianCalendar.DAY_OF_MONTH, -1)
                    val beforeYesterday = GregorianCalendar()
                    beforeYesterday.add(GregorianCalendar.DAY_OF_MONTH, -2)
                    // Only month and day are compared, since the year already matches. On 1
                    // January, yesterday falls in the previous year, so such timestamps take the
                    // full-date branch.
                    if (month == (yesterday.get(GregorianCalendar.MONTH) + 1)
                        && dayOfMonth == yesterday.get(GregorianCalendar.DAY_OF_MONTH)
                    ) {
                        // 昨天：昨天 时间
                        "昨天 $time"
                    } else if (month == (beforeYesterday.get(GregorianCalendar.MONTH) + 1)
                        && dayOfMonth == beforeYesterday.get(GregorianCalendar.DAY_OF_MONTH)
                    ) {
                        // 前天：前天 时间
                        "前天 $time"
                    } else {
                        // Counts whole elapsed hours, and anything under 168 shows a weekday. A
                        // timestamp four days back shows its weekday name; eight days back shows
                        // the yyyy/M/d date.
                        val between = distance / 1000 / 60 / 60
                        if (between < 24 * 7) {
                            // 一个星期内：星期数 时间
                            "${WEEKDAY_NAMES[calendarDateTime.get(GregorianCalendar.DAY_OF_WEEK) - 1]} $time"
                        } else {
                            // 超过一星期：日期 时间
                            "${formatDate(calendarDateTime.time, "yyyy/M/d")} $time"
                        }
                    }
                }
            } else {
                // 不在当年：日期 时间
                return "${formatDate(calendarDateTime.time, "yyyy/M/d")} $time"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
