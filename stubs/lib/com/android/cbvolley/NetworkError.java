// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the request failed at the transport level.
package com.android.cbvolley;

public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
