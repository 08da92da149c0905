/*
 * Encodes the current clock reading as tenths of a second on a 12-hour clock and decodes such
 * counts back into hours, minutes, seconds and tenths. It also formats the current date and time,
 * formats durations, and checks whether a date lies within 31 days. getTime assigns the shared
 * static calendar before the private getters read it, so those getters depend on that assignment
 * coming first.
 */
package com.lanlevio.CouldKeyDrive.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static Calendar calendar;

	private static long getHour() {
		// Calendar.HOUR is the 12-hour field (0-11), so 2 am and 2 pm give the same count; an hour
		// is 36000 tenths.
		return calendar.get(Calendar.HOUR) * 60 * 60 * 10;
	}

	private static long getMinute() {
		return calendar.get(Calendar.MINUTE) * 60 * 10;
	}

	private static long getSecond() {
		return calendar.get(Calendar.SECOND) * 10;
	}

	private static long getMeiles() {
		// Dividing milliseconds by 100 gives tenths, 0 to 9.
		return calendar.get(Calendar.MILLISECOND) / 100;
	}

	public static long getTime() {
		calendar = Calendar.getInstance();
		// For 3:04:05.678 the sum is 108000 + 2400 + 50 + 6 = 110456.
		return getHour() + getMinute() + getSecond() + getMeiles();
	}

	public static int getHour(long time) {
		// Decoding 110456 gives 110456 / 36000 = 3 hours by integer division.
		return (int) (time / 10 / 60 / 60);
	}

	public static int getMinute(long time) {
		// (110456 - 108000) / 600 = 2456 / 600 = 4 minutes.
		return (int) ((time - (getHour(time) * 60 * 60 * 10)) / 10 / 60);
	}

	public static int getSecond(long time) {
		// (2456 - 2400) / 10 = 5 seconds.
		return (int) ((time - (getHour(time) * 60 * 60 * 10) - (getMinute(time) * 60 * 10)) / 10);
	}

	public static int getMilles(long time) {
		// The remainder is in tenths, not milliseconds: 56 - 50 = 6.
		return (int) (time - (getHour(time) * 60 * 60 * 10)
				- (getMinute(time) * 60 * 10) - (getSecond(time) * 10));
	}

	public static String getSystemTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

	public static String getSystemDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date());
	}

	public static String formatDuring(int second) {
		String time = "";

		int days = second / 3600 / 24;
		// For 90061 seconds this gives 1 day, 1 hour and 1 minute, "1天1小时1分钟"; leftover seconds
		// are dropped, and under 60 seconds gives "".
		int hours = (second % (3600 * 24) / 3600);
		int minutes = (second % (3600 * 24) % 3600) / 60;

		if (days != 0) {
			time += days + "天";
		}
		if (hours != 0) {
			time += hours + "小时";
		}
		if (minutes != 0) {
			time += minutes + "分钟";
		}

		return time;

	}

	public static boolean IsOneMonth(String start) {
		boolean result = true;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date startd = df.parse(start);
			Date end = df.parse(getSystemDate());
			// Both dates are parsed at midnight and the day count is truncated; more than 31 days
			// gives false, and a parse failure keeps true.
			int t = (int) ((end.getTime() - startd.getTime()) / (24 * 60 * 60 * 1000));
			if (t > 31) {
				result = false;
			}
		} catch (Exception ex) {

		}
		return result;
	}
}
