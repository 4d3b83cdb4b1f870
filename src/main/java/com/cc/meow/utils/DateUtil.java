/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone: formatting today
 * plus an offset, formatting and parsing with a pattern, counting calendar days between dates,
 * reading single fields and building a timestamp from parts. Months go in and out as 1 to 12,
 * converted from Calendar's 0-based months.
 */
package com.cc.meow.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：日期工具，月份从1开始<br>
 */
public class DateUtil {

	/**
	 * 今天加day天的日期
	 */
	public static String getDate(int day, String pattern) {
		Calendar cal = Calendar.getInstance();
		// add() rolls over month and year, so 31 January plus 1 gives 1 February; a negative day
		// moves into the past.
		cal.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static Date string2Date(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}

	/**
	 * 从start到end相差的天数（按日历日），0为同一天
	 */
	public static int calcDay(Date start, Date end) {
		// Both ends are moved to midnight first, so 23:59 and 00:01 the next day count as 1.
		// Rounding absorbs days of 23 or 25 hours around a daylight-saving change, and a negative
		// result means end is before start.
		return (int) Math.round((getDayStart(end) - getDayStart(start)) / (24 * 60 * 60 * 1000.0));
	}

	private static long getDayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static int getYear(long time) {
		return get(time, Calendar.YEAR);
	}

	public static int getMonth(long time) {
		return get(time, Calendar.MONTH) + 1;
	}

	public static int getDAY_OF_MONTH(long time) {
		return get(time, Calendar.DAY_OF_MONTH);
	}

	public static int getHOUR_OF_DAY(long time) {
		return get(time, Calendar.HOUR_OF_DAY);
	}

	public static int getMINUTE(long time) {
		return get(time, Calendar.MINUTE);
	}

	private static int get(long time, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.get(field);
	}

	/**
	 * 由年月日时分秒得到毫秒数
	 */
	public static long getTime(int year, int month, int day, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		// month - 1 maps the 1-based input onto Calendar's 0-based month; set() keeps the current
		// milliseconds, hence the reset that follows.
		cal.set(year, month - 1, day, hour, minute, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
