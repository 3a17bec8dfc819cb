/*
 * Drives the app end to end under Robolectric against one test server. Each test signs in, opens a
 * deep link and steps through the account lookup screen to the linked screen, starting each
 * expected activity with Host.start(Host.nextStarted(...)). M1 then taps the module's open button
 * and checks the web view's loaded URL and cookies. M2 taps the description's expand button and
 * checks the HTML that the full-description screen loads.
 */
package com.ralrovex.saleshoodlib.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.common.description.DescriptionActivity;
import com.ralrovex.saleshoodlib.ui.common.webview.WebViewContentActivity;
import com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity;
import com.ralrovex.shcomponents.views.description.DescriptionView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Web content jobs: a link module's page in the app's web view (M1), a long description on its own screen (M2). */
@RunWith(RobolectricTestRunner.class)
public class WebContentJobsTest {

    /**
     * Runs once before any test, so all tests in the class share one server.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        // Runs before each test, so the app's permission checks find these permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** M1: a link module's content opens in the app's web view with the server's session cookies. */
    @Test
    public void M1_readWebContentInApp() throws Exception {
        signIn("priya.shah@northwind.test", "priya-pass");
        Host.drain();
        // The lookup screen starts first, then the screen that the link names.
        Host.start(link("shlib://open?type=huddletemplate&id=100&mId=201&mType=LinkModule"));
        Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity module = Host.start(Host.nextStarted(HuddleModuleLinkActivity.class));
        try {
            // waitFor signals a timeout with an AssertionError, which is rethrown with the
            // screen's texts attached and the original kept as cause.
            Host.waitFor(() -> Host.shows(module, "Discovery checklist"));
        } catch (AssertionError e) {
            throw new AssertionError("module screen shows " + Host.texts(module), e);
        }

        // The id comes from the components library's R; find returns null when no visible view has
        // it, and the click then throws a NullPointerException.
        View open = find(module.getWindow().getDecorView(), v -> v.getId() == com.ralrovex.shcomponents.R.id.btnViewContent);
        open.performClick();
        Activity web = Host.start(Host.nextStarted(WebViewContentActivity.class));
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        // Polls until the shadow records exactly this URL as the last one loaded.
        Host.waitFor(() -> "https://example.org/discovery-checklist".equals(shadowOf(view).getLastLoadedUrl()));
        // the server's signed cookies for the page's host are in the web view's store
        String cookies = CookieManager.getInstance().getCookie("https://example.org/discovery-checklist");
        // getCookie returns null when the store holds none, and the null check turns that into a
        // failure; the message adds the bare-domain cookies to help diagnose it.
        assertTrue(cookies + " / " + CookieManager.getInstance().getCookie(".example.org"),
                cookies != null && cookies.contains("CloudFront-Signature=") && cookies.contains("CloudFront-Policy="));
    }

    /** M2: a program's overview description opens in full on its own screen. */
    @Test
    public void M2_readLongDescription() throws Exception {
        signIn("priya.shah@northwind.test", "priya-pass");
        Host.drain();
        Host.start(link("shlib://open?type=huddletemplate&id=100"));
        Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity huddle = Host.start(Host.nextStarted(HuddleHomeActivity.class));
        // A one-element array lets the polled lambda hand out the view it found, since lambdas
        // capture only effectively final locals.
        View[] description = new View[1];
        try {
            Host.waitFor(() -> (description[0] = find(huddle.getWindow().getDecorView(), v -> v instanceof DescriptionView)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("program screen shows " + Host.texts(huddle), e);
        }

        description[0].findViewById(R.id.rightButtonContainer).performClick();
        Activity screen = Host.start(Host.nextStarted(DescriptionActivity.class));
        // Looks the web view up again on each poll, since it may not be in the tree yet, and waits
        // for HTML loaded through loadDataWithBaseURL that holds the overview text.
        Host.waitFor(() -> {
            View web = find(screen.getWindow().getDecorView(), v -> v instanceof WebView);
            return web != null && shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null
                    && shadowOf((WebView) web).getLastLoadDataWithBaseURL().data.contains("Run a discovery call that uncovers real pain.");
        });
    }

    // ---- helpers

    private static Activity signIn(String email, String password) throws IOException {
        return Host.signIn(Host.follow(Host.launch()), email, password);
    }

    /** A VIEW intent for the link, resolved as the device resolves it (the app's scheme filter). */
    private static Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0, resolveActivity picks the activity whose filter matches VIEW, BROWSABLE
        // and the link's scheme, and setting it makes the intent explicit; with no match it
        // returns null and this line throws.
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        return link;
    }

    /**
     * Depth-first search that returns the first match, or null. Only each view's own visibility
     * flag is checked, so a hidden group is never returned itself, but its children are still
     * searched.
     */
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
