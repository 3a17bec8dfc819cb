// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// worker threads that send each request through HttpURLConnection (method, headers, body or
// streamed upload, timeout and retries from the request's RetryPolicy), parse the answer with the
// request's parseNetworkResponse and deliver the result, error or cancellation on the main looper.
package com.android.cbvolley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.cbvolley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every worker thread takes requests from one FIFO queue and handles both the cache lookup and the
 * network call, unlike Volley, whose RequestQueue has a separate cache thread, orders requests by
 * priority and then sequence, and holds back duplicate cacheable requests that share a cache key.
 */
public class RequestQueue {

    /** Chooses the requests cancelAll(RequestFilter) cancels. */
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int DEFAULT_THREAD_POOL_SIZE = 4;
    private static final int DEFAULT_CACHE_BYTES = 5 * 1024 * 1024;

    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    private final Set<Request<?>> currentRequests = new HashSet<>();
    private final LinkedBlockingQueue<Request<?>> pending = new LinkedBlockingQueue<>();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Cache cache;
    private final Thread[] workers;

    public RequestQueue(Cache cache, int threadPoolSize) {
        this.cache = cache;
        this.workers = new Thread[threadPoolSize];
    }

    public RequestQueue() {
        this(new Cache(DEFAULT_CACHE_BYTES), DEFAULT_THREAD_POOL_SIZE);
    }

    public synchronized void start() {
        stop();
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(this::runWorker, "Volley-NetworkThread-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    public synchronized void stop() {
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] != null) {
                workers[i].interrupt();
                workers[i] = null;
            }
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this, sequenceGenerator.incrementAndGet());
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        if (request.isCanceled()) {
            postCancel(request); // cancelled before it was queued
        } else {
            pending.add(request);
        }
        return request;
    }

    /** Cancels every queued or running request whose tag equals tag; a null tag cancels nothing. */
    public void cancelAll(final Object tag) {
        // A null tag returns quietly in this stub, whereas Volley's cancelAll(Object) throws
        // IllegalArgumentException.
        if (tag == null) {
            return;
        }
        // Tags are compared with equals() here; Volley matches them by identity (==), so equal but
        // distinct tag objects cancel more here.
        cancelAll(request -> Objects.equals(request.getTag(), tag));
    }

    public void cancelAll(RequestFilter filter) {
        List<Request<?>> matches = new ArrayList<>();
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (filter.apply(request)) {
                    matches.add(request);
                }
            }
        }
        for (Request<?> request : matches) {
            request.cancel();
        }
    }

    public Cache getCache() {
        return cache;
    }

    void postCancel(final Request<?> request) {
        delivery.post(request::deliverCancel);
    }

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    private void runWorker() {
        while (!Thread.currentThread().isInterrupted()) {
            Request<?> request;
            try {
                request = pending.take();
            } catch (InterruptedException e) {
                return;
            }
            process(request);
        }
    }

    private <T> void process(final Request<T> request) {
        if (request.isCanceled()) {
            return; // the cancellation was posted when cancel() ran
        }
        long start = SystemClock.elapsedRealtime();
        try {
            Cache.Entry entry = request.shouldCache() ? cache.get(request.getCacheKey()) : null;
            // A soft-expired entry (refreshNeeded) goes straight to the network in this stub,
            // while Volley first delivers the cached response as an intermediate result and then
            // refreshes it.
            if (entry != null && !entry.isExpired() && !entry.refreshNeeded()) {
                NetworkResponse cached = new NetworkResponse(200, entry.data, entry.responseHeaders, true, 0);
                Response<T> response = request.parseNetworkResponse(cached);
                postResponse(request, response != null ? response : Response.<T>error(new ParseError(cached)));
                return;
            }
            // An expired entry is dropped in this stub, so no If-None-Match or If-Modified-Since
            // header is sent for it; Volley keeps the expired entry on the request for a
            // conditional request.
            request.setCacheEntry(entry != null && !entry.isExpired() ? entry : null);
            NetworkResponse networkResponse = performRequest(request);
            if (request.isCanceled()) {
                return;
            }
            Response<T> response = request.parseNetworkResponse(networkResponse);
            if (response != null && response.isSuccess() && request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
            postResponse(request, response != null ? response
                    : Response.<T>error(new ParseError(networkResponse)));
        } catch (VolleyError error) {
            error.setNetworkTimeMs(SystemClock.elapsedRealtime() - start);
            postResponse(request, Response.<T>error(request.parseNetworkError(error)));
        } catch (Exception e) {
            VolleyLog.e(e, "Unhandled exception %s", e);
            VolleyError error = new VolleyError(e);
            error.setNetworkTimeMs(SystemClock.elapsedRealtime() - start);
            postResponse(request, Response.<T>error(error));
        }
    }

    private <T> void postResponse(final Request<T> request, final Response<T> response) {
        delivery.post(() -> {
            if (request.isCanceled()) {
                return; // deliverCancel() was posted instead
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
            request.finish();
        });
    }

    /** Sends the request, retrying as its RetryPolicy allows; throws the matching VolleyError. */
    private NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection connection = null;
            int statusCode = -1;
            try {
                String url = request.getUrl();
                if (url == null) {
                    throw new VolleyError("Bad URL: null");
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                int timeoutMs = request.getRetryPolicy().getCurrentTimeout();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setUseCaches(false);
                connection.setDoInput(true);

                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                Cache.Entry entry = request.getCacheEntry();
                if (entry != null) {
                    if (entry.etag != null) {
                        headers.put("If-None-Match", entry.etag);
                    }
                    if (entry.lastModified > 0) {
                        headers.put("If-Modified-Since", HttpHeaderParser.formatEpochAsRfc1123(entry.lastModified));
                    }
                }
                headers.putAll(request.getHeaders());
                String contentLength = headers.remove("Content-Length");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                writeMethodAndBody(connection, request, headers.containsKey("Content-Type"), contentLength);

                statusCode = connection.getResponseCode();
                if (statusCode == -1) {
                    throw new IOException("Could not retrieve response code from HttpUrlConnection.");
                }
                Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        responseHeaders.put(header.getKey(), header.getValue().get(0));
                    }
                }
                long elapsed = SystemClock.elapsedRealtime() - start;
                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED && entry != null) {
                    Map<String, String> merged = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    merged.putAll(entry.responseHeaders);
                    merged.putAll(responseHeaders);
                    return new NetworkResponse(statusCode, entry.data, merged, true, elapsed);
                }
                byte[] data = hasBody(request.getMethod(), statusCode) ? readBody(connection, statusCode) : new byte[0];
                NetworkResponse response = new NetworkResponse(statusCode, data, responseHeaders, false, elapsed);
                if (statusCode >= 200 && statusCode <= 299) {
                    return response;
                }
                if (statusCode == 401 || statusCode == 403) {
                    attemptRetry(request, new AuthFailureError(response));
                } else if (statusCode >= 500) {
                    throw new ServerError(response);
                } else {
                    throw new VolleyError(response);
                }
            } catch (SocketTimeoutException e) {
                attemptRetry(request, new TimeoutError(e));
            } catch (MalformedURLException e) {
                throw new VolleyError("Bad URL " + request.getUrl(), e);
            } catch (UnknownHostException | NoRouteToHostException | ConnectException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw statusCode == -1 ? new NoConnectionError(e) : new NetworkError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static void attemptRetry(Request<?> request, VolleyError error) throws VolleyError {
        request.getRetryPolicy().retry(error);
        VolleyLog.d("retrying %s after %s", request, error.getClass().getSimpleName());
    }

    private static void writeMethodAndBody(HttpURLConnection connection, Request<?> request,
                                           boolean hasContentType, String contentLength)
            throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.POST: connection.setRequestMethod("POST"); break;
            case Request.Method.PUT: connection.setRequestMethod("PUT"); break;
            case Request.Method.PATCH: connection.setRequestMethod("PATCH"); break;
            case Request.Method.DELETE: connection.setRequestMethod("DELETE"); return;
            case Request.Method.HEAD: connection.setRequestMethod("HEAD"); return;
            case Request.Method.OPTIONS: connection.setRequestMethod("OPTIONS"); return;
            case Request.Method.TRACE: connection.setRequestMethod("TRACE"); return;
            // DEPRECATED_GET_OR_POST always becomes GET in this stub; Volley sends it as POST when
            // the request has a legacy post body.
            default: connection.setRequestMethod("GET"); return;
        }
        if (!hasContentType) {
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
        if (request.isUpload()) {
            // the request writes its own body; a Content-Length header fixes the stream length
            connection.setDoOutput(true);
            if (contentLength != null) {
                connection.setFixedLengthStreamingMode(Long.parseLong(contentLength.trim()));
            } else {
                connection.setChunkedStreamingMode(0);
            }
            try (OutputStream out = connection.getOutputStream()) {
                request.writeOutputStream(out);
                out.flush();
            }
            return;
        }
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
    }

    private static boolean hasBody(int method, int statusCode) {
        return method != Request.Method.HEAD && !(100 <= statusCode && statusCode < 200)
                && statusCode != HttpURLConnection.HTTP_NO_CONTENT && statusCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    private static byte[] readBody(HttpURLConnection connection, int statusCode) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream(); // 4xx/5xx bodies come from the error stream
        }
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
