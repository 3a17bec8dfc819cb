// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the server answered 401 or 403, or the request could not build its credentials.
package com.android.cbvolley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
