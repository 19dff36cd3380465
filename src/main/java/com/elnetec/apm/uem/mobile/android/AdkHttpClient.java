package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Custom HttpURLConnection wrapper.
 */
public class AdkHttpClient {

	private static final String LOGTAG = "Gm" + AdkHttpClient.class.getSimpleName();

	private KeyStore 		mKeyStore 				= null;
	private boolean 		mUseHttps 				= false;

	/**
	 * Constructor for HTTP and HTTPS connections.
	 * @param bUseHttps true implies HTTPS connections, false implies HTTP connections.
	 * @param keyStore the keystore used to verify server certificates of HTTPS connections.
	 */
	public AdkHttpClient(boolean bUseHttps, KeyStore keyStore) {
		super();
		mUseHttps = bUseHttps;
		mKeyStore = keyStore;
	}

	/** Executes a GET with no timeouts. */
	public AdkResponse execGet(URL uri, Map<String, List<String>> headers) {
		return execGetOrPost(new AdkGetRequest(uri, headers));
	}

	/** Executes a GET with no timeouts. */
	public AdkResponse execGet(String uri, Map<String, List<String>> headers) {
		URL theUrl = null;
		AdkResponse resp = null;
		try {
			theUrl = new URL(uri);
		resp = execGetOrPost(new AdkGetRequest(theUrl, headers));
		} catch (MalformedURLException e) {
			// A malformed URL string is answered as 500 without opening any connection.
			resp = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
			Log.d(LOGTAG, "execGet fails", e);
		}
		return resp;
	}

	/** Executes a POST. */
	public AdkResponse execPost(URL uri, Map<String, List<String>> headers, byte[] postBody) {
		return execGetOrPost(new AdkPostRequest(uri, headers, postBody));
	}

	/** Executes a POST. */
	public AdkResponse execPost(String uri, Map<String, List<String>> headers, byte[] postBody) {
		URL theUrl = null;
		AdkResponse resp = null;
		try {
			theUrl = new URL(uri);
		resp = execGetOrPost(new AdkPostRequest(theUrl, headers, postBody));
		} catch (MalformedURLException e) {
			resp = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
			Log.d(LOGTAG, "execPost fails", e);
		}
		return resp;
	}

	/** Executes a GET or a POST. Returns the response with its body read fully. */
	private AdkResponse execGetOrPost(AdkRequest request) {

		AdkResponse response = null;
		HttpURLConnection conn = null;
		try {
			// this call either opens http or https based connections
			conn = openConnection(request.uri);

			// add the request headers to the connection
			if (null != request.headers) {
			    // Each value in a header's list becomes its own header line. A null list for a key
			    // throws, and the request is reported as 500.
			    for (String key : request.headers.keySet()) {
			        for (String val : request.headers.get(key)) {
			            conn.addRequestProperty(key, val);
			        }
			    }
			}

			if (request instanceof AdkPostRequest) {
				byte[] body = ((AdkPostRequest)request).postBody;
				conn.setDoOutput(true);
				// Fixed-length streaming needs the exact byte count before any output is written.
				// A null postBody throws here and ends up as the 500 response in the catch below.
				conn.setFixedLengthStreamingMode(body.length);
				conn.getOutputStream().write(body);
			}
			// The status is checked before the body is read. Any status other than 200 gives a
			// response with no body, and the input stream is never touched.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				response = new AdkResponse(status, conn.getResponseMessage(), null);
			}

			// read the body unless an error response has already been built
			if (null == response) {
				byte[] data = Utility.readStream(new BufferedInputStream(conn.getInputStream()));
				response = new AdkResponse(conn.getResponseCode(), conn.getResponseMessage(), data);
			}
		} catch (Exception e) {
			// Every failure becomes a response with code 500 and is never rethrown, so callers
			// cannot tell a real server 500 from a local error.
			response = new AdkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), null);
			Log.d(LOGTAG, "execGetOrPost fails", e);
		} finally {
			// Runs on success and on failure, so the connection is released on every path.
			if (conn != null) conn.disconnect();
		}
		return response;
	}

	/**
	 * Generate either an HTTP or HTTPS Connection instance.
	 * @param url the url used to generate the connection object
	 * @return an {@link HttpURLConnection} object.
	 * @throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException
	 */
	private HttpURLConnection openConnection(URL url) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
		HttpURLConnection connection = null;
		if (mUseHttps) {
			// When HTTPS is configured but the URL is plain http, this cast throws
			// ClassCastException, and the request is reported as 500.
			connection = (HttpsURLConnection) url.openConnection();
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Each connection builds a fresh TLS context whose only trust manager is built from
			// mKeyStore. Server certificates are checked against that store, not the platform
			// defaults.
			sslContext.init(null, new TrustManager[] { new LocalX509TrustManager(mKeyStore) }, null);
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}

		// in premium mode, send the stored cookie along
		if ((null != Http.CookieString) && (true == Core.isPremium())) {
            connection.setRequestProperty("Cookie", Http.CookieString);
		}

		return connection;
	}

	/** Response (status and body). */
	public class AdkResponse {
		AdkResponse(int responseCode, String responseMessage, byte[] body) {
			super();
			this.responseCode = responseCode;
			this.responseMessage = responseMessage;
			this.responseBody = body;
		}
		/**
		 * These initializers run before the constructor body, which always overwrites them, so the
		 * defaults never survive.
		 */
		public int responseCode = HttpURLConnection.HTTP_OK;
		public String responseMessage = null;
		public byte[] responseBody = null;
	}

	/** Represents a GET request. */
	private class AdkGetRequest extends AdkRequest {
		AdkGetRequest(URL uri, Map<String, List<String>> headers) {
			super(uri, headers);
		}
	}

	/** Represents a POST request. */
	private class AdkPostRequest extends AdkRequest {
		AdkPostRequest(URL uri, Map<String, List<String>> headers, byte[] body) {
			super(uri, headers);
			this.postBody = body;
		}
		byte[] postBody = null;
	}

	/** A basic GET or POST request. */
	private class AdkRequest {
		AdkRequest(URL uri, Map<String, List<String>> headers) {
			super();
			this.uri = uri;
			this.headers = headers;
		}
		public URL uri = null;
		public Map<String, List<String>> headers = null;
	}
}
