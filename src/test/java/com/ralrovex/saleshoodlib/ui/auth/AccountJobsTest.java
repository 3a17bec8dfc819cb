package com.ralrovex.saleshoodlib.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Account jobs: Google sign-in (A2), switching to the account a link needs (A5), log out (N1), about and rating (N7). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AccountJobsTest.PlayServices.class)
public class AccountJobsTest {
    private static final String ANA = "ana.rivera@northwind.test";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** The device's part: an Android id, mounted storage and the permissions Home asks for, as a phone has. */
    @Before
    public void device() {
        android.provider.Settings.Secure.putString(Host.context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * A2: the provider says Google → the Google account chooser opens; the host hands back what the
     * chooser returns for the chosen account (its id and ID token) → the server's Google login → Home.
     */
    @Test
    public void A2_signInWithGoogle() throws Exception {
        String gina = "gina.lopez@northwind.test";
        Activity lookup = Host.follow(Host.launch());
        ((TextView) lookup.findViewById(R.id.etEmail)).setText(gina);
        Host.drain();
        // the user picks a Google account the server has no Google sign-in for: told so, stays
        lookup.findViewById(R.id.btnNext).performClick();
        shadowOf(lookup).receiveResult(googleChooser(lookup).intent, Activity.RESULT_OK, googleAccount(ANA, "g-1"));
        Host.waitFor(() -> lookup.getString(R.string.login_ssowithweb_failed_message).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        lookup.findViewById(R.id.btnNext).performClick();
        shadowOf(lookup).receiveResult(googleChooser(lookup).intent, Activity.RESULT_OK, googleAccount(gina, "g-5"));

        Activity home = Host.start(Host.nextStarted(HomeActivity.class));
        assertTrue(home.findViewById(R.id.ivMyAvatar).isShown());
        assertEquals(gina, AppManager.getInstance().getUserManager().getUser().getEmail());
        String me = http("GET", "/api/User/Profile", AppManager.getInstance().getUserManager().getAccessToken(), null);
        assertTrue(me, me.contains(gina));
    }

    /** A5: a link to content only the user's other account may see → switch to it on the spot → the content opens. */
    @Test
    public void A5_switchToAccountThatMaySeeTheLink() throws Exception {
        signIn("ana.rivera@partner.test", "ana-partner-pass");
        Host.drain();
        Host.start(link("shlib://open?type=huddleevent&id=101"));
        Activity router = Host.start(Host.nextStarted(SchemeLookupAccountActivity.class));
        View info = router.findViewById(R.id.flUnauthorizedInformation);
        Host.waitFor(() -> info.getVisibility() == View.VISIBLE && info.findViewById(R.id.rlSwitchAccount) != null
                && info.findViewById(R.id.rlSwitchAccount).getVisibility() == View.VISIBLE);
        assertEquals("Ana Rivera", ((TextView) info.findViewById(R.id.tvUsername)).getText().toString());
        assertTrue(Host.shows(router, router.getString(R.string.unauthorized_switch_to_another_account)));

        info.findViewById(R.id.tvUsername).performClick();

        Activity event = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class));
        assertEquals(ANA, AppManager.getInstance().getUserManager().getUser().getEmail());
        Host.waitFor(() -> Host.shows(event, "Discovery Call Program - Q4 Cohort"));
    }

    /** N1: drawer → Log out → the time online is posted → back at the sign-in screen; the server no longer knows the device. */
    @Test
    public void N1_logOut() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        Host.drain();
        // an hour online not posted yet (the app's pauses add it up in milliseconds)
        String token = AppManager.getInstance().getUserManager().getAccessToken();
        long before = loginMinutes(token);
        AppManager.getInstance().saveOnlineTime(3_600_000);

        openDrawer(home);
        // each setting is a labelled row one can tap
        int[] rows = {R.id.llSwitchLanguage, R.id.llGiveFeedback, R.id.llClearCacheFiles, R.id.llSendLog, R.id.llLogOut};
        int[] labels = {R.string.settings_switch_language, R.string.settings_give_feedback, R.string.settings_clear_cache_files, R.string.text_send_log, R.string.settings_log_out};
        for (int i = 0; i < rows.length; i++) {
            TextView label = (TextView) ((android.view.ViewGroup) home.findViewById(rows[i])).getChildAt(0);
            assertEquals(home.getString(labels[i]), label.getText().toString());
        }
        assertTrue(home.findViewById(R.id.llLogOut).getHeight() > 0);
        home.findViewById(R.id.llLogOut).performClick();

        Intent login = Host.nextStarted(LookupAccountActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(AppManager.getInstance().getUserManager().isUserHasLoggedIn());
        long added = loginMinutes(token) - before;
        assertTrue("online minutes added: " + added, added >= 60 && added < 120);
        Activity lookup = Host.start(login);
        assertTrue(lookup.findViewById(R.id.etEmail).isShown());
        // the last e-mail is offered again; the copyright line sends the diagnostic log (N5)
        assertEquals(ANA, ((TextView) lookup.findViewById(R.id.etEmail)).getText().toString());
        Host.drain();
        Host.touch(lookup.findViewById(R.id.llCopyRight));
        assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted().getAction());
    }

    /** N7: the rating prompt on Home leads to the store; the drawer shows the app version and opens the privacy policy. */
    @Test
    public void N7_linksVersionAndRating() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        String token = AppManager.getInstance().getUserManager().getAccessToken();
        browser();
        try {
            Dialog rating = ratingPrompt();
            assertEquals(home.getString(R.string.rating_dialog_title), ((TextView) rating.findViewById(R.id.tvTitle)).getText().toString());
            Host.drain();
            rating.findViewById(R.id.btnYes).performClick();
            Intent store = Host.nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
            assertFalse(AppManager.getInstance().getUserManager().getUser().shouldAskForRating());
            assertTrue(http("GET", "/api/User/Profile", token, null).contains("\"shouldAskForRating\":false"));

            openDrawer(home);
            String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
            assertEquals("1.0", version);
            assertEquals(version, ((TextView) home.findViewById(R.id.tvVersion)).getText().toString());
            Host.drain();
            home.findViewById(R.id.tvPrivacyPolicy).performClick();
            Intent browser = Host.nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(home.getString(R.string.url_privacy_policy), browser.getDataString());
            home.findViewById(R.id.tvTermOfUse).performClick();
            assertEquals(home.getString(R.string.url_term_of_use), Host.nextStarted().getDataString());
        } finally {
            // the seeded user is asked again for later tests
            http("POST", "/api/User/RatingChoice", token, "{\"choice\":\"later\"}");
        }
    }

    /** N7 rule: "Later" keeps the prompt for the next start, "No, thanks" ends it; the server's answer decides. */
    @Test
    public void N7_ratingAnswersDecideWhetherToAskAgain() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        String token = AppManager.getInstance().getUserManager().getAccessToken();
        try {
            Dialog first = ratingPrompt();
            first.findViewById(R.id.btnLater).performClick();
            Host.waitFor(() -> !first.isShowing() && ratingChoice(token).equals("later"));
            assertTrue(AppManager.getInstance().getUserManager().getUser().shouldAskForRating());

            // asked again on the next start
            Activity again = relaunch(home);
            ratingPrompt().findViewById(R.id.btnNo).performClick();
            Host.waitFor(() -> ratingChoice(token).equals("never") && !AppManager.getInstance().getUserManager().getUser().shouldAskForRating());

            relaunch(again);
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btnYes) != null));
        } finally {
            http("POST", "/api/User/RatingChoice", token, "{\"choice\":\"later\"}");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The Google account chooser the screen opens (request 9002). */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult googleChooser(Activity lookup) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] chooser = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        Host.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(lookup).getNextStartedActivityForResult()) != null) {
                if (next.requestCode == 9002) {
                    chooser[0] = next;
                    return true;
                }
            }
            return false;
        });
        return chooser[0];
    }

    /** What the chooser hands back for the chosen Google account: its id and ID token. */
    private static Intent googleAccount(String email, String id) throws Exception {
        String claims = java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"email\":\"" + email + "\",\"sub\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignInAccount
                .zab("{\"id\":\"" + id + "\",\"tokenId\":\"eyJhbGciOiJub25lIn0." + claims + ".\",\"email\":\"" + email + "\","
                        + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
        return new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
    }

    private static Activity signIn(String email, String password) throws IOException {
        return Host.signIn(Host.follow(Host.launch()), email, password);
    }

    /** The device's web browser: the app opens web links in it. */
    private static void browser() {
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.BrowserActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** The user leaves the app and starts it again from the launcher: Home opens from the stored session. */
    private static Activity relaunch(Activity home) {
        home.finish();
        Host.drain();
        ShadowDialog.reset();
        Host.launch();
        return Host.start(Host.nextStarted(HomeActivity.class));
    }

    /** The rating answer the server holds for the signed-in user ("" when none). */
    private static String ratingChoice(String token) {
        try {
            String me = http("GET", "/api/User/Profile", token, null);
            return me.contains("\"shouldAskForRating\":true") ? "later" : me.contains("\"shouldAskForRating\":false") ? "never" : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rating prompt Home shows. */
    private static Dialog ratingPrompt() {
        Dialog[] found = new Dialog[1];
        Host.waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.btnYes) != null).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Opens the drawer as the user does: the avatar in Home's toolbar. */
    private static void openDrawer(Activity home) {
        home.findViewById(R.id.ivMyAvatar).performClick();
        Host.idle();
    }

    /** A VIEW intent for the link, resolved as the device resolves it (the app's scheme filter). */
    private static Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        return link;
    }

    /** Ana's time online in minutes, as her statistics word it ("2d 10h 20m", "14h 26m", "5 min"). */
    private static long loginMinutes(String token) throws IOException {
        String time = JsonParser.parseString(http("GET", "/api/Profile/Statistics/1", token, null)).getAsJsonObject().get("totalLoginTime").getAsString();
        long minutes = 0;
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("(\\d+)\\s*([dhm])").matcher(time);
        while (part.find()) minutes += Long.parseLong(part.group(1)) * (part.group(2).equals("d") ? 1440 : part.group(2).equals("h") ? 60 : 1);
        return minutes;
    }

    /** Calls the stand-in server; a 4xx/5xx throws IOException. */
    static String http(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() >= 400) {
            throw new IOException(method + " " + path + " → " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The device's Google Play services (none under Robolectric), as far as the Google sign-in client goes: a call
     * made on it (the sign-out after a login) is answered done, as the connected service answers it.
     */
    @org.robolectric.annotation.Implements(className = "com.google.android.gms.common.api.internal.zabe")
    public static class PlayServices {
        @org.robolectric.annotation.Implementation
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl execute(com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl call) {
            call.setResult(com.google.android.gms.common.api.Status.RESULT_SUCCESS);
            return call;
        }
    }
}
