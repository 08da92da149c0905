/*
 * Stateless formatting helpers. They turn a Calendar into a date string, numbers into
 * fixed-decimal strings, and large values into 万/亿 unit strings, and they generate random codes.
 */
package com.lanlevio.CouldKeyDrive.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DataUtil {

	// Calendar-str //
	public static String pickTostr(Calendar ca) {
		// Pattern yyyy-MM-dd; for example, 5 March 2020 gives "2020-03-05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(ca.getTime());
	}

	public static String doubleTo2str(Double d) {
		// String.format uses the default locale, so the decimal separator can be a comma on some
		// devices.
		return String.format("%.2f", d);
	}

	public static String floatTo2str(float d) {
		return String.format("%.2f", d);
	}

	public static String doubleTo1str(Double d) {
		return String.format("%.1f", d);
	}

	public static String doubleTostr(Double d) {
		return String.format("%.0f", d);
	}

	/**
	 * Pads to two digits: 7 gives "07", while 123 stays "123".
	 */
	public static String format02(int d) {
		return String.format("%02d", d);
	}

	// 计算单位 //
	public static String isThousands(double position) {
		double end = 0;
		String unit = "";
		double quotient;
		// The quotient is floored and the rest follows the unit: 25000 gives "2.0万5000.0" and
		// 150000000 gives "1.0亿5000.0" (the rest of 亿 in 万).
		if (position >= 10000 && position < 100000000) {
			unit = "万";
			quotient = Math.floor(position / 10000);
			end = position - 10000 * quotient;
			unit = quotient + unit + end;
		} else if (position >= 100000000) {
			unit = "亿";
			quotient = Math.floor(position / 100000000);
			end = (position - 100000000 * quotient) / 10000;
			unit = quotient + unit + end;
		} else {
			// Values below 10000, negatives included, are returned as plain double text, for
			// example 9999 gives "9999.0".
			unit = "" + position;
		}
		return unit;
	}

	public static String createRandom(boolean numberFlag, int length) {
		String retStr = "";
		// The letter table leaves out l and o.
		String strTable = numberFlag ? "1234567890"
				: "1234567890abcdefghijkmnpqrstuvwxyz";
		int len = strTable.length();
		boolean bDone = true;
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < length; i++) {
				double dblR = Math.random() * len;
				// Math.random() is below 1, so the index always falls in 0..len-1.
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			// The loop repeats until at least two digits appear, so length must be at least 2 or
			// it never ends; with numberFlag true every character is a digit.
			if (count >= 2) {
				bDone = false;
			}
		} while (bDone);

		return retStr;
	}
}
