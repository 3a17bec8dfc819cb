// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the server answered with a 5xx status.
package com.android.cbvolley;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
