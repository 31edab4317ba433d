/*
 * Formats and parses dates in the server's fixed pattern. It also turns a server date string into
 * a relative Chinese label, deciding first by elapsed time and then by calendar day and year. Each
 * call creates its own SimpleDateFormat, because that class is not safe to share between threads.
 */
package org.melleno.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.melleno.utils.exception.WrongDateFormatException;

public class DateUtil {

	/** The format of every date the server sends and receives. */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	public static String nowDate2String() {
		return date2String(new Date(), DEFAULT_PATTERN);
	}

	public static String date2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date string2Date(String date) throws ParseException {
		if (date == null) {
			// Null is turned into a ParseException, so callers handle it like any other bad text.
			throw new ParseException("null", 0);
		}
		return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(date);
	}

	/** 刚刚, N分钟前, N小时前 today, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd. */
	public static String humanReadableString(String date) throws WrongDateFormatException, ParseException {
		// The 19-character length check rejects shorter or longer strings before parsing begins.
		if (date == null || date.length() != DEFAULT_PATTERN.length()) {
			throw new WrongDateFormatException();
		}
		Date then = string2Date(date);
		Calendar now = Calendar.getInstance();
		Calendar before = Calendar.getInstance();
		before.setTime(then);
		// A negative difference, meaning a time in the future, skips every relative label and
		// falls through to the plain date formats.
		long diff = now.getTimeInMillis() - then.getTime();
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			// Integer division rounds down: 150,000 ms gives "2分钟前".
			return diff / MINUTE + "分钟前";
		}
		boolean sameYear = now.get(Calendar.YEAR) == before.get(Calendar.YEAR);
		// Example: with now at 10:00, a time of 08:30 the same day gives "1小时前", and 23:00 on the
		// day before gives "昨天 23:00"; across a year boundary sameYear is false, so "yyyy-MM-dd"
		// is used.
		int dayGap = now.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR);
		if (diff >= 0 && sameYear && dayGap == 0) {
			return diff / HOUR + "小时前";
		}
		if (diff >= 0 && sameYear && dayGap == 1) {
			return "昨天 " + date2String(then, "HH:mm");
		}
		return date2String(then, sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd");
	}
}
