package com.vallelia.jiocandidate.bean;

import java.util.ArrayList;

/**
 * Outcome of a call that returns a list, or of a document transfer with its HTTP status code.
 */
public class Response<T> {

	private boolean success;
	private String message;
	/**
	 * Null until setDataList is called, so a reply without a list leaves callers to check for
	 * null.
	 */
	private ArrayList<T> dataList;
	/**
	 * Stays 0 unless set; an upload the store accepts gives 201.
	 */
	private int responseCode;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<T> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<T> dataList) {
		this.dataList = dataList;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

}
