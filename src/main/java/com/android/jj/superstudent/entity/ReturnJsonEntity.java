/*
 * Carries a success flag, a message and a raw List payload. Setters and getters store and return
 * the same references, so changes made through a returned list show in this object.
 */
package com.android.jj.superstudent.entity;

import java.util.List;

public class ReturnJsonEntity {

	private boolean success;
	private String message;
	private List json;

	public ReturnJsonEntity() {

	}

	public ReturnJsonEntity(boolean success, String message, List json) {
		super();
		this.success = success;
		this.message = message;
		this.json = json;
	}

	public List getJson() {
		return json;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setJson(List json) {
		this.json = json;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// The list prints through its own toString; unset values print as null.
		return "ReturnJsonEntity [success=" + success + ", message=" + message
				+ ", json=" + json + "]";
	}

}
