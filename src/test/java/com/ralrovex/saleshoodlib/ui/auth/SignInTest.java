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
        Activity lookup = Host.follow(Host.launch());
        Activity home = Host.signIn(lookup, "ana.rivera@northwind.test", "ana-pass");

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("ana.rivera@northwind.test", AppManager.getInstance().getUserManager().getLastLoginEmail());
    }

    /** An e-mail no account uses stays on the sign-in screen with the lookup error. */
    @Test
    public void unknownEmailShowsLookupError() {
        Activity lookup = Host.follow(Host.launch());
        ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText("nobody@nowhere.test");
        lookup.findViewById(R.id.btnNext).performClick();

        String message = lookup.getString(R.string.login_lookupaccount_failed);
        Host.waitFor(() -> Host.dialogShows(message));
        assertNull(shadowOf(lookup).peekNextStartedActivity());
    }
}
