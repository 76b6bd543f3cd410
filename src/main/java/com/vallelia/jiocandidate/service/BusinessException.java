package com.vallelia.jiocandidate.service;

/**
 * A failed server call, with its code (an HTTP status or an internal code) and a message.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, so HTTP statuses and internal codes share one field.
	 */
	private final String code;

	public BusinessException(String code, String message) {
		super(message);
		this.code = code;
	}
}
