/*
 * Carries a response's status code and body text; the upload client builds one for each response
 * it reads and either returns the body or throws the whole object.
 */
package com.ralrovex.common.net;

import java.util.Locale;

public class HttpStatusException extends Exception {
	private static final long serialVersionUID = -4314839439005366241L;

	public final int statusCode;
	public final String content;

	public HttpStatusException(String content, int statusCode) {
		// The message puts the code before the body, e.g. "404 : Not found"; Locale.US keeps the
		// digits ASCII.
		super(String.format(Locale.US, "%d : %s", statusCode, content));
		this.statusCode = statusCode;
		this.content = content;
	}

	public final boolean isOk() {
		return statusCode == 200;
	}

	public final boolean unauthorized() {
		return statusCode == 401;
	}

	public String getStatusCodeDescription() {
		return "HTTP Status code " + statusCode;
	}
}
