/*
 * Builds the library's HTTP requests on a Volley-style request base and returns each response body
 * as a String. The URL is resolved late: getUrl looks up a cloud URL keyed by service and entry,
 * adds an optional trailing path and, for GET-like and DELETE methods, the JSON payload as a query
 * string. If the lookup fails, the URL given at construction is used. Every request carries
 * device, brand and bearer-token headers, a 30-second timeout with one retry, and no caching.
 * Delivery methods drop results for cancelled requests and hand the error listener the request
 * itself.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import android.text.TextUtils;

import com.android.cbvolley.AuthFailureError;
import com.android.cbvolley.DefaultRetryPolicy;
import com.android.cbvolley.NetworkResponse;
import com.android.cbvolley.ParseError;
import com.android.cbvolley.Request;
import com.android.cbvolley.Response;
import com.android.cbvolley.VolleyError;
import com.android.cbvolley.toolbox.HttpHeaderParser;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.UserManager;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CBRequest extends Request<String> {

    /**
     * Service and entry stay null when the plain-URL constructor is used; clone uses that to pick
     * which constructor rebuilds the copy, and getUrl builds its lookup key from them.
     */
    private String mService = null;
    private String mEntry = null;
    /**
     * An extra path segment that getUrl appends after the looked-up base, separated by a slash.
     */
    private String mTrailingUrl = null;

    /**
     * The payload, serialised with toString: it is the body for POST and PUT, or becomes query
     * parameters for other methods when it is a JSONObject; subclasses read it to build their own
     * bodies.
     */
    protected Object jsonRequest = null;

    private Response.Listener<String> mListener = null;

    private final String LOG_TAG = CBRequest.class.getSimpleName();
    /**
     * When false, responses from URLs on the app's base host are logged by status code only.
     */
    private boolean logFullResponse = true;


    //////////////////////////////////////////////////////////////////////////////////
    //  Constructor
    //////////////////////////////////////////////////////////////////////////////////

    public CBRequest(int method, String url, Object jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);

        this.jsonRequest = jsonRequest;

        this.mListener = listener;

        setupRequest();
    }

    public CBRequest(String service, String entry, int method, Object jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        // The URL is null here, so the request depends on getUrl finding a cloud URL for service
        // and entry.
        super(method, null, errorListener);

        this.mService = service;
        this.mEntry = entry;

        this.jsonRequest = jsonRequest;

        this.mListener = listener;

        setupRequest();
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {

        Map<String, String> headers = new HashMap<>();

        headers.put("X-Client-UUID", Utils.getUUID());
        headers.put("X-Client-DeviceToken", UserManager.getRegistrationId());
        headers.put("Brand-Id", SettingManager.getInstance().getBrandIdentifier());
        headers.put("X-Client-Platform", "Android");

        // The access token is read each time headers are built, so a token refreshed after
        // construction is still sent.
        String token = AppManager.getInstance().getUserManager().getAccessToken();
        headers.put("Authorization", "Bearer " + token);

        return headers;
    }

    protected void setupRequest()
    {
        // 30 seconds timeout by default
        setupRequest(30 * 1000);
    }

    protected void setupRequest(int timeoutMs)
    {
        // one retry, no backoff growth
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0F));
        // Caching is off; getCacheKey still supplies a key, because the queue asks for one.
        setShouldCache(false);
    }

    public String getTrailingUrl() {
        return mTrailingUrl;
    }

    public void setTrailingUrl(String trailingUrl) {
        this.mTrailingUrl = trailingUrl;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Service, entry or URL, trailing URL, method, body and listeners are copied; the logging
        // flag starts at its default.
        CBRequest copy = (mService == null && mEntry == null)
                ? new CBRequest(getMethod(), super.getUrl(), jsonRequest, getResponseListener(), getErrorListener())
                : new CBRequest(mService, mEntry, getMethod(), jsonRequest, getResponseListener(), getErrorListener());
        copy.mTrailingUrl = mTrailingUrl;
        return copy;
    }

    public boolean shouldSilentLogin() {
        Log.d("CGRequest", "shouldSilentLogin, mService:" + mService + "  mEntry:" + mEntry);

        // True only when both parts are set and the pair is not User/Login in any letter case; for
        // example "User"/"Profile" gives true, while "user"/"LOGIN" gives false.
        return (!TextUtils.isEmpty(mService)
                && !TextUtils.isEmpty(mEntry)
                && (! mService.equalsIgnoreCase("User")
                || ! mEntry.equalsIgnoreCase("Login")));
    }

    public Response.Listener<String> getResponseListener() {
        return mListener;
    }

    @Override
    public void deliverError(VolleyError error) {

        // A cancelled request gets neither callback; cancellation is reported only through
        // deliverCancel.
        if (this.isCanceled()) {
            return;
        }

        if (getErrorListener() != null) {
            // The listener receives this request together with the error.
            getErrorListener().onErrorResponse(error, this);
        }
    }

    @Override
    protected void deliverResponse(String response) {

        if (this.isCanceled()) {
            return;
        }

        mListener.onResponse(response);
    }

    @Override
    public void deliverCancel() {
        if (mListener != null) {
            mListener.onCanceled();
        }

        // The listener's onCanceled runs before the base class's cancel handling.
        super.deliverCancel();
    }

    @Override
    public byte[] getBody() {
        try {

            // With no payload, or one whose text is empty, the base class supplies the body.
            if ((jsonRequest == null) || (TextUtils.isEmpty(jsonRequest.toString()))) {
                return super.getBody();
            }

            Log.d("CBRequest", "body:" + jsonRequest.toString());

            // POST and PUT bodies go through Utils.trimSignedUrl first; other methods send the
            // payload text unchanged.
            if (isPostOrPutMethod()) {
                return Utils.trimSignedUrl(jsonRequest.toString()).getBytes();
            } else {
                return jsonRequest.toString().getBytes();
            }

        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // Reached only when the base getBody throws AuthFailureError.
        return null;
    }

    /**
     * Holds the first URL getUrl computed, so the cache key stays fixed for this request.
     */
    private String mCachedKey = null;

    @Override
    public String getUrl() {

        // For service "User" and entry "Login" the key is "cloud.api.url.User.Login".
        final String key = "cloud.api.url." + mService + "." + mEntry;
        String extendedLink = AppManager.getInstance().getCloudUrl(key);

        if (extendedLink != null) {
            try {

                if (mTrailingUrl != null) {
                    extendedLink += ("/" + mTrailingUrl);
                }

                // For a GET with payload {"q":"a b"}, the URL gains ?q=a+b, because URLEncoder
                // encodes a space as '+'.
                if (isQueryParamsSupported() && (jsonRequest instanceof JSONObject)) {
                    Map<String, Object> paramsMap = Utils.jsonToMap((JSONObject) jsonRequest);
                    extendedLink += ("?" + encodeParameters(paramsMap, "UTF-8"));
                }

                Log.f(LOG_TAG, "Request url:\t" + extendedLink + "\tRequest method:\t" + getMethod());
                return extendedLink;

            } catch (Exception e) {
                // fall back to the url given at construction
            }
        }

        // Used when no cloud URL exists for the key, or when building the extended link threw.
        return super.getUrl();
    }

    @Override
    public String getCacheKey() {
        if (mCachedKey == null) {
            mCachedKey = getUrl();
        }

        return mCachedKey;
    }

    // anything but POST (1), PUT (2) and DELETE (3)
    private boolean isGetMethod() {
        return getMethod() != Method.POST
                && getMethod() != Method.PUT
                && getMethod() != Method.DELETE;
    }


    private boolean isDeleteMethod() {
        return getMethod() == Method.DELETE;
    }

    private boolean isPostOrPutMethod() {
        return getMethod() == Method.POST || getMethod() == Method.PUT;
    }

    /**
     * Joins key=value pairs with '&', encoding each key and value, so {"a":1,"b":"x&y"} becomes
     * a=1&b=x%26y.
     */
    private String encodeParameters(Map<String, Object> params, String paramsEncoding) {

        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue().toString(), paramsEncoding));
                encodedParams.append('&');
            }

            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }

            return encodedParams.toString();

        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // getUrl runs again here, so the full URL is recomputed for this check.
            if ((getUrl().contains(AppManager.getInstance().getBaseHost())) && !logFullResponse) {
                Log.f(LOG_TAG, "Response status:\t" + response.statusCode);

            } else {
                Log.f(LOG_TAG, "Response status:\t" + response.statusCode + "\tResponse:\t" + jsonString);
            }

            return Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            Log.f(LOG_TAG, "Response status:\t" + response.statusCode + "\tError\t" + e.getMessage());
            // A charset failure and any other exception both become a ParseError for the error
            // listener.
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            Log.f(LOG_TAG, "Response status:\t" + response.statusCode + "\tError\t" + e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    void setLogFullResponse(boolean logFullResponse) {
        this.logFullResponse = logFullResponse;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * Protected so that subclasses can change which methods put the payload into the URL.
     */
    protected boolean isQueryParamsSupported() {
        return isGetMethod() || isDeleteMethod();
    }
}
