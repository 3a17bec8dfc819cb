/*
 * Describes a sign-in provider that is read from JSON and passed between Android components as a
 * parcel, on top of Asset's fields. The provider string picks the login flow through
 * case-insensitive checks. getAuthRequestUrl turns the stored auth path into a request URL: it
 * keeps the path's own query pairs and adds client values taken from the AppManager singleton. The
 * callback path and the device-browser flag are returned unchanged to whatever drives the login.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AccountProvider extends Asset {

    @SerializedName("provider")

    private String provider;
    @SerializedName("auth_path")

    private String authRequestUrl;

    @SerializedName("callback_path")

    private String callbackUrl;

    @SerializedName("device_browser_required")

    private boolean deviceBrowserRequired = false;

    public AccountProvider() {
        super();
    }

    /**
     * Reads the subclass fields after Asset's, in the exact order writeToParcel writes them.
     * Changing one order without the other misreads the parcel.
     */
    protected AccountProvider(Parcel in) {
        super(in);
        provider = in.readString();
        authRequestUrl = in.readString();
        callbackUrl = in.readString();
        deviceBrowserRequired = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(provider);
        dest.writeString(authRequestUrl);
        dest.writeString(callbackUrl);
        dest.writeByte((byte) (deviceBrowserRequired ? 1 : 0));
    }

    public static final Creator<AccountProvider> CREATOR = new Creator<AccountProvider>() {
        @Override
        public AccountProvider createFromParcel(Parcel in) {
            return new AccountProvider(in);
        }

        @Override
        public AccountProvider[] newArray(int size) {
            return new AccountProvider[size];
        }
    };

    /**
     * A null or empty provider yields false. Otherwise the match ignores case, so "Google_OAuth2"
     * also counts. The two browser checks below follow the same pattern.
     */
    public boolean isGoogleOAuth () {
        if (TextUtils.isEmpty(this.provider)) {
            return false;
        }
        return "google_oauth2".equalsIgnoreCase(provider);
    }

    public boolean isOAuthBySSOWithBrowser () {
        if (TextUtils.isEmpty(this.provider)) {
            return false;
        }
        return "sso_with_web".equalsIgnoreCase(provider);
    }

    public boolean isOAuthByPwdWithBrowser () {
        if (TextUtils.isEmpty(this.provider)) {
            return false;
        }
        return "pwd_with_web".equalsIgnoreCase(provider);
    }

    public String getAuthRequestUrl() {
        StringBuilder buffer = new StringBuilder();
        Map<String, String> queryParametersMap = new HashMap<>();
        try {
            URL url = new URL(authRequestUrl);
            String protocol = url.getProtocol() ;
            String authority = url.getAuthority();
            String path = url.getPath();
            String queryStr = url.getQuery();
            if (queryStr != null) {
                String[] pairs = queryStr.split("&");
                if (pairs.length > 0) {
                    for (String pair : pairs) {
                        String[] singleParamPair = pair.split("=");
                        queryParametersMap.put(singleParamPair[0],
                                singleParamPair.length > 1 ? singleParamPair[1] : "");
                    }
                }
            }

            Map<String, String> newParametersMap = addClientParam(queryParametersMap);
            buffer.append(protocol);
            buffer.append("://");
            buffer.append(authority);
            if (path != null) {
                buffer.append(path);
            }

            // The "?" and the query are appended only when Utils.urlParams returns non-null.
            String urlParams = Utils.urlParams(newParametersMap);
            if (urlParams != null) {
                buffer.append("?");
                buffer.append(urlParams);
            }

        } catch (MalformedURLException e) {
            Log.e("AccountProvider", "parse getAuthRequestUrl error");
        }



        return buffer.toString();
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public boolean isLoginWithDeviceBrowser() {
        return deviceBrowserRequired;
    }

    /**
     * Mutates and returns the same map. A key that the stored URL already had under one of these
     * names is replaced by the client value.
     */
    private Map<String, String> addClientParam (Map<String, String> parameters) {
        String clientId = AppManager.getInstance().getClientId();
        parameters.put("platform", "mobileapp");
        parameters.put("sh_client_id", clientId);
        parameters.put("sh_redirect_uri", AppManager.getInstance().getBaseHost());
        parameters.put("brand_id", AppManager.getInstance().getBrandIdentifier());
        parameters.put("mobile_scheme", "true");
        return parameters;
    }

}
