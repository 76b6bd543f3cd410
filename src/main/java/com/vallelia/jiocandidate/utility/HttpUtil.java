/*
 * Sends HTTP requests with Apache HttpClient, each call building its own client with 60-second
 * connect and read timeouts. doGet and doPost return the response body as text. On a non-200
 * status they throw a BusinessException carrying the status code and a message taken from the
 * body's errMsg field when the body parses as JSON. doPostDocument and doGetDocument instead
 * report results in a Response object: the first uploads a file's bytes as multipart, and the
 * second streams a download into the directory given by Util.getDirectory(). doGetDocument first
 * opens a NetCipher HTTPS connection through connectToServer, which records the URL in serverUrl.
 */
package com.vallelia.jiocandidate.utility;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.bean.Response;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.service.BusinessException;

import info.guardianproject.netcipher.NetCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	private static final String DEFAULT_ERROR_MSG = "Server not responding";
	/**
	 * Set by connectToServer on each call, so it holds the most recent download URL.
	 */
	private URL serverUrl;

	public HttpUtil() {
		init();
	}

	/**
	 * Runs from the constructor and does nothing, so an HttpUtil needs no setup before use.
	 */
	private void init() {

	}

	public String doGet(String url) {
		
		// Connection timeout
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both limits are in milliseconds: 60 s to establish the connection and 60 s without data
		// while reading, after which the call fails with an IOException.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		// Create client
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("Accept", "application/json");
		httpget.setHeader("Content-Type", "application/json");
		HttpResponse response = null;
		InputStream inputStream = null;

		try {
			response = httpClient.execute(httpget);
			// The body stream is taken before the status check so an error body can be read for
			// its message; reading it through getStringFromInputStream also closes it.
			inputStream = response.getEntity().getContent();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				String errorMsg = getStringFromInputStream(inputStream);
				try {
					// Example: status 404 with body {"errMsg":"Not found"} throws
					// BusinessException("404", "Not found"); a body that is not JSON or lacks
					// errMsg falls back to the status line's reason phrase.
					JSONObject jobj = new JSONObject(errorMsg);
					errorMsg = jobj.getString("errMsg");
				} catch (JSONException e) {
					e.printStackTrace();
					errorMsg = response.getStatusLine().getReasonPhrase();
				}

				// An empty message, or an errMsg stored as JSON null, which org.json returns as
				// the text null, becomes DEFAULT_ERROR_MSG.
				if (TextUtils.isEmpty(errorMsg)
						|| errorMsg.trim().equalsIgnoreCase("null")) {
					errorMsg = DEFAULT_ERROR_MSG;
				}
				throw new BusinessException(""
						+ response.getStatusLine().getStatusCode(), errorMsg);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Connection and read failures carry JioCandidateConstant.SUCCESS_CODE as their code
			// and a fixed message instead of an HTTP status.
			throw new BusinessException(JioCandidateConstant.SUCCESS_CODE + "",
					"Unable to connect to server please try again later");
		}

		try {
			// Only reached on status 200; the body's lines are joined without line breaks.
			return (inputStream != null ? getStringFromInputStream(inputStream)
					: null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new BusinessException(JioCandidateConstant.SUCCESS_CODE + "",
					"Unable to parse response");
		}
	}

	public Response<ReturnBean> doPostDocument(String url, ImageFileDetails fileDetails) {
		Response<ReturnBean> res = new Response<ReturnBean>();
		// The whole file is read into memory before sending; a missing or unreadable file yields
		// an empty array from convertFileToByteArray, which is still uploaded.
		byte[] imgByteArr = Util.convertFileToByteArray(fileDetails.getImagePath());
		// Connection timeout
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		// Create client
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpPost httpPost = new HttpPost(url);
		// No Content-Type header is set here; the multipart entity supplies its own type with the
		// boundary.
		httpPost.setHeader("Accept", "application/json");
		HttpResponse response = null;
		ByteArrayBody bab = new ByteArrayBody(imgByteArr, fileDetails.getImageName());
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		// The server receives the bytes in a form field named imageData, with the image name as
		// the file name.
		reqEntity.addPart("imageData", bab);
		httpPost.setEntity(reqEntity);

		try {
			response = httpClient.execute(httpPost);
			// On status 200 nothing is set on res, so it comes back as its constructor made it;
			// any other status records the reason phrase and code.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				res.setMessage(response.getStatusLine().getReasonPhrase());
				res.setResponseCode(response.getStatusLine().getStatusCode());

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (!TextUtils.isEmpty(e.getMessage())) {
				res.setMessage(e.getMessage());
			} else {
				res.setMessage("Connect To... Time Out");
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (!TextUtils.isEmpty(e.getMessage())) {
				res.setMessage(e.getMessage());
			} else {
				res.setMessage(JioCandidateConstant.MSG_TIMEOUT);
			}
		}
		return res;
	}

	@SuppressWarnings({ "deprecation" })
	public String doPost(String url, Object postObj) {
		
		// Connection timeout
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		// Create client
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");
		HttpResponse response = null;
		InputStream inputStream = null;

		try {

			// A null postObj sends a POST with no body.
			if (postObj != null) {
				// convert Object to JSON
				String jsonString = new Gson().toJson(postObj);
				// The JSON is sent as UTF-8, so text in any script arrives as written; an
				// encoding it cannot produce surfaces as UnsupportedEncodingException.
				StringEntity params = new StringEntity(jsonString, "UTF-8");
				httpPost.setEntity(params);
			}

			response = httpClient.execute(httpPost);
			inputStream = response.getEntity().getContent();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				String errorMsg = getStringFromInputStream(inputStream);
				try {
					JSONObject jobj = new JSONObject(errorMsg);
					errorMsg = jobj.getString("errMsg");
				} catch (JSONException e) {
					e.printStackTrace();
					// keep the raw response body as the message
				}

				if (TextUtils.isEmpty(errorMsg)
						|| errorMsg.trim().equalsIgnoreCase("null")) {
					errorMsg = DEFAULT_ERROR_MSG;
				}
				throw new BusinessException(""
						+ response.getStatusLine().getStatusCode(), errorMsg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new BusinessException(JioCandidateConstant.SUCCESS_CODE + "",
					"Problem sending data to server.");
		} catch (IOException e) {
			e.printStackTrace();
			throw new BusinessException(JioCandidateConstant.SUCCESS_CODE + "",
					"Unable to connect to server please try again later");
		}

		try {
			return (inputStream != null ? getStringFromInputStream(inputStream)
					: null);
		} catch (IOException e) {
			e.printStackTrace();
			throw new BusinessException(JioCandidateConstant.SUCCESS_CODE + "",
					"Unable to parse response");
		}
	}

	/**
	 * Reads with the platform default charset one line at a time and drops line terminators, so a
	 * body of "{", newline, "}" becomes "{}"; closing the reader also closes the stream passed in.
	 */
	private String getStringFromInputStream(InputStream is) throws IOException {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller maps it to its own BusinessException.
			throw e;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Downloads a document into the application directory.
	 * 
	 * @param serverUrl
	 * @param filename 
	 * @return
	 */
	public Response<ReturnBean> doGetDocument(String serverUrl, String filename) {
		Response<ReturnBean> res = new Response<ReturnBean>();
		// Connection timeout
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		// Create client
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpGet httpGet = new HttpGet(serverUrl);
		int status = 0;
		try {
			// Opens a separate NetCipher HTTPS connection before the HttpClient request; any
			// failure there is logged and swallowed, so the download goes ahead regardless.
			connectToServer(serverUrl);
			final HttpResponse response = httpClient.execute(httpGet);
			status= response.getStatusLine().getStatusCode();
			// Only a 200 response writes a file; other statuses return the reason phrase with
			// success false.
			if (status == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();

				String dir = Util.getDirectory();
				File newdir = new File(dir);
				if (!newdir.exists()) {
					// If creating the directories fails, opening the FileOutputStream below throws
					// and the catch reports it.
					newdir.mkdirs();
				}
				// The path is plain concatenation and getDirectory ends with a slash, so filename
				// must be a bare name; an existing file of that name is overwritten.
				FileOutputStream fos = new FileOutputStream(new File(dir
						+ filename));

				byte[] buffer = new byte[32 * 1024];
				int ch = 0;
				// Copies in 32 KB chunks until read returns -1 at the end of the stream.
				while ((ch = is.read(buffer)) > 0) {
					fos.write(buffer, 0, ch);
				}
				fos.close();
				is.close();
				// On success the message holds the saved file's full path rather than text for the
				// user.
				res.setMessage(Util.getDirectory() + filename);
				res.setSuccess(true);
			} else {
				res.setMessage(response.getStatusLine().getReasonPhrase());
				res.setSuccess(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res.setSuccess(false);
			// An exception with no message, as some timeouts give, is reported as MSG_TIMEOUT.
			if (!TextUtils.isEmpty(e.getMessage())) {
				res.setMessage(e.getMessage());
			} else {
				res.setMessage(JioCandidateConstant.MSG_TIMEOUT);
			}
		}
		return res;
	}

	/**
	 * Method to create connection to server
	 * 
	 * @param url
	 */
	private void connectToServer(String url) {
		try {
			serverUrl = new URL(url);
			HttpsURLConnection httpsConn = NetCipher
					.getHttpsURLConnection(serverUrl);
			// Only the read timeout is set, to 60 s; connecting uses the connection's default.
			httpsConn.setReadTimeout(60000);
			httpsConn.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
