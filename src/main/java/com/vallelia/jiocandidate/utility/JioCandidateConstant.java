/*
 * Holds app-wide static values. These are mutable session state (the candidate's credentials, user
 * details, the chosen file name and a network flag), fixed message texts for dialogs, and server
 * settings read from system properties when the class loads.
 */
package com.vallelia.jiocandidate.utility;

public class JioCandidateConstant {
	/**
	 * Plain static fields with no synchronization; any screen can read or overwrite them, and they
	 * are lost when the process ends.
	 */
	public static String PASSWORD;
	public static String CANDIDATE_ID;
	public static boolean isDialogShownLevel = false;
	public static String FILE_NAME = null;

	// Message
	public static final String MSG_ERROR_OCCURED = "Error occured during uploading document.";
	public static final String MSG_DOCUMENT_UPLOADED = "Your file has been uploaded!";
	public static final String MSG_NO_DATA_FOUND = "No Document's Found.";
	public static final String MSG_NO_NETWORK_AVAILABLE = "No Internet Connection, Please try again later!";
	/**
	 * Util.checkNetworkStatus sets this to false, then to true only when the mobile or Wi-Fi
	 * network reports CONNECTED.
	 */
	public static boolean isNetworkOnline = false;

	public static final String MSG_INVALID_FILE_FORMAT = "Please select pdf, doc, docx, gif, jpg, png, bmp, txt, xls, xlsx files only and file size should be less than 2MB.";

	public static final String MSG_ALL_DOCUMENT_UPLOAD = "All Document Uploaded.";
	public static final String MSG_RESPONSE_FAILED = "Response failed.";
	public static final String MSG_UNSUCCESSFUL_REGISTRATION = "Login failed. Please check your network.";
	public static final String MSG_INVALID_CREDENTIAL = "Invalid Credential.";

	public static final String MSG_ALERT = "Alert";
	public static final String MSG_INFO = "Information";
	public static final String MSG_INVALID_FILE = "Invalid File format.";
	public static final String MSG_INVALID_NAME = "Caption must contain (A-Z a-z 0-9).";
	public static final String MSG_TIMEOUT = "Connect To... Time Out.";
	public static final String MSG_ERROR_OCCURED_SFDC = "Some error occurred. Please try again later.";
	public static final String MSG_FILE_LENGTH_LONG = "File size is too big. Maximum 2 MB allowed.";
	public static final String MSG_0KB_FILE = "Blank File cannot be uploaded";
	public static String USER_NAME="";
	public static String USER_ORGANISATION="";
	
	public final static String SUCCESS_MSG = "success";
	/**
	 * HttpUtil also uses this code when a request fails to connect or its response cannot be read.
	 */
	public static final int SUCCESS_CODE = 201;
	public static final String ADMIN_ID = "service.account@example.com";
	/** A setting, the system property admin.password; the app package holds no password. */
	public static final String ADMIN_PASSWORD = System.getProperty("admin.password");
	/** The servers' base address: the system property server.url, https://offers.example by default. */
	public static final String BASE_URL = System.getProperty("server.url", "https://offers.example");
	/**
	 * Built once from BASE_URL at class load, so setting server.url afterwards changes neither.
	 */
	public static final String SERVER_URL = BASE_URL + "/dms/rs/vupdate";
	public static final long IMAGE_LENGTH = 2101563;

}
