/*
 * Runs a single sign-on login in the inherited web view and ends it once the page reaches a
 * callback address carrying a token. After each page finishes loading, it injects JavaScript that
 * writes the known email into several candidate login fields. As each page starts, it asks the
 * page to report those fields' values back through the "jsinterface" bridge. When a starting URL
 * contains the callback link and has a non-empty oauth_token query parameter, it returns the token
 * and email in a result Intent, and the base class stops loading and finishes.
 */
package com.ralrovex.saleshoodlib.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrovex.saleshoodlib.utils.Constant;

public class SSOByWebActivity extends WebAuthActivity {
    /**
     * Starts empty and is reset to empty when the callback has no token, so after allowStartPage
     * it is never null.
     */
    protected String oauthToken = "";
    protected String callbackLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Read after super.onCreate has already begun loading the request link; allowStartPage
        // checks every starting URL against it.
        callbackLink = getIntent().getStringExtra("callbackLink");
    }

    @Override
    protected boolean fillEmailIfLoginUrl(WebView webView, String url) {
        for (String inputId : getEmailInputIds()) {
            // The email is escaped so a quote in it cannot end the injected string literal early;
            // readOnly is then cleared so the user can still edit the field.
            webView.loadUrl(String.format("javascript:document.getElementById('%s').setAttribute('value', '%s')", inputId, escapeForJsString(getEmail())));
            webView.loadUrl(String.format("javascript:document.getElementById('%s').readOnly=false", inputId));
        }
        return false;
    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string literal
    private String escapeForJsString(String value) {
        if (value == null)
            return null;
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private String[] getEmailInputIds() {
        return new String[] {"user_email",
                "user-signin",
                "username",
                "user_login",
                "okta-signin-username"
        };
    }

    @Override
    protected boolean allowStartPage(String url, WebView webView) {
        String[] emailInputIds = getEmailInputIds();
        for (String emailInputId : emailInputIds) {
            // Each call that runs overwrites the shared email field through
            // JsInterface.getUsername, so the token result carries whatever value the page
            // reported last.
            webView.loadUrl(String.format("javascript:jsinterface.getUsername(document.getElementById('%s').value)", emailInputId));
        }

        if (!url.contains(callbackLink))
            return true;

        Uri uri = Uri.parse(url);
        oauthToken = uri.getQueryParameter("oauth_token");
        if (TextUtils.isEmpty(oauthToken))
            oauthToken = "";

        // Returning false makes the base client stop loading, suppress error toasts and finish,
        // which delivers the result just set; a callback URL without a token is allowed to load.
        if (!TextUtils.isEmpty(oauthToken)) {
            handleEmailAndOAuthToken();
            return false;
        }

        return true;
    }

    @Override
    protected void handleEmailAndOAuthToken() {
        Intent data = new Intent();
        data.putExtra("oauth_token", oauthToken);
        data.putExtra("email", email);
        // The request code doubles as the result code; LookupAccountActivity branches on the
        // request code and reads only the extras.
        setResult(Constant.RC_WEB_AUTH_VERIFY, data);
    }

    @Override
    protected boolean shouldShowConnectionStatusView() {
        return false;
    }
}
