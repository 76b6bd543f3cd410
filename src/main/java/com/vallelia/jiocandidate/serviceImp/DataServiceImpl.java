/*
 * Sends each request to the backend as a SOAP envelope from ServiceEnvelops through Wsdl.call,
 * then reads the XML reply with XMLParser into a ReturnBean or a Response list. login stores the
 * session ID in the static ServiceEnvelops.SessionID, and every later envelope except logout's
 * formats that value in, so login has to succeed before the other SOAP calls are made. Each SOAP
 * method first looks for the response element it expects and then for a soapenv:Fault; a fault
 * replaces any result already built. The two REST methods skip SOAP and give a token-bearing URL
 * to the shared HttpUtil.
 */
package com.vallelia.jiocandidate.serviceImp;

import android.text.TextUtils;

import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.CategoryDetails;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.service.DataService;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.service.XMLParser;
import com.vallelia.jiocandidate.utility.HttpUtil;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.ValidationUtil;
import com.vallelia.jiocandidate.utility.Wsdl;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataServiceImpl implements DataService {

	/**
	 * One HttpUtil instance, shared by the upload and preview REST calls.
	 */
	private HttpUtil utilObj = new HttpUtil();

	@Override
	public ReturnBean login() throws Exception {
		ReturnBean returnObj = new ReturnBean();
		// The integration password is a setting, the system property integration.password.
		String format = String.format(ServiceEnvelops.ENVELOP_LOGIN,
				"YOUR_INTEGRATION_USERNAME", System.getProperty("integration.password"));
		// The last argument to Wsdl.call differs by call: login passes ADMIN, the candidate calls
		// pass CANDIDATE and logout passes LOGOUT.
		String response = Wsdl.call("urn:partner.soap.sforce.com/login", format,
				"ADMIN");
		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			// Only the first result element is read; its sessionId becomes static state that later
			// envelopes reuse.
			NodeList nl = doc.getElementsByTagName("result");

			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);
				ServiceEnvelops.SessionID = parser.getValue(e, "sessionId");
				returnObj.setMessage("");
				returnObj.setSuccess(true);
			}

			// This check runs after the result is read, so a reply that carries a fault replaces a
			// success already recorded with getReturnData's generic failure.
			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}

		} else {
			// A null or empty reply counts as a failed call with no parsing.
			returnObj.setMessage(JioCandidateConstant.MSG_UNSUCCESSFUL_REGISTRATION);
			returnObj.setSuccess(false);
		}

		return returnObj;
	}

	@Override
	public Response<CategoryDetails> getCategoryDetails() throws Exception {
		// The credentials come from static constants rather than parameters and are escaped before
		// they are placed into the envelope.
		String format = String.format(
				ServiceEnvelops.ENVELOP_CATEGORY_LIST,
				ServiceEnvelops.SessionID,
				xmlEscape(JioCandidateConstant.CANDIDATE_ID),
				xmlEscape(JioCandidateConstant.PASSWORD));

		Response<CategoryDetails> responseDocDetails = new Response<CategoryDetails>();
		String response = Wsdl.call(
				ServiceEnvelops.SOAP_ACTION_CATEGORY_DETAILS, format,
				"CANDIDATE");

		// Only null counts as no reply here, so an empty string still goes on to parsing, unlike
		// the methods that test with TextUtils.isEmpty.
		if (response != null) {
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(response);

			NodeList nodeList = doc
					.getElementsByTagName("DocumentsDisplayedResponse");
			if (nodeList.getLength() > 0) {
				ArrayList<CategoryDetails> categoryDetails = getCategoryDetailsList(
						doc, parser);

				// If the reply has the response element but no result rows, success, list and
				// message are left as they are instead of being set to failure.
				if (categoryDetails != null && categoryDetails.size() > 0) {
					responseDocDetails.setSuccess(true);
					responseDocDetails.setDataList(categoryDetails);
				}
			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				// A fault clears any list set above and replaces it with the generic backend
				// error.
				responseDocDetails.setSuccess(false);
				responseDocDetails.setDataList(null);
				responseDocDetails
						.setMessage(JioCandidateConstant.MSG_ERROR_OCCURED_SFDC);
			}

		} else {
			responseDocDetails.setSuccess(false);
			responseDocDetails.setDataList(null);
			responseDocDetails.setMessage(JioCandidateConstant.MSG_RESPONSE_FAILED);
		}

		return responseDocDetails;

	}

	/**
	 * Builds one CategoryDetails for each result element anywhere in the document, in document
	 * order, using the position as its id; three results give ids 0, 1 and 2. Mandatory uses
	 * Boolean.parseBoolean, so only "true" in any case gives true, and any other text or a missing
	 * value gives false.
	 */
	private ArrayList<CategoryDetails> getCategoryDetailsList(Document doc,
			XMLParser parser) {
		ArrayList<CategoryDetails> fileDetails = new ArrayList<CategoryDetails>();

		NodeList resultNodes = doc.getElementsByTagName("result");
		for (int j = 0; j < resultNodes.getLength(); j++) {
			CategoryDetails details = new CategoryDetails();
			Element e = (Element) resultNodes.item(j);

			details.setId(j);
			details.setNoOfDoc(parser.getValue(e,
					"Number_of_Documents_Uploaded__c"));
			details.setMandatory(Boolean.parseBoolean(parser.getValue(e,
					"Document_Mandatory_in_Preboarding__c")));
			details.setDocName(parser.getValue(e, "Document_Name__c"));
			details.setHrefLink(parser.getValue(e, "Help_Text__c"));
			// Overwrites the static organisation and user name on every pass, so after the loop
			// they hold the values from the last result.
			JioCandidateConstant.USER_ORGANISATION = parser.getValue(e,
					"Company_Code_REL__c");
			JioCandidateConstant.USER_NAME = parser.getValue(e, "Name");

			fileDetails.add(details);
		}

		return fileDetails;
	}

	@Override
	public ReturnBean checkCandidateDetails(String username, String password)
			throws Exception {

		ReturnBean returnObj = new ReturnBean();
		String format = String.format(
				ServiceEnvelops.ENVELOP_CANDIDATE_DETAILS,
				ServiceEnvelops.SessionID, xmlEscape(username),
				xmlEscape(password));
		String response = Wsdl.call(
				ServiceEnvelops.SOAP_ACTION_CANDIDATE_DETAILS, format,
				"CANDIDATE");
		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			NodeList nl = doc.getElementsByTagName("ValidateCandidateResponse");
			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);
				// response is reused to hold the text of the result element.
				response = parser.getValue(e, "result");
				// A result of "FALSE" fails with message "FALSE", "True" succeeds with no message
				// set, and any other text, such as a status word, fails with that text as the
				// message.
				if (response.equalsIgnoreCase("false")) {
					returnObj.setMessage(response);
					returnObj.setSuccess(false);
				} else if (response.equalsIgnoreCase("true")) {
					returnObj.setSuccess(true);
				} else {
					returnObj.setSuccess(false);
					returnObj.setMessage(response);
				}

			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}
		} else {
			returnObj.setMessage(JioCandidateConstant.MSG_UNSUCCESSFUL_REGISTRATION);
			returnObj.setSuccess(false);
		}
		return returnObj;
	}

	private static String xmlEscape(String value) {
		// htmlEncode turns &, <, >, " and ' into entities, so a value like a&b becomes a&amp;b and
		// cannot break the envelope markup; null is passed through unchanged.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	// SOAP fault details are not shown to the user; a generic message is returned instead.
	private ReturnBean getReturnData(NodeList errorNodeList, XMLParser parser) {
		ReturnBean returnObj = new ReturnBean();
		returnObj.setMessage(JioCandidateConstant.MSG_ERROR_OCCURED_SFDC);
		returnObj.setSuccess(false);

		return returnObj;
	}

	@Override
	public ReturnBean isRecruiter(String empId) throws Exception {
		ReturnBean returnObj = new ReturnBean();
		String format = String.format(
				ServiceEnvelops.ENVELOPE_VALIDATE_EMPLOYEE,
				ServiceEnvelops.SessionID, xmlEscape(empId));
		String response = Wsdl.call(
				ServiceEnvelops.SOAP_ACTION_EMPLOYEE_DETAILS, format,
				"CANDIDATE");

		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			NodeList nl = doc.getElementsByTagName("ValidateEmployeeResponse");

			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);

				// The comparison ignores case, so onbc and ONBC both succeed, and the returned
				// result text becomes the message.
				if (parser.getValue(e, "result").equalsIgnoreCase(
						"ONBC")) {
					returnObj.setMessage(parser.getValue(e, "result"));
					returnObj.setSuccess(true);
				} else {
					// Any other result value is reported as invalid credentials rather than
					// passing on the server's text.
					returnObj.setMessage(JioCandidateConstant.MSG_INVALID_CREDENTIAL);
					returnObj.setSuccess(false);
				}
			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}

		} else {
			// An empty reply is also reported as invalid credentials, not as a network failure.
			returnObj.setMessage(JioCandidateConstant.MSG_INVALID_CREDENTIAL);
			returnObj.setSuccess(false);
		}
		return returnObj;
	}

	@Override
	public ReturnBean getTokenAgainstUploadDocument(String sessionID,
			String username, String category, String docId, String password)
			throws Exception {
		ReturnBean returnObj = new ReturnBean();
		String format = String.format(
				ServiceEnvelops.ENVELOPE_UPLOAD_DETAILS,
				ServiceEnvelops.SessionID, xmlEscape(username),
				xmlEscape(category), xmlEscape(docId), xmlEscape(password));
		String response = Wsdl.call(
				ServiceEnvelops.SOAP_ACTION_CATEGORY_DETAILS, format,
				"CANDIDATE");

		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			NodeList nl = doc
					.getElementsByTagName("getJavauploadurlResponse");
			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);

				// The result text is the upload token, returned in the message field;
				// uploadDocumentThroughRestService takes it as its token argument.
				returnObj.setMessage(parser.getValue(e, "result"));
				returnObj.setSuccess(true);
			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}
		} else {
			returnObj.setMessage(JioCandidateConstant.MSG_RESPONSE_FAILED);
			returnObj.setSuccess(false);
		}

		return returnObj;
	}

	@Override
	public Response<ReturnBean> uploadDocumentThroughRestService(String token,
			ImageFileDetails fileDetails) throws Exception {
		// The token is appended to the URL as it is; token abc gives SERVER_URL?token=abc.
		String URL = JioCandidateConstant.SERVER_URL + "?token=" + token;
		return utilObj.doPostDocument(URL, fileDetails);
	}

	@Override
	public Response<ReturnBean> previewDocumentThroughRestService(String token,
			String filename, BaseActivity mActivity) throws Exception {
		// Same token scheme as upload, but on the vwfile path; token abc gives
		// SERVER_URL/vwfile?token=abc. The activity argument is not used here.
		String URL = JioCandidateConstant.SERVER_URL + "/vwfile?token="
				+ token;
		return utilObj.doGetDocument(URL, filename);
	}

	@Override
	public Response<CandidatePreviewFiles> getPreviewFileList(
			String candidateID, String category, String password)
			throws Exception {
		String format = String.format(
				ServiceEnvelops.ENVELOPE_CANDIDATE_PREVIEW_LIST,
				ServiceEnvelops.SessionID, xmlEscape(candidateID),
				xmlEscape(category), xmlEscape(password));
		Response<CandidatePreviewFiles> responseDocDetails = new Response<CandidatePreviewFiles>();
		String response = Wsdl.call(ServiceEnvelops.SOAP_ACTION_PREVIEW_LIST,
				format, "CANDIDATE");

		// As in getCategoryDetails, only null is treated as a missing reply.
		if (response != null) {
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(response);

			NodeList nodeList = doc
					.getElementsByTagName("getCanddiateDocListResponse");
			if (nodeList.getLength() > 0) {
				ArrayList<CandidatePreviewFiles> previewFileList = getPreviewDocList(
						doc, parser);

				// Unlike the category call, an empty list is reported as a failure with the
				// no-data message, and the empty list is still attached.
				if (previewFileList != null && previewFileList.size() > 0) {
					responseDocDetails.setSuccess(true);
					responseDocDetails.setDataList(previewFileList);
				} else {
					responseDocDetails.setSuccess(false);
					responseDocDetails.setMessage(JioCandidateConstant.MSG_NO_DATA_FOUND);
					responseDocDetails.setDataList(previewFileList);
				}
			}

			// A fault overrides both branches above, including the no-data case.
			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				responseDocDetails.setSuccess(false);
				responseDocDetails.setDataList(null);
				responseDocDetails
						.setMessage(JioCandidateConstant.MSG_ERROR_OCCURED_SFDC);
			}

		} else {
			responseDocDetails.setSuccess(false);
			responseDocDetails.setDataList(null);
			responseDocDetails.setMessage(JioCandidateConstant.MSG_RESPONSE_FAILED);
		}

		return responseDocDetails;
	}

	@Override
	public ReturnBean getTokenAgainstCategory(String sessionID,
			String username, String category, String documentID, String password)
			throws Exception {

		ReturnBean returnObj = new ReturnBean();
		String format = String.format(
				ServiceEnvelops.ENVELOPE_DOCUMENT_DETAILS,
				ServiceEnvelops.SessionID, xmlEscape(username),
				xmlEscape(category), xmlEscape(documentID),
				xmlEscape(password));
		String response = Wsdl.call(ServiceEnvelops.SOAP_ACTION_PREVIEW_DOC,
				format, "CANDIDATE");

		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			NodeList nl = doc.getElementsByTagName("getJavaviewUrlResponse");

			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);

				// The result text is the view token, returned in the message field for
				// previewDocumentThroughRestService.
				returnObj.setMessage(parser.getValue(e, "result"));
				returnObj.setSuccess(true);
			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}

		} else {
			// A missing reply on this call is reported as a timeout.
			returnObj.setMessage(JioCandidateConstant.MSG_TIMEOUT);
			returnObj.setSuccess(false);
		}
		return returnObj;
	}

	/**
	 * Builds one CandidatePreviewFiles for each result element, in document order, using the
	 * position as its preview id. Quotes are stripped from the Name field through
	 * ValidationUtil.removeQuotes before it is stored as the filename.
	 */
	private ArrayList<CandidatePreviewFiles> getPreviewDocList(Document doc,
			XMLParser parser) {
		ArrayList<CandidatePreviewFiles> previewFiles = new ArrayList<CandidatePreviewFiles>();

		NodeList resultNodes = doc.getElementsByTagName("result");
		for (int j = 0; j < resultNodes.getLength(); j++) {
			CandidatePreviewFiles details = new CandidatePreviewFiles();
			Element e = (Element) resultNodes.item(j);

			details.setPreviewFileId(j);
			details.setDocumentid(parser.getValue(e,
					"Java_Document_Id__c"));
			details.setFilename(ValidationUtil.removeQuotes(parser.getValue(e,
					"Name")));

			previewFiles.add(details);
		}

		return previewFiles;
	}

	@Override
	public ReturnBean logout(String sessionID) throws Exception {
		ReturnBean returnObj = new ReturnBean();
		// Uses the session ID passed in, not the one stored in ServiceEnvelops.SessionID.
		String format = String.format(ServiceEnvelops.ENVELOPE_LOGOUT,
				sessionID);
		String response = Wsdl.call("urn:partner.soap.sforce.com/logout", format,
				"LOGOUT");

		if (!TextUtils.isEmpty(response)) {
			XMLParser parser = new XMLParser();

			Document doc = parser.getDomElement(response);
			// Success is judged by whether a LimitInfoHeader element is present in the reply;
			// without one and without a fault, returnObj stays as newly constructed.
			NodeList nl = doc.getElementsByTagName("LimitInfoHeader");

			if (nl.getLength() > 0) {
				returnObj.setMessage("");
				returnObj.setSuccess(true);
			}

			NodeList errorNodeList = doc.getElementsByTagName("soapenv:Fault");
			if (errorNodeList.getLength() > 0) {
				returnObj = getReturnData(errorNodeList, parser);
			}

		} else {
			// An empty reply is reported as no network.
			returnObj.setMessage(JioCandidateConstant.MSG_NO_NETWORK_AVAILABLE);
			returnObj.setSuccess(false);
		}
		return returnObj;
	}

}
