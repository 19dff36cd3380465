/*
 * Each call sends one request. performGet builds a URL from parts and performPostFile builds a
 * multipart body; both escape the URL and send it with a new AdkHttpClient. deliver records in
 * Global whether the connection failed, then wraps the result in an Apache HttpResponse for the
 * handler, which for the sender posts it to the event loop thread.
 */
package com.elnetec.apm.uem.mobile.android;

import android.os.Handler;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request to the monitoring server through AdkHttpClient and hands the reply to its
 * ResponseHandler.
 */
class Http {
	private static final String TAG = "GmARumHttp";
	/** Characters left as they are in a URL; everything else is sent %-encoded. */
	private static final String URL_CHARS = "-_.~!*'();:@&=+$,/?#[]%";

	/** Sent as the Cookie header in the premium edition when set. */
	static String CookieString = null;

	@SuppressWarnings("rawtypes")
	private final ResponseHandler responseHandler;

	@SuppressWarnings("rawtypes")
	Http(ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	/** A handler that posts the reply (body, id, status 200 or not) to the event loop. */
	@SuppressWarnings("rawtypes")
	static ResponseHandler getResponseHandlerInstance(final Handler eventHandler, final long id) {
		return new ResponseHandler<Void>() {
			@Override
			public Void handleResponse(HttpResponse response) throws IOException {
				// A missing entity reads as empty text.
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
				// Only exactly 200 counts as success, so 204 and 500 both give false.
				boolean ok = response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;
				if (eventHandler != null) {
					// Message what 0 with a Reply object is what EventLoopThread's handler casts
					// and passes to Core.parseResults.
					eventHandler.sendMessage(eventHandler.obtainMessage(0, new EventLoopThread.Reply(body, id, ok)));
				}
				return null;
			}
		};
	}

	/**
	 * GET url followed by the parameter values and the suffix.
	 *
	 * @param headers extra request headers, may be null
	 * @param keyStore trust store for https, null for the one given at startup
	 */
	void performGet(String url, Map<String, List<String>> headers, KeyStore keyStore, Map<String, String> params, String urlSfx) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			// Only the values are appended, in the map's iteration order; the keys are not sent.
			for (String value : params.values()) {
				sb.append(value);
			}
		}
		if (urlSfx != null) {
			sb.append(urlSfx);
		}
		AdkHttpClient client = new AdkHttpClient(Global.bGHttps, keyStore != null ? keyStore : Global.mKeyStore);
		// Escaping runs over the whole URL: for a value {n:a b}, the braces and the space become
		// %7B, %7D and %20.
		deliver(client.execGet(escape(sb.toString()), headers));
	}

	/** POSTs the fields and the file as multipart/form-data (the file as part "file"). */
	void performPostFile(String url, Map<String, String> fields, String filePath) {
		// The boundary is unique per millisecond and must not occur in the field values or in the
		// file.
		String boundary = "----elnetec" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				body.write(field.getValue().getBytes("UTF-8"));
				body.write("\r\n".getBytes("UTF-8"));
			}
			// Only the part after the last slash is sent as the file name; a path without a slash
			// is used whole.
			String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
			body.write(Utility.readStream(new FileInputStream(filePath)));
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			Utility.zlogE(TAG, "Cannot read " + filePath, e);
			// On a read error nothing is sent, the handler is not called and the error flag is
			// left as it was.
			return;
		}
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		headers.put("Content-Type", Arrays.asList("multipart/form-data; boundary=" + boundary));
		AdkHttpClient client = new AdkHttpClient(Global.bGHttps, Global.mKeyStore);
		deliver(client.execPost(escape(url), headers, body.toByteArray()));
	}

	@SuppressWarnings("unchecked")
	private void deliver(AdkHttpClient.AdkResponse response) {
		// AdkHttpClient turns every connection failure into 500 without a body
		Global.bGCommIoErr = response.responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR && response.responseBody == null;
		if (responseHandler != null) {
			BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.responseCode, response.responseMessage);
			// A missing body becomes an empty entity, so handlers can always read one.
			httpResponse.setEntity(new ByteArrayEntity(response.responseBody == null ? new byte[0] : response.responseBody));
			try {
				responseHandler.handleResponse(httpResponse);
			} catch (IOException e) {
				// A failing handler is logged and its reply is dropped.
				Utility.zlogE(TAG, "Reply not handled", e);
			}
		}
	}

	/** %-encodes the characters a URL may not hold, such as the braces of a segment. */
	static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : url.getBytes("UTF-8")) {
				// Each UTF-8 byte is judged on its own, so a non-ASCII character is encoded byte
				// by byte: é becomes %C3%A9.
				char c = (char)(b & 0xff);
				// % is kept, so sequences that are already encoded pass through unchanged instead
				// of becoming %25.
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || URL_CHARS.indexOf(c) >= 0) {
					sb.append(c);
				} else {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		} catch (UnsupportedEncodingException e) {
			return url;
		}
		return sb.toString();
	}
}
