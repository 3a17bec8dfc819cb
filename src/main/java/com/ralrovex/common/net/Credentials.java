/*
 * Lets a caller add authentication to a connection before the request body is written.
 */
package com.ralrovex.common.net;

import java.net.HttpURLConnection;

public interface Credentials {
	void prepareRequest(HttpURLConnection connection);
}
