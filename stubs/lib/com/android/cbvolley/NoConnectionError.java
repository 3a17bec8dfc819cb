// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// no connection could be made; the IOException (UnknownHostException, NoRouteToHostException...)
// is kept as the cause.
package com.android.cbvolley;

public class NoConnectionError extends NetworkError {

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
