package com.ralrovex.saleshoodlib.ui.schemelookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;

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

/** Jobs that come in through links: device-browser sign-in (A3), shared links of each kind (A4). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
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

        // a callback without a token is refused; a shared link while signed out leads to sign-in
        Host.start(link(callback.replaceAll("oauth_token=[^&]*", "oauth_token=")));
        Activity refused = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Host.waitFor(() -> Host.dialogShows(refused.getString(R.string.login_ssowithweb_failed_message)));
        Host.start(link("shlib://open?type=material&id=31"));
        Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Host.nextStarted(com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity.class);

        Host.start(link(callback));
        Activity router = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity home = Host.start(Host.nextStarted(HomeActivity.class));

        assertTrue(router.isFinishing());
        assertTrue(home.findViewById(R.id.ivMyAvatar).isShown());
        assertEquals(ben, AppManager.getInstance().getUserManager().getUser().getEmail());
    }

    /**
     * A4: shared links of each kind open their screen, with Home beneath it; Home's own links pick
     * its tab; a link to what no account may see, or to a path event that isn't there, ends on a
     * screen instead of a crash.
     */
    @Test
    public void A4_openSharedLinks() throws Exception {
        signIn("ana.rivera@northwind.test", "ana-pass");
        String[][] links = {
                {"type=huddletemplate&id=100", "com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity", "Discovery Call Program"},
                {"type=huddleevent&id=101", "com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity", "Discovery Call Program - Q4 Cohort"},
                {"type=huddleevent&id=101&mId=210&mType=EventVideo", "com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity", "Why discovery matters"},
                {"type=learningpath&id=300", "com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity", "Week 1: Meet the team"},
                {"type=pitchsubmission&id=410&pid=400", "com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity", "Ben Okafor"},
                {"type=eventpitchsubmission&id=216&uploaderId=4", "com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailActivity", "Ben Okafor"},
                {"type=category&id=11", "com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity", "Sales Playbooks"},
                {"type=categoryfolder&id=21", "com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity", "2026 Battlecards"},
                {"type=material&id=31", "com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity", "Product Demo Walkthrough"},
                {"type=searchresult&term=Pricing", "com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity", "About 2 results"},
                {"type=profile&id=2", "com.ralrovex.saleshoodlib.ui.user.UserProfileActivity", "Marco Keller"},
                {"type=badge&id=800&userId=1", "com.ralrovex.saleshoodlib.ui.user.UserProfileActivity", "Discovery Pro"},
                {"type=library", "com.ralrovex.saleshoodlib.ui.main.HomeActivity", "Sales Playbooks"},
                {"type=homepage", "com.ralrovex.saleshoodlib.ui.main.HomeActivity", "To-do"},
        };
        for (String[] each : links) {
            open(each[0], each[1], each[2]);
        }

        // a path's events open on the path; the pitch lists the prerequisites still to do
        open("type=lphuddleevent&id=300&eId=104&oId=310", "com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity", "Week 1: Meet the team");
        open("type=lppitchevent&id=300&eId=400&oId=312", "com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity", "Week 1: Meet the team");
        Host.waitFor(() -> Host.dialogShows("Welcome Letter"));

        // bad ids: no account may see material 99999 → the router says so; a path event that
        // isn't there → Home
        Host.drain();
        Host.start(link("shlib://open?type=material&id=99999"));
        Activity router = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Host.waitFor(() -> Host.shows(router, router.getString(R.string.general_no_permissions_access_content)));
        open("type=lphuddleevent&id=300&eId=104&oId=99999", "com.ralrovex.saleshoodlib.ui.main.HomeActivity", "To-do");
    }

    /** Opens the link as the device does; waits until the screen it routes to shows the text. */
    private static Activity open(String query, String screen, String text) throws Exception {
        Host.drain();
        Host.start(link("shlib://open?" + query));
        Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        Activity[] shown = new Activity[1];
        try {
            shown[0] = Host.start(Host.nextStarted(activity(screen)));
            Host.waitFor(() -> Host.shows(shown[0], text));
        } catch (AssertionError e) {
            throw new AssertionError(query + (shown[0] == null ? " opens nothing" : " shows " + Host.texts(shown[0])), e);
        }
        return shown[0];
    }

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
