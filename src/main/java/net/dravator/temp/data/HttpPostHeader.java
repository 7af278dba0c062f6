/*
 * Builds the shared request fields and performs plain HTTP calls. getCommonParams reads the app id
 * from TempHttpParams, the user id from UIApplication, and the client id from preferences. encode
 * turns a map into a URL-encoded query string. getUrlWithParams appends the common fields to a
 * URL. request sends an encoded form by POST, or does a GET, and returns the reply body as UTF-8
 * text.
 */
package net.dravator.temp.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;

/** The common fields every call carries (xyaid, xyuid, clientId), and the HTTP calls themselves. */
public class HttpPostHeader {
	/**
	 * One shared instance; it holds no state, and each getCommonParams call builds a fresh map.
	 */
	private static final HttpPostHeader instance = new HttpPostHeader();

	public static HttpPostHeader getInstance() {
		return instance;
	}

	public Map<String, Object> getCommonParams() {
		// A LinkedHashMap keeps the insertion order, so the query string always lists xyaid,
		// xyuid, clientId in that order.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		UIApplication app = UIApplication.application;
		params.put("xyaid", TempHttpParams.appConfing[1]);
		// A logged-out user is sent as id 0.
		params.put("xyuid", app.getUserModel() != null ? app.getUserModel().getUserId() : 0);
		params.put("clientId", SharedPreferencesDao.getClientId(app));
		return params;
	}

	public String getUrlWithParams(String url) {
		// "api/list" becomes "api/list?xyaid=…", while "api/list?p=2" gets "&xyaid=…" so the
		// existing query is kept.
		return url + (url.contains("?") ? "&" : "?") + encode(getCommonParams());
	}

	public static String encode(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder encodes a space as "+". A null value goes through String.valueOf and
				// is sent as the text "null".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 is always supported by Java, so this path is reached only if encoding by that
			// name fails.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** POSTs the form when form is not null, else GETs; returns the body of a 200 reply. */
	public static String request(String url, Map<String, Object> form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 15 s per read; going over either throws SocketTimeoutException to
		// the caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			// A null form means GET; an empty map still sends a POST, with an empty body.
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(encode(form).getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, is reported as an IOException
			// that names the code and URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			// The connection is released whether the call succeeds or throws.
			conn.disconnect();
		}
	}
}
