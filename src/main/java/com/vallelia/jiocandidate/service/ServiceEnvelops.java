/*
 * Builds each SOAP request body from shared pieces: an envelope start that declares both
 * namespaces, an optional session header, one operation element and a common end. Callers fill the
 * %s slots with String.format in order. Wherever a session header is present, the session id goes
 * first.
 */
package com.vallelia.jiocandidate.service;

/**
 * SOAP envelopes for the back end, as String.format patterns, and the session id they carry.
 * The partner service signs in and out; the candidate web service answers the other calls.
 */
public class ServiceEnvelops {

	/** Set by a successful login and cleared by logout. */
	public static String SessionID = "";

	private static final String ENVELOPE_START = "<soapenv:Envelope"
			+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:partner.soap.sforce.com\" xmlns:ws=\"urn:candidate.ws\">";
	private static final String ENVELOPE_END = "</soapenv:Body></soapenv:Envelope>";
	/**
	 * A pattern for patterns: %1$s becomes the namespace prefix, and %%s survives as %s for the
	 * session id. So String.format(SESSION_HEADER, "ws") gives a ws:SessionHeader whose sessionId
	 * is %s. It also opens soapenv:Body, which ENVELOPE_END closes.
	 */
	private static final String SESSION_HEADER = "<soapenv:Header><%1$s:SessionHeader><%1$s:sessionId>%%s</%1$s:sessionId></%1$s:SessionHeader></soapenv:Header><soapenv:Body>";
	/**
	 * Must stay declared above the envelopes that use it. It is computed by String.format, so it
	 * is not a compile-time constant, and a field read before its initializer runs would not be
	 * set yet.
	 */
	private static final String CANDIDATE_START = ENVELOPE_START + String.format(SESSION_HEADER, "ws");

	/**
	 * Login carries no session header and opens the body itself. Its two slots are username and
	 * password.
	 */
	public static final String ENVELOP_LOGIN = ENVELOPE_START + "<soapenv:Body>"
			+ "<urn:login><urn:username>%s</urn:username><urn:password>%s</urn:password></urn:login>"
			+ ENVELOPE_END;

	public static final String ENVELOPE_LOGOUT = ENVELOPE_START + String.format(SESSION_HEADER, "urn")
			+ "<urn:logout/>" + ENVELOPE_END;

	public static final String ENVELOP_CANDIDATE_DETAILS = CANDIDATE_START
			+ "<ws:ValidateCandidate><ws:candidateId>%s</ws:candidateId><ws:password>%s</ws:password></ws:ValidateCandidate>"
			+ ENVELOPE_END;

	public static final String ENVELOP_CATEGORY_LIST = CANDIDATE_START
			+ "<ws:DocumentsDisplayed><ws:candidateId>%s</ws:candidateId><ws:password>%s</ws:password></ws:DocumentsDisplayed>"
			+ ENVELOPE_END;

	public static final String ENVELOPE_VALIDATE_EMPLOYEE = CANDIDATE_START
			+ "<ws:ValidateEmployee><ws:employeeId>%s</ws:employeeId></ws:ValidateEmployee>"
			+ ENVELOPE_END;

	/**
	 * Five slots, in order: session id, candidateId, category, documentId, password.
	 */
	public static final String ENVELOPE_UPLOAD_DETAILS = CANDIDATE_START
			+ "<ws:getJavauploadurl><ws:candidateId>%s</ws:candidateId><ws:category>%s</ws:category>"
			+ "<ws:documentId>%s</ws:documentId><ws:password>%s</ws:password></ws:getJavauploadurl>"
			+ ENVELOPE_END;

	public static final String ENVELOPE_CANDIDATE_PREVIEW_LIST = CANDIDATE_START
			+ "<ws:getCanddiateDocList><ws:candidateId>%s</ws:candidateId><ws:category>%s</ws:category>"
			+ "<ws:password>%s</ws:password></ws:getCanddiateDocList>"
			+ ENVELOPE_END;

	public static final String ENVELOPE_DOCUMENT_DETAILS = CANDIDATE_START
			+ "<ws:getJavaviewUrl><ws:candidateId>%s</ws:candidateId><ws:category>%s</ws:category>"
			+ "<ws:documentId>%s</ws:documentId><ws:password>%s</ws:password></ws:getJavaviewUrl>"
			+ ENVELOPE_END;

	public static final String SOAP_ACTION_CANDIDATE_DETAILS = "urn:candidate.ws/ValidateCandidate";
	public static final String SOAP_ACTION_CATEGORY_DETAILS = "urn:candidate.ws/DocumentsDisplayed";
	public static final String SOAP_ACTION_EMPLOYEE_DETAILS = "urn:candidate.ws/ValidateEmployee";
	public static final String SOAP_ACTION_PREVIEW_LIST = "urn:candidate.ws/getCanddiateDocList";
	public static final String SOAP_ACTION_PREVIEW_DOC = "urn:candidate.ws/getJavaviewUrl";
}
