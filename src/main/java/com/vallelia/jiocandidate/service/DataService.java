/*
 * Declares the app's server calls. Each throws on failure and otherwise reports its result in a
 * ReturnBean or a Response. The tests call login first, so that ServiceEnvelops.SessionID holds a
 * session for the calls that take a sessionID.
 */
package com.vallelia.jiocandidate.service;

import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.CategoryDetails;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.parent.BaseActivity;

/**
 * The calls the app makes to the SOAP back end and to the document store.
 */
public interface DataService {

	ReturnBean login() throws Exception;

	Response<CategoryDetails> getCategoryDetails() throws Exception;

	ReturnBean checkCandidateDetails(String username, String password) throws Exception;

	ReturnBean isRecruiter(String empId) throws Exception;

	/**
	 * The returned ReturnBean's message is the token that uploadDocumentThroughRestService takes.
	 */
	ReturnBean getTokenAgainstUploadDocument(String sessionID, String username, String category,
			String docId, String password) throws Exception;

	/**
	 * The tests expect response code 201 when the file is stored.
	 */
	Response<ReturnBean> uploadDocumentThroughRestService(String token, ImageFileDetails fileDetails)
			throws Exception;

	Response<ReturnBean> previewDocumentThroughRestService(String token, String filename,
			BaseActivity mActivity) throws Exception;

	Response<CandidatePreviewFiles> getPreviewFileList(String candidateID, String category,
			String password) throws Exception;

	ReturnBean getTokenAgainstCategory(String sessionID, String username, String category,
			String documentID, String password) throws Exception;

	ReturnBean logout(String sessionID) throws Exception;
}
