// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the response could not be parsed by the request.
package com.android.cbvolley;

public class ParseError extends VolleyError {

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
