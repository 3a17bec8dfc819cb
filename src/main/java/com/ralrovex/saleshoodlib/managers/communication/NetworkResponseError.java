/*
 * Turns a network failure, or a data-level error message, into text the user can read, and exposes
 * the HTTP status for callers. getErrorMessage checks a fixed order of cases: no network error,
 * connection causes, server errors, then status codes, and finally the server's own message parsed
 * from the response body. Most messages come from string resources through AppManager, and any
 * result that is still empty becomes the general cannot-reach-server message.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import android.text.TextUtils;

import com.android.cbvolley.NetworkResponse;
import com.android.cbvolley.NoConnectionError;
import com.android.cbvolley.ServerError;
import com.android.cbvolley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;

import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

public class NetworkResponseError {

    private VolleyError volleyError;
    private String dataErrorMessage;

    /**
     * Either argument may be null; a null volleyError means the failure was in the data, not the
     * network.
     */
    public NetworkResponseError(VolleyError volleyError, String dataErrorMessage) {
        this.volleyError = volleyError;
        this.dataErrorMessage = dataErrorMessage;
    }

    public String getErrorMessage() {

        String message;

        //no network error: use the data error message if there is one
        if (volleyError == null) {

            // Without a network error the data message wins; if that is empty, the
            // cannot-reach-server text is used.
            if (!TextUtils.isEmpty(dataErrorMessage)) {
                return dataErrorMessage;
            } else {
                return AppManager.getInstance().getStringResourceById(R.string.general_cannot_reach_server_message);
            }
        }

        // Volley's own message is the default; branches below replace it only in the cases they
        // recognise.
        message = volleyError.getMessage();

        //handle low level network issues
        if (volleyError instanceof NoConnectionError) {

            if (volleyError.getCause() != null) {
                if (volleyError.getCause() instanceof NoRouteToHostException
                        || volleyError.getCause() instanceof UnknownHostException) {

                    if (volleyError.getCause() instanceof NoRouteToHostException) {
                        message = AppManager.getInstance().getStringResourceById(R.string.general_server_maintenance_message);
                    } else {
                        message = AppManager.getInstance().getStringResourceById(R.string.general_no_internet_connection_message);
                    }
                }
            }

            //handle server issues
        } else if (volleyError instanceof ServerError) {

            message = AppManager.getInstance().getStringResourceById(R.string.general_cannot_reach_server_message);

        } else {

            if (volleyError.networkResponse != null) {

                // A 401 takes its text from the user manager rather than from a string resource.
                if (volleyError.networkResponse.statusCode == 401) {
                    //Unauthorized
                    message = AppManager.getInstance().getUserManager().getUnAuthorizeMessage();

                } else if (volleyError.networkResponse.statusCode == 502
                        || volleyError.networkResponse.statusCode == 404
                        || volleyError.networkResponse.statusCode == 500) {
                    message = AppManager.getInstance().getStringResourceById(R.string.general_server_maintenance_message);
                } else {

                    NetworkResponse networkResponse = volleyError.networkResponse;

                    // For any other status with a body, the server's message is parsed, so a 400
                    // with body {"message":"Bad"} yields "Bad".
                    if (networkResponse != null && networkResponse.data != null) {
                        String errorString = new String(networkResponse.data);
                        message = parseErrorMessage(errorString);
                    } else {
                        if (volleyError.isForbidden()) {
                            message = AppManager.getInstance().getStringResourceById(R.string.general_unauthorized_error);
                        }
                    }
                }
            }
        }

        // Catches null results from parsing, and Volley messages that are null or empty.
        if (TextUtils.isEmpty(message)) {
            message = AppManager.getInstance().getStringResourceById(R.string.general_cannot_reach_server_message);
        }

        return message;
    }

    public int getErrorCode() {
        if (volleyError != null && volleyError.networkResponse != null) {
            return volleyError.networkResponse.statusCode;
        } else {
            // -1 marks that no HTTP response was received.
            return -1;
        }
    }

    public boolean isNotFound() {
        return (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 404);
    }

    public boolean isForbidden() {
        return (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 403);
    }

    public boolean isInternalServerError() {
        return (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 500);
    }


    /**
     * A body that is a JSON string is returned as is, and a JSON object gives its "message" field;
     * a body that fails to parse, or an object without "message", makes an exception that is
     * caught, so the result is null.
     */
    private static String parseErrorMessage(String responseData) {
        String errorMsgResponse = null;

        try {

            //Check if the returned error string is a plain text
            Object json = new Gson().fromJson(responseData, Object.class);
            if(json instanceof String){
                errorMsgResponse = (String) json;

            } else {
                //Deal with it as a json
                JsonObject oneParamError = new Gson().fromJson(responseData, JsonObject.class);
                if (oneParamError != null) {
                    errorMsgResponse = oneParamError.get("message").getAsString();
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return errorMsgResponse;
    }
}
