package com.vallelia.jiocandidate.enumeration;

/**
 * File extensions that pick a document's type icon.
 */
public enum DocumentEnum {

	/**
	 * DOC and DOCX both appear; "transcript.docx" gets the doc icon.
	 */
	PDF, DOC, DOCX, JPEG, JPG, PNG;
}
