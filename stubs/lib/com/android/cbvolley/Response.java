// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// the parsed result (or error) of a request, and the listener interfaces of this fork
// (Listener.onCanceled, two-argument ErrorListener.onErrorResponse).
package com.android.cbvolley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);

        /** Called when the request was cancelled before a response was delivered. */
        void onCanceled();
    }

    public interface ErrorListener {
        /** request is the failed request, so that the listener can re-send a copy of it. */
        void onErrorResponse(VolleyError error, Request<?> request);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /** cacheEntry may be null when the response must not be cached. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
