package com.nortetia.service;

/**
 * Request of the math cloud: the app's data (mathData, JSON) and the command to compute.
 */
public class MathRequertDataBean {
	private long magic;
	private String email;
	private String imei;
	private String appName;
	private String mathData;
	private String id;
	private int cmd;

	public void setMagic(long magic) {
		this.magic = magic;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setMathData(String mathData) {
		this.mathData = mathData;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
}
