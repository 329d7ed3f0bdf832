/*
 * Turns timestamps into date strings and into Chinese relative phrases such as today, yesterday or
 * a number of minutes ago. Every method shares one static SimpleDateFormat and applies its own
 * pattern to it just before formatting. formatWithPattern takes milliseconds; all the other
 * methods take seconds and multiply by 1000. The relative methods compare the calendar year, month
 * and day of the timestamp with those of the current time in the default time zone.
 */
package com.quarenex.perfectdoc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化日期提升代码提升复用性
 * 
 */
public class DateFormatter {

	public static final String DATE_PATTERN = "yyyy.MM.dd";
	public static final String DATE_PATTERN_DASHED = "yyyy-MM-dd";
	public static final String TIME_PATTERN = "HH:mm";
	public static final String DATETIME_PATTERN = "yyyy.MM.dd HH:mm";
	public static final String DATETIME_PATTERN_CN_SHORT = "MM月dd日 HH:mm";
	public static final String SHORT_DATETIME_PATTERN = "MM.dd HH:mm";
	public static final String FULL_DATETIME_PATTERN_CN = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * Its pattern is whatever the last call applied, which is why each method calls applyPattern
	 * before formatting.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat();

	/**
	 * Unlike the other methods, time here is in milliseconds.
	 */
	public static String formatWithPattern(long time,String pattern){
		formatter.applyPattern(pattern);

		final Date date = new Date(time);

		return formatter.format(date);
	}
	/**
	 * 输入 时间戳（秒计算）,返回格式化的时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {

		formatter.applyPattern(DateFormatter.TIME_PATTERN);
		// Converts seconds to milliseconds: a time of 90 becomes 90000 ms.
		final Date date = new Date(time * 1000);

		return formatter.format(date);
	}

	/**
	 * 输入 时间戳（秒计算）,返回格式化的日期
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {

		String tmp = "";
		try {
			time = time * 1000L;
			formatter.applyPattern(DateFormatter.DATE_PATTERN_DASHED);
			// SimpleDateFormat accepts a Number here and treats it as epoch milliseconds.
			tmp = formatter.format(Long.valueOf(time));
			return tmp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The empty string is returned only when formatting throws.
		return tmp;

	}

	/**
	 * 输入 时间戳（秒计算）,返回中文显示格式化的时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatRelativeDateTime(long time) {

		String message = "";

		try {

			message = "" + time;

			time = time * 1000L;

			final long now = System.currentTimeMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			int dyear = cal.get(Calendar.YEAR);
			int dmonth = cal.get(Calendar.MONTH);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(now);
			int year = cal2.get(Calendar.YEAR);
			int month = cal2.get(Calendar.MONTH);

			// An earlier year shows the dashed date. Within the tested year, an earlier month also
			// shows the dashed date, and so does a timestamp in a later year with a smaller month
			// number.
			if (year > dyear) {
				formatter.applyPattern(DateFormatter.DATE_PATTERN_DASHED);
				message = formatter.format(Long.valueOf(time));
			} else if (month > dmonth) {
				formatter.applyPattern(DateFormatter.DATE_PATTERN_DASHED);
				message = formatter.format(Long.valueOf(time));
			} else {

				int dday = cal.get(Calendar.DAY_OF_MONTH);
				int day = cal2.get(Calendar.DAY_OF_MONTH);

				// This is the day difference within the same month. Zero or negative gives 今天 with
				// the time, 1 gives 昨天, 2 gives 前天, and 3 or more gives the dashed date. Example:
				// a timestamp on the 10th with now on the 12th gives days 2, so the text is 前天
				// followed by HH:mm.
				int days = day - dday;
				if (days <= 0) {
					formatter.applyPattern(DateFormatter.TIME_PATTERN);
					message = "今天" + " " + formatter.format(Long.valueOf(time));
				} else if (days > 0 && days <= 1) {
					formatter.applyPattern(DateFormatter.TIME_PATTERN);
					message = "昨天" + " " + formatter.format(Long.valueOf(time));
				} else if (days > 1 && days <= 2) {
					formatter.applyPattern(DateFormatter.TIME_PATTERN);
					message = "前天" + " " + formatter.format(Long.valueOf(time));
				} else {
					formatter.applyPattern(DateFormatter.DATE_PATTERN_DASHED);
					message = formatter.format(Long.valueOf(time));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			message = "";
		}

		return message;

	}

	/**
	 * 输入 时间戳（秒计算）,返回中文显示格式化的日期
	 * 
	 * @param time
	 * @return
	 */
	public static String formatMonthDayTime(long time) {
		String message = "";
		// The raw seconds text is replaced by the month, day and time (with the Chinese 月 and 日)
		// on success, and cleared to empty on exception.
		message = "" + time;

		try {

			time = time * 1000L;
			final long now = System.currentTimeMillis();

			formatter.applyPattern(DateFormatter.DATETIME_PATTERN_CN_SHORT);

			message = formatter.format(Long.valueOf(time));

		} catch (Exception e) {
			e.printStackTrace();
			message = "";
		}

		return message;
	}

	/**
	 * 输入 时间戳（秒计算）,返回用户在线状态
	 * 
	 * @param time
	 * @return
	 */
	public static String formatOnlineStatus(long time) {

		String message = "";

		try {

			message = "" + time;

			time = time * 1000L;

			final long now = System.currentTimeMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			int dyear = cal.get(Calendar.YEAR);
			int dmonth = cal.get(Calendar.MONTH);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(now);
			int year = cal2.get(Calendar.YEAR);
			int month = cal2.get(Calendar.MONTH);

			// An earlier year or an earlier month shows month-day and time without the year.
			if (year > dyear) {
				formatter.applyPattern("MM-dd HH:mm");
				message = formatter.format(Long.valueOf(time));
			} else if (month > dmonth) {
				formatter.applyPattern("MM-dd HH:mm");
				message = formatter.format(Long.valueOf(time));
			} else {

				int dday = cal.get(Calendar.DAY_OF_MONTH);
				int day = cal2.get(Calendar.DAY_OF_MONTH);

				int days = day - dday;
				// Only a timestamp on the same calendar day gets a relative phrase; any other day
				// in the month shows month-day and time.
				if (days == 0) {

					formatter.applyPattern(DateFormatter.TIME_PATTERN);

					// These are whole hours, truncated. 90 minutes ago gives 1 and "1小时前在线". Under
					// one hour it falls to minutes, so 59 minutes ago gives "59分钟前在线". Negative
					// hours, from a timestamp more than an hour after now, fall back to month-day
					// and time.
					int hours = (int) ((now - time) / (60 * 60 * 1000));

					if (hours == 0) {
						int minutes = (int) ((now - time) / (60 * 1000));

						message = minutes + "分钟前在线";
					} else if (hours > 0) {
						message = hours + "小时前在线";
					} else {
						formatter
								.applyPattern("MM-dd HH:mm");
						message = formatter.format(Long.valueOf(time));
					}

				} else {
					formatter.applyPattern("MM-dd HH:mm");
					message = formatter.format(Long.valueOf(time));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			message = "";
		}

		return message;
	}

	/**
	 * 输入 时间戳（秒计算）,返回相对时间描述
	 * 
	 * @param time
	 * @return
	 */
	public static String formatRelativeCn(long time) {

		String message = "";

		try {

			message = "" + time;

			time = time * 1000L;

			final long now = System.currentTimeMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			int dyear = cal.get(Calendar.YEAR);
			int dmonth = cal.get(Calendar.MONTH);

			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(now);
			int year = cal2.get(Calendar.YEAR);
			int month = cal2.get(Calendar.MONTH);

			// This is the same decision tree as formatOnlineStatus, but without the online suffix
			// and with DATETIME_PATTERN_CN_SHORT for absolute times.
			if (year > dyear) {
				formatter.applyPattern(DateFormatter.DATETIME_PATTERN_CN_SHORT);
				message = formatter.format(Long.valueOf(time));
			} else if (month > dmonth) {
				formatter.applyPattern(DateFormatter.DATETIME_PATTERN_CN_SHORT);
				message = formatter.format(Long.valueOf(time));
			} else {

				int dday = cal.get(Calendar.DAY_OF_MONTH);
				int day = cal2.get(Calendar.DAY_OF_MONTH);

				int days = day - dday;
				if (days == 0) {

					formatter.applyPattern(DateFormatter.TIME_PATTERN);

					// Example: 3 hours 20 minutes ago gives 3, so the text is "3小时前".
					int hours = (int) ((now - time) / (60 * 60 * 1000));

					if (hours == 0) {
						int minutes = (int) ((now - time) / (60 * 1000));

						message = minutes + "分钟前";
					} else if (hours > 0) {
						message = hours + "小时前";
					} else {
						formatter
								.applyPattern(DateFormatter.DATETIME_PATTERN_CN_SHORT);
						message = formatter.format(Long.valueOf(time));
					}

				} else {
					formatter
							.applyPattern(DateFormatter.DATETIME_PATTERN_CN_SHORT);
					message = formatter.format(Long.valueOf(time));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			message = "";
		}

		return message;
	}

}
