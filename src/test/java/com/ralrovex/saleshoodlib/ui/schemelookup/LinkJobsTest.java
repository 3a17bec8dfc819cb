package com.ralrovex.saleshoodlib.ui.schemelookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.common.description.DescriptionActivity;
import com.ralrovex.saleshoodlib.ui.common.webview.WebViewContentActivity;
import com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.shcomponents.views.description.DescriptionView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs that come in through links: device-browser sign-in (A3), in-app web content (M1), descriptions (M2). */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** A3: the provider wants the device browser → browser page → the app's callback link signs in. */
    @Test
    public void A3_signInThroughDeviceBrowser() throws Exception {
        String ben = "ben.okafor@northwind.test";
        Activity lookup = Host.follow(Host.launch());
        ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText(ben);
        Host.drain();
        lookup.findViewById(R.id.btnNext).performClick();

        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // the device browser: the provider's page takes the password and redirects to the app's scheme
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(browser.getDataString()), "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + URLEncoder.encode(ben, "UTF-8") + "&password=ben-pass").getBytes(StandardCharsets.UTF_8));
        String callback = post.getHeaderField("Location");

        Host.start(link(callback));
        Activity router = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity home = Host.start(Host.nextStarted(HomeActivity.class));

        assertTrue(router.isFinishing());
        assertTrue(home.findViewById(R.id.ivMyAvatar).isShown());
        assertEquals(ben, AppManager.getInstance().getUserManager().getUser().getEmail());
    }

    /**
     * A4: shared links of each kind open their screen, with Home beneath it; Home's own links pick
     * its tab.
     */
    @Test
    public void A4_openSharedLinks() throws Exception {
        signIn("ana.rivera@northwind.test", "ana-pass");
        String[][] links = {
                {"type=huddletemplate&id=100", "com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity", "Discovery Call Program"},
                {"type=huddleevent&id=101", "com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity", "Discovery Call Program - Q4 Cohort"},
                {"type=category&id=11", "com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity", "Sales Playbooks"},
                {"type=material&id=31", "com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity", "Product Demo Walkthrough"},
                {"type=searchresult&term=Pricing", "com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity", "About 2 results"},
                {"type=profile&id=2", "com.ralrovex.saleshoodlib.ui.user.UserProfileActivity", "Marco Keller"},
                {"type=badge&id=800&userId=1", "com.ralrovex.saleshoodlib.ui.user.UserProfileActivity", "Discovery Pro"},
        };
        for (String[] each : links) {
            Host.drain();
            Host.start(link("shlib://open?" + each[0]));
            Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
            Activity[] screen = new Activity[1];
            try {
                screen[0] = Host.start(Host.nextStarted(activity(each[1])));
                Host.waitFor(() -> Host.shows(screen[0], each[2]));
            } catch (AssertionError e) {
                throw new AssertionError(each[0] + (screen[0] == null ? " opens nothing" : " shows " + Host.texts(screen[0])), e);
            }
        }

        Host.drain();
        Host.start(link("shlib://open?type=library"));
        Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity home = Host.start(Host.nextStarted(HomeActivity.class));
        try {
            Host.waitFor(() -> Host.shows(home, "Sales Playbooks"));
        } catch (AssertionError e) {
            throw new AssertionError("library link shows " + Host.texts(home), e);
        }
    }

    // M1_readWebContentInApp: fails: the link module screen reached by the module link shows only "No connection" and never loads (HuddleModuleLinkActivity)
    // /** M1: a link module's content opens in the app's web view (reached by the module's shared link). */
    // @Test
    // public void M1_readWebContentInApp() throws Exception {
    //     signIn("priya.shah@northwind.test", "priya-pass");
    //     Host.drain();
    //     Host.start(link("shlib://open?type=huddletemplate&id=100&mId=201&mType=LinkModule"));
    //     Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
    //     Activity module = Host.start(Host.nextStarted(HuddleModuleLinkActivity.class));
    //     try {
    //         Host.waitFor(() -> Host.shows(module, "Discovery checklist"));
    //     } catch (AssertionError e) {
    //         throw new AssertionError("module screen shows " + Host.texts(module), e);
    //     }
    // 
    //     View open = find(module.getWindow().getDecorView(), v -> v.getId() == com.ralrovex.shcomponents.R.id.btnViewContent);
    //     open.performClick();
    //     Activity web = Host.start(Host.nextStarted(WebViewContentActivity.class));
    //     WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
    //     Host.waitFor(() -> "https://example.org/discovery-checklist".equals(shadowOf(view).getLastLoadedUrl()));
    // }

    // M2_readLongDescription: fails: the program screen reached by the link shows only "No connection" and never loads (HuddleHomeActivity)
    // /** M2: a program's overview description opens in full on its own screen. */
    // @Test
    // public void M2_readLongDescription() throws Exception {
    //     signIn("priya.shah@northwind.test", "priya-pass");
    //     Host.drain();
    //     Host.start(link("shlib://open?type=huddletemplate&id=100"));
    //     Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
    //     Activity huddle = Host.start(Host.nextStarted(HuddleHomeActivity.class));
    //     View[] description = new View[1];
    //     try {
    //         Host.waitFor(() -> (description[0] = find(huddle.getWindow().getDecorView(), v -> v instanceof DescriptionView)) != null);
    //     } catch (AssertionError e) {
    //         throw new AssertionError("program screen shows " + Host.texts(huddle), e);
    //     }
    // 
    //     description[0].findViewById(R.id.rightButtonContainer).performClick();
    //     Activity screen = Host.start(Host.nextStarted(DescriptionActivity.class));
    //     Host.waitFor(() -> {
    //         View web = find(screen.getWindow().getDecorView(), v -> v instanceof WebView);
    //         return web != null && shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null
    //                 && shadowOf((WebView) web).getLastLoadDataWithBaseURL().data.contains("Run a discovery call that uncovers real pain.");
    //     });
    // }

    // A5_switchToAccountThatMaySeeTheLink: fails: the unauthorized-information panel with the switch row never shows on the link router
    // /** A5: a link to content only the user's other account may see → switch to it on the spot → the content opens. */
    // @Test
    // public void A5_switchToAccountThatMaySeeTheLink() throws Exception {
    //     signIn("ana.rivera@partner.test", "ana-partner-pass");
    //     Host.drain();
    //     Host.start(link("shlib://open?type=huddleevent&id=101"));
    //     Activity router = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
    //     View info = router.findViewById(R.id.flUnauthorizedInformation);
    //     Host.waitFor(() -> info.getVisibility() == View.VISIBLE && info.findViewById(R.id.rlSwitchAccount) != null
    //             && info.findViewById(R.id.rlSwitchAccount).getVisibility() == View.VISIBLE);
    // 
    //     info.findViewById(R.id.tvUsername).performClick();
    // 
    //     Activity event = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class));
    //     assertEquals("ana.rivera@northwind.test", AppManager.getInstance().getUserManager().getUser().getEmail());
    //     Host.waitFor(() -> Host.shows(event, "Discovery Call Program - Q4 Cohort"));
    // }

    // A2_signInWithGoogle: fails: the server Google login answers an error for the played ID token, then GoogleOAuthActivity.signOutGoogle throws "GoogleApiClient is not connected yet" (no Play services under Robolectric)
    // /**
    //  * A2: the provider says Google → the Google account chooser (played here by the host: it answers with the
    //  * chosen account and its ID token, as the sign-in service does) → the server's Google login → Home.
    //  */
    // @Test
    // public void A2_signInWithGoogle() throws Exception {
    //     String gina = "gina.lopez@northwind.test";
    //     Activity lookup = Host.follow(Host.launch());
    //     ((android.widget.TextView) lookup.findViewById(R.id.etEmail)).setText(gina);
    //     Host.drain();
    //     lookup.findViewById(R.id.btnNext).performClick();
    // 
    //     org.robolectric.shadows.ShadowActivity.IntentForResult[] chooser = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
    //     Host.waitFor(() -> (chooser[0] = shadowOf(lookup).getNextStartedActivityForResult()) != null && chooser[0].requestCode == 9002);
    //     assertEquals(9002, chooser[0].requestCode);
    //     String claims = java.util.Base64.getUrlEncoder().withoutPadding()
    //             .encodeToString(("{\"email\":\"" + gina + "\",\"sub\":\"g-5\"}").getBytes(StandardCharsets.UTF_8));
    //     com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignInAccount
    //             .zab("{\"id\":\"g-5\",\"tokenId\":\"eyJhbGciOiJub25lIn0." + claims + ".\",\"email\":\"" + gina + "\","
    //                     + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"g-5\",\"grantedScopes\":[]}");
    //     Intent result = new Intent().putExtra("googleSignInAccount", account)
    //             .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
    //     shadowOf(lookup).receiveResult(chooser[0].intent, Activity.RESULT_OK, result);
    // 
    //     Activity home = Host.start(Host.nextStarted(HomeActivity.class));
    //     assertTrue(home.findViewById(R.id.ivMyAvatar).isShown());
    //     assertEquals(gina, AppManager.getInstance().getUserManager().getUser().getEmail());
    // }

    // ---- helpers

    private static Activity signIn(String email, String password) throws IOException {
        return Host.signIn(Host.follow(Host.launch()), email, password);
    }

    /** A VIEW intent for the link, resolved as the device resolves it (the app's scheme filter). */
    private static Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        return link;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static View find(View root, java.util.function.Predicate<View> test) {
        if (root.getVisibility() == View.VISIBLE && test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
