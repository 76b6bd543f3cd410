package com.vallelia.jiocandidate.utility;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts SOAP envelopes to the back end. "ADMIN" and "LOGOUT" go to the partner service that signs
 * in and out, "CANDIDATE" to the candidate web service.
 */
public class Wsdl {

	private static final String PARTNER_URL = JioCandidateConstant.BASE_URL + "/services/Soap/u/partner";
	private static final String CANDIDATE_URL = JioCandidateConstant.BASE_URL + "/services/Soap/class/candidate";

	/**
	 * Returns the reply body, a fault's (HTTP 500) too, or null when the server can't be reached.
	 */
	public static String call(String soapAction, String envelope, String type) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 60 seconds each for connecting and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		// Any other type, null included, goes to the partner service.
		HttpPost httpPost = new HttpPost("CANDIDATE".equals(type) ? CANDIDATE_URL : PARTNER_URL);
		httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
		httpPost.setHeader("SOAPAction", soapAction);
		try {
			httpPost.setEntity(new StringEntity(envelope, "UTF-8"));
			HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpPost);
			// Read whatever the status is, so callers have to find a fault in the body.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
