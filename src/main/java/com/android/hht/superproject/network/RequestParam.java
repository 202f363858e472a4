package com.android.hht.superproject.network;

/**
 * One name and value of a request.
 */
public class RequestParam {

	private final String name;
	private final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
