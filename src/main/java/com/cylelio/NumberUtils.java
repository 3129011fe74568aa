package com.cylelio;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class NumberUtils {
	/**
	 * Shared DecimalFormat for pt-BR (decimal comma), as the callers turn '.' into ',' before
	 * parsing. It is not synchronized, so call parseNumber from one thread at a time.
	 */
	public static NumberFormat numberFormat = DecimalFormat.getInstance(new java.util.Locale("pt", "BR"));

	/**
	 * Null or unparsable input returns 0. parse reads only the leading number, so "12abc" gives
	 * 12.
	 */
	public static double parseNumber(String no) {
		double number = 0;

		if (no != null) {
			try {
				Number n = numberFormat.parse(no);
				number = n.doubleValue();
			} catch (Exception ex) {
			}
		}

		return number;
	}

	/**
	 * At most 9 fraction digits, no grouping. 1234.5 gives "1234.5" with a dot-decimal locale.
	 */
	public static String formatNumber(double no) {
		String number = "";

		try {
			NumberFormat nf = NumberFormat.getNumberInstance();

			nf.setMaximumFractionDigits(9);
			nf.setGroupingUsed(false);

			number = nf.format(no);
		} catch (Exception ex) {
		}

		return number;
	}

	public static String padRight(String s, int n) {
		StringBuffer sb = new StringBuffer(s);

		while (sb.length() < n) {
			sb.append(' ');
		}

		return sb.toString();
	}

	/**
	 * Never truncates: strings already n long or longer come back unchanged.
	 */
	public static String padLeft(String s, int n) {
		while (s.length() < n) {
			s = " " + s;
		}

		return s;
	}
}
