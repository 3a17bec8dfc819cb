/*
 * Token refresh reply that carries the access token and its lifetime in seconds.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

public class AuthenticationRefreshResponse {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int expireIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    /**
     * Subtracts five minutes from the lifetime before converting to milliseconds, so 3600 gives
     * now plus 3,300,000 ms. A lifetime under 300 gives a time already past.
     */
    public long getAccessTokenExpirationTimestamp() {
        return System.currentTimeMillis() + (getExpireIn() - 5 * 60) * 1000L;
    }
}
