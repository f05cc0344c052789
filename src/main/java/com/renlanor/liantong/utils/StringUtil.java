/*
 * Static helpers for empty checks and zero-padded dates.
 */
package com.renlanor.liantong.utils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 格式化日期
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String formatDateString(int year, int month, int day) {
		// Inputs are not validated: (2026, 12, 1) gives "2026-12-01".
		return String.format("%04d-%02d-%02d", year, month, day);
	}
}
