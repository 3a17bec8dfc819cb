// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// base error of a request, carrying the HTTP response when there was one.
package com.android.cbvolley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    /** True when the server answered 403 Forbidden. */
    public boolean isForbidden() {
        return networkResponse != null && networkResponse.statusCode == 403;
    }
}
