/*
 * Sends the JSON payload as an application/x-www-form-urlencoded body instead of JSON, keeping the
 * parent's URL resolution, headers and delivery. Each top-level key becomes one form field; a
 * nested array or object is sent as its JSON text.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import android.text.TextUtils;
import android.util.Log;

import com.android.cbvolley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthRequest extends CBRequest {

    public GoogleAuthRequest(int method, String url, Object jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public GoogleAuthRequest(String service, String entry, int method, Object jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(service, entry, method, jsonRequest, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // An absent payload, or one whose text is empty, goes to the parent's getBody.
        if ((jsonRequest == null) || (TextUtils.isEmpty(jsonRequest.toString()))) {
            return super.getBody();
        }

        // The payload must be a JSONObject here; field order follows its keys() iterator.
        Iterator<String> keyIter = ((JSONObject) jsonRequest).keys();
        StringBuilder builder = new StringBuilder();

        while (keyIter.hasNext()) {
            String key = keyIter.next();
            Object value = null;

            try {
                // If the lookup throws, value stays null and the field is sent as the text "null".
                value = ((JSONObject) (jsonRequest)).get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (value instanceof JSONArray) {
                value = ((JSONArray) value).toString();
            } else if (value instanceof JSONObject) {
                value = ((JSONObject) value).toString();
            }

            // Keys and values are appended URL-encoded, nested arrays and objects as JSON text, e.g.
            // {"a":"1","s":["x"]} gives a=1&s=%5B%22x%22%5D.
            try {
                builder.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String bodyString = builder.toString();
        // drop the trailing '&'
        if (bodyString.length() > 0) {
            bodyString = bodyString.substring(0, bodyString.length() - 1);
        }

        // Only the length is logged, not the form content.
        Log.d("GoogleAuthRequest", "body length:" + bodyString.length());

        return bodyString.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
