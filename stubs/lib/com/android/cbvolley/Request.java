// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// base class of an HTTP request run by RequestQueue. Besides the usual Volley members it has the
// fork's deliverCancel(), isUpload() and writeOutputStream(OutputStream).
package com.android.cbvolley;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    /** HTTP methods, with Volley's numbering. */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private final Object mLock = new Object();

    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);
    private boolean mShouldCache = true;
    private boolean mCanceled;
    private Object mTag;
    private Cache.Entry mCacheEntry;
    private RequestQueue mRequestQueue;
    private int mSequence;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Key under which a cached response is kept: the URL, prefixed by the method unless GET. */
    public String getCacheKey() {
        String url = getUrl();
        return mMethod == Method.GET || mMethod == Method.DEPRECATED_GET_OR_POST ? url : mMethod + "-" + url;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form parameters sent as the body when getBody() is not overridden. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    /** The body: getParams() form-encoded, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, e);
        }
    }

    /** True when the body is streamed through writeOutputStream instead of getBody(). */
    public boolean isUpload() {
        return false;
    }

    /** Streams the body of an upload; by default writes getBody(). */
    public void writeOutputStream(OutputStream out) {
        try {
            byte[] body = getBody();
            if (body != null) {
                out.write(body);
            }
        } catch (AuthFailureError | IOException e) {
            VolleyLog.e(e, "Failed writing the body of %s", getUrl());
        }
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    public Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    /**
     * Marks the request cancelled. If it is queued or running, deliverCancel() is called once on
     * the main thread and no response or error is delivered afterwards.
     */
    public void cancel() {
        RequestQueue queue;
        synchronized (mLock) {
            if (mCanceled) {
                return;
            }
            mCanceled = true;
            queue = mRequestQueue;
        }
        if (queue != null) {
            queue.postCancel(this);
        }
    }

    public boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Lets a request refine a network error; returns it unchanged by default. */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error, this);
        }
    }

    /** Called once, on the main thread, when the request is cancelled; ends the request. */
    public void deliverCancel() {
        finish();
    }

    void setRequestQueue(RequestQueue queue, int sequence) {
        synchronized (mLock) {
            mRequestQueue = queue;
        }
        mSequence = sequence;
    }

    int getSequence() {
        return mSequence;
    }

    /** Removes the request from its queue's in-flight set. */
    void finish() {
        RequestQueue queue;
        synchronized (mLock) {
            queue = mRequestQueue;
            mRequestQueue = null;
        }
        if (queue != null) {
            queue.finish(this);
        }
    }

    @Override
    public String toString() {
        return (isCanceled() ? "[X] " : "[ ] ") + mUrl + " " + mTag + " #" + mSequence;
    }
}
