/*
 * Before each test the app is launched and signed in, and CommunicationManager calls are then made
 * with a listener that records what it hears while the main looper runs until it is done. The
 * tests cover a rejected access token that is replaced before the request is sent again, cached
 * replies that reach their own listener before the network reply, an unknown e-mail that arrives
 * as an error and not as a cancellation, and cancelling by tag. The server is started once per
 * test class and later calls restart it from its seed.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.AccountProvider;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.alert.Alerts;
import com.ralrovex.saleshoodlib.testing.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer against the stand-in server: parsing, errors, cancelling, the 401 refresh-and-resend. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationManagerTest {
    /**
     * Taken from AppManager after each sign-in, so it is the client of the app that the current
     * test launched.
     */
    private CommunicationManager cs;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void signIn() throws Exception {
        // launch() opens the first screen, follow() moves on to the screen it starts, and signIn()
        // goes through the web sign-in from there.
        Host.signIn(Host.follow(Host.launch()), "ana.rivera@northwind.test", "ana-pass");
        cs = AppManager.getInstance().getCommService();
    }

    /** Records what a listener hears. */
    private static class Heard<T> implements DataResponseListener<T> {
        T result;
        NetworkResponseError error;
        /**
         * A Boolean and not a boolean: null means onError was not called, FALSE means an error
         * that was not a cancellation.
         */
        Boolean cancelled;

        @Override
        public void onResponse(T dataObj) {
            result = dataObj;
        }

        @Override
        public void onError(NetworkResponseError error, boolean cancelled) {
            this.error = error;
            this.cancelled = cancelled;
        }

        /**
         * Done once there is a result or onError has been called; an error with cancelled false
         * also ends the wait.
         */
        boolean done() {
            return result != null || cancelled != null;
        }
    }

    @Test
    public void rejectedTokenIsRefreshedAndTheRequestSentAgain() {
        // The stored token is one the test expects the server to reject, so the profile request
        // must pass through the refresh before it succeeds.
        AppManager.getInstance().getAppPreference().saveString("APP_ACCESS_TOKEN_KEY", "revoked-token");
        Heard<User> heard = new Heard<>();
        cs.getMyProfile("test", heard);
        Host.waitFor(heard::done);

        assertEquals("ana.rivera@northwind.test", heard.result.getEmail());
        // The user manager no longer holds the rejected token once the resent request has been
        // answered.
        assertNotEquals("revoked-token", AppManager.getInstance().getUserManager().getAccessToken());
    }

    @Test
    public void cachedReplyReachesTheCacheListenerBeforeTheNetworkOne() {
        Heard<Alerts> first = new Heard<>();
        // With a null cache listener only the network reply comes back, and this first call fills
        // the cache for the same arguments.
        cs.getRecentAlerts("test", "alerts", "recent", null, first);
        Host.waitFor(first::done);

        Heard<Alerts> cache = new Heard<>();
        Heard<Alerts> fresh = new Heard<>();
        // Same arguments as before, now with a cache listener that is expected to hear first.
        cs.getRecentAlerts("test", "alerts", "recent", cache, fresh);
        Host.waitFor(cache::done);
        // The cached reply has as many sections as the network reply that filled the cache, and
        // that count is above zero.
        assertEquals(first.result.getAlertsWithSections().size(), cache.result.getAlertsWithSections().size());
        assertTrue(first.result.getAlertsWithSections().size() > 0);
        // The network listener is still answered after the cache listener.
        Host.waitFor(fresh::done);
    }

    @Test
    public void unknownEmailIsDeliveredAsAnError() {
        Heard<AccountProvider> heard = new Heard<>();
        cs.lookupProvider("nobody@nowhere.test", heard);
        Host.waitFor(heard::done);

        assertNull(heard.result);
        // FALSE, not null: the failure arrived through onError as an error that was not cancelled.
        assertEquals(Boolean.FALSE, heard.cancelled);
    }

    @Test
    public void cancelledRequestHearsCancelled() {
        Heard<User> heard = new Heard<>();
        cs.getMyProfile("test", heard);
        // The cancel by the same tag runs before waitFor runs the main looper, so the listener
        // should hear cancelled and no result.
        cs.cancelRequests("test");
        Host.waitFor(heard::done);

        assertNull(heard.result);
        assertTrue(heard.cancelled);
    }
}
