/*
 * Spells an integer string as Chinese numerals, digit by digit from the top place.
 */
package com.nortetia.daoluceliang.utils;

/** Arabic numbers as Chinese numerals. */
public class FoematIntegerUtil {
	private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private static final String[] UNITS = {"", "十", "百", "千"};

	/** "1" gives "一", "10" gives "十", "21" gives "二十一", "105" gives "一百零五" (up to 9999). */
	public static String foematInteger(String digits) {
		int n = Integer.parseInt(digits.trim());
		if (n == 0) {
			return DIGITS[0];
		}
		String s = String.valueOf(n);
		StringBuilder sb = new StringBuilder();
		// Skipped zeros collapse into one 零 before the next nonzero digit, e.g. 1005 gives 一千零五;
		// trailing zeros add nothing.
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
				continue;
			}
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			// Drops a leading 1 in the tens, so 10 gives 十 but 110 gives 一百一十.
			if (!(d == 1 && unit == 1 && i == 0)) {
				sb.append(DIGITS[d]);
			}
			sb.append(UNITS[unit]);
		}
		return sb.toString();
	}
}
