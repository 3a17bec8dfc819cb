// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the connection or the read timed out on every attempt the retry policy allowed.
package com.android.cbvolley;

public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
