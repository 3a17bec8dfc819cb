/*
 * Full login reply: the refresh fields plus a refresh token for later renewal.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

public class AuthenticationResponse extends AuthenticationRefreshResponse {

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
