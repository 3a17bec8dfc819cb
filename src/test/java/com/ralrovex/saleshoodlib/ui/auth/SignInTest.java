/*
 * Robolectric tests of the e-mail sign-in screen against the server that Host starts once for the
 * class. One test walks e-mail, provider page and password through to Home and checks which e-mail
 * the app keeps. The other presses Next with an empty field, with no network and with an unknown
 * address, and each case must leave the user on the lookup screen.
 */
package com.ralrovex.saleshoodlib.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** A1: e-mail → provider page → password → back in the app, signed in, at Home. */
    @Test
    public void A1_signInWithWorkEmailReachesHome() throws Exception {
        // Launching the app starts the lookup screen; follow brings that started activity up so
        // its views can be used.
        Activity lookup = Host.follow(Host.launch());
        Activity home = Host.signIn(lookup, "ana.rivera@northwind.test", "ana-pass");

        assertEquals(HomeActivity.class, home.getClass());
        // The address typed at lookup is what the user manager keeps as the last login e-mail.
        assertEquals("ana.rivera@northwind.test", AppManager.getInstance().getUserManager().getLastLoginEmail());
    }

    /** An e-mail no account uses stays on the sign-in screen with the lookup error. */
    @Test
    public void unknownEmailShowsLookupError() {
        Activity lookup = Host.follow(Host.launch());
        // no e-mail: the field says it is required; Back does not leave the sign-in screen
        ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText("");
        lookup.findViewById(R.id.btnNext).performClick();
        assertEquals(lookup.getString(R.string.general_field_required), ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).getError().toString());
        lookup.onBackPressed();
        org.junit.Assert.assertFalse(lookup.isFinishing());
        // offline: the user is told, nothing is looked up
        android.net.ConnectivityManager cm = lookup.getSystemService(android.net.ConnectivityManager.class);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText("ana.rivera@northwind.test");
        lookup.findViewById(R.id.btnNext).performClick();
        Host.waitFor(() -> Host.dialogShows(lookup.getString(R.string.general_no_internet_connection_message)));
        // Nothing started means no lookup moved the user on while offline.
        assertNull(shadowOf(lookup).peekNextStartedActivity());
        // A connected Wi-Fi network is restored so the unknown-address lookup below can reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

        ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText("nobody@nowhere.test");
        lookup.findViewById(R.id.btnNext).performClick();

        String message = lookup.getString(R.string.login_lookupaccount_failed);
        Host.waitFor(() -> Host.dialogShows(message));
        // The failed lookup must not open a later screen either.
        assertNull(shadowOf(lookup).peekNextStartedActivity());
    }
}
