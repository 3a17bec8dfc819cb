// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// timeout and retry budget of a request.
package com.android.cbvolley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next attempt, or rethrows error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
