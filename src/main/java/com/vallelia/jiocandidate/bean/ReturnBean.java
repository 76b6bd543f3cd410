package com.vallelia.jiocandidate.bean;

/**
 * Outcome of one service call: whether it succeeded, and its message or returned value.
 */
public class ReturnBean {

	/**
	 * On success this can hold the returned value, such as an upload token, not only text.
	 */
	private String message;
	private boolean success;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
