// Replacement for the maker's URLHandler, which is not served here: one HTTP call through
// HttpURLConnection with the method of its kind (URLGetter, URLPoster, URLPutter, URLDeleter).
package com.fs.dev.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class URLHandler {

	private final String method;
	private String basicUser;
	private String basicPassword;
	private String url;

	protected URLHandler(String method) {
		this.method = method;
	}

	public void setBasicUser(String basicUser) {
		this.basicUser = basicUser;
	}

	public void setBasicPassword(String basicPassword) {
		this.basicPassword = basicPassword;
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Sends parameters as the body for POST and PUT, as the query string for GET and DELETE, and
	 * answers the response body. A null url takes the one set by setURL. An HTTP error status
	 * ends in the exception HttpURLConnection throws.
	 */
	public String post(String url, String parameters) throws Exception {
		String target = url != null ? url : this.url;
		boolean body = parameters != null && (method.equals("POST") || method.equals("PUT"));
		if (parameters != null && !body) {
			target += (target.indexOf('?') < 0 ? "?" : "&") + parameters;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setRequestMethod(method);
		if (basicUser != null) {
			String credentials = basicUser + ":" + (basicPassword == null ? "" : basicPassword);
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		if (body) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(parameters.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

}
