package com.nortetia.service;

import com.google.gson.JsonElement;

/**
 * Reply of the math cloud: status 0 is success, data the result as JSON.
 */
public class ResMathCloud {
	private int status;
	private JsonElement data;

	public int getStatus() {
		return status;
	}

	/**
	 * The result as JSON text, whether the server sent it as an object or as a string.
	 */
	public String getData() {
		if (data == null || data.isJsonNull()) {
			return null;
		}
		return data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}
}
