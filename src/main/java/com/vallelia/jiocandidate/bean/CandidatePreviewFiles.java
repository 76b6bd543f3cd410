/*
 * Holds one preview file's name, document id and numeric preview id; PreviewDocumentsAdapter
 * filters on the name, so the filename must be non-null for any item given to it.
 */
package com.vallelia.jiocandidate.bean;

public class CandidatePreviewFiles {

	private String filename;
	private String documentid;

	private int previewFileId;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDocumentid() {
		return documentid;
	}

	public void setDocumentid(String documentid) {
		this.documentid = documentid;
	}

	public int getPreviewFileId() {
		return previewFileId;
	}

	public void setPreviewFileId(int previewFileId) {
		this.previewFileId = previewFileId;
	}

}
