/*
 * Formats dates and epoch times as strings and turns a remaining lifetime into a Chinese expiry
 * phrase; each call builds a new SimpleDateFormat in the default time zone.
 */
package com.alsania.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * 当前的时间值
	 * 
	 * @return Date
	 */
	public static Date now() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}

	/**
	 * format2(Date date,String formatStr)
	 * 
	 * @param date
	 * @param formatStr
	 * @return String
	 */
	public static String format2(Date date, String formatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);

		return sdf.format(date);
	}
	
	/** 
	*功能描述: 
	*时间格式 yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		return format2(date, "yyyy-MM-dd");
	}
	
	public static String today() {
		return formatDate(now());
	}
	
	/**
	 * time is in epoch seconds and is scaled to milliseconds for Date; the two methods below work
	 * the same way.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time * 1000));
	}
	
	public static String formatMonthDayTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(time * 1000));
	}
	
	public static String formatDay(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time * 1000));
	}
	
	/**
	 * expire is in seconds, truncated to a whole number, and the largest nonzero unit wins: 7200
	 * gives 0 days and 2 hours, so "2小时后过期". Anything under 60 still reads as one minute, and more
	 * than 365 days reads as "永久".
	 */
	public static String describeExpiry(double expire) {
		Long actual = new Long(new Double(expire).longValue());
		Long days = actual / 86400;
		Long hours = (actual % 86400) / 3600;
		Long mins = (actual % 3600) / 60;
		if (days > 0) {
			if (days > 365) {
				return "永久";
			} else {
				return days + "天后过期";
			}
		} else if (hours > 0) {
			return hours + "小时后过期";
		} else if (mins > 0) {
			return mins + "分钟后过期";
		} else {
			return "1分钟后过期";
		}
	}
	
}
