/*
 * Holds one document category: its name, a link, a document count kept as text, a numeric id and
 * whether the category is mandatory.
 */
package com.vallelia.jiocandidate.bean;

public class CategoryDetails {

	private String docName;
	private String hrefLink;
	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String noOfDoc;
	private int id;
	private boolean isMandatory;

	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 * Named without the "is" prefix, so the boolean property reads as "mandatory" in the
	 * getter/setter pair.
	 */
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoOfDoc() {
		return noOfDoc;
	}

	public void setNoOfDoc(String noOfDoc) {
		this.noOfDoc = noOfDoc;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getHrefLink() {
		return hrefLink;
	}

	public void setHrefLink(String hrefLink) {
		this.hrefLink = hrefLink;
	}

}
