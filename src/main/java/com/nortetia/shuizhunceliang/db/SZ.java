/*
 * Wraps one public string field with accessors; the private constructor blocks creation from other
 * classes.
 */
package com.nortetia.shuizhunceliang.db;

public class SZ {
	public String ssss;

	private SZ() {
	}

	public String getSsss() {
		return ssss;
	}

	public void setSsss(String ssss) {
		this.ssss = ssss;
	}
}
