/*
 * Reads a login reply from JSON. Success is judged only by whether the OAuth token is non-empty,
 * not by the success field.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;

public class Authentication {

    @SerializedName("oauth_token")
    private String oAuthToken;

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("message")
    private String mMessage;

    public String getOAuthToken() {
        return oAuthToken;
    }

    /**
     * Returns the fixed localized missing-key string from resources, not the message field from
     * the reply.
     */
    public String getMessage() {
        return AppManager.getInstance().getStringResourceById(R.string.missing_authentication_key);
    }

    public boolean isSuccess() {
        return !TextUtils.isEmpty(getOAuthToken());
    }
}
