/*
 * Extends the account lookup screen so it can act on a forwarded deep link. The "KEY_URI" string
 * is parsed into a SchemeUri. A browser SSO scheme completes login with the token the URI carries.
 * Any other known scheme routes a user who is already logged in onward. Every remaining case falls
 * back to the home screen or the login screen.
 */
package com.ralrovex.saleshoodlib.ui.schemelookup;

import android.net.Uri;
import android.os.Bundle;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.SchemeUri;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;

public class SchemeLookupAccountActivity extends LookupAccountActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SchemeActivity sets this extra. Without it there is nothing to parse, so routing falls
        // back at once, before the schemeUri field is assigned.
        if (!getIntent().hasExtra("KEY_URI")) {
            handleUnknownUri();
            return;
        }

        final Uri uri = Uri.parse(getIntent().getStringExtra("KEY_URI"));
        this.schemeUri = new SchemeUri(uri);

        Log.f("SchemeUri", uri.getScheme() + "://" + uri.getHost());

        if (this.schemeUri.isLoginSSOByBrowserScheme()) {
            String token = this.schemeUri.getOauthToken();
            // The email is read from the login manager, not from the URI; only the token is taken
            // from the URI.
            String email = AppManager.getInstance().getLoginManager().getTemporaryLoginEmail();
            this.handleOauthToken(email, token);
        } else if (this.schemeUri.isKnownScheme() && AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
            navigateToAppropriateScreenByURISchemeOrHomeScreen();
        } else {
            handleUnknownUri();
        }
    }

    /**
     * Sends a logged-in user home and anyone else to login, then finishes so this screen does not
     * stay behind the new one.
     */
    private void handleUnknownUri() {
        if (AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
            SHRouterUtils.INSTANCE.openHomeActivity(this, true);
        } else {
            SHRouterUtils.INSTANCE.openLoginScreen(this);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
