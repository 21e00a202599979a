package com.nortetia.mathcommon;

/** Fixed-width columns for debug prints. */
public class PrintFileUtils {

	/** The text left-aligned in a 24-character column. */
	public static String f(String s) {
		return String.format("%-24s", s);
	}
}
