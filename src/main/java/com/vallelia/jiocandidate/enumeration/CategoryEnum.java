package com.vallelia.jiocandidate.enumeration;

/**
 * Words looked for in a category name to pick its icon.
 */
public enum CategoryEnum {

	/**
	 * Matched as written, e.g. "PAN Card" gets the PAN icon.
	 */
	MEDICAL, EDUCATION, EXPERIENCE, BIRTH, PHOTO, UAN, RELIEVING, CHEQUE, PAN, ADDRESS;
}
