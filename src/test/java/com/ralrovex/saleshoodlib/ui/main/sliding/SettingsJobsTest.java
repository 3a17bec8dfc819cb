/*
 * Drives the app in Robolectric as a user would: it launches the app, signs in, opens Home's
 * drawer and taps its entries, then checks both the screens and what the local HTTP server on
 * Host.PORT holds. Most tests begin with signIn, which passes the launched activity to Host.follow
 * and then completes Host.signIn on it. The server is started once per class, so every test shares
 * it and sees what earlier tests left on it. The language test therefore resets the account's
 * locale in a finally block. The http and httpJson helpers read that server directly, optionally
 * with the app's access token as a bearer header.
 */
package com.ralrovex.saleshoodlib.ui.main.sliding;

import static com.ralrovex.saleshoodlib.ui.main.notification.NotificationJobsTest.tokenFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity;
import com.ralrovex.saleshoodlib.ui.splash.SplashActivity;
import com.ralrovex.saleshoodlib.ui.survey.SurveyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Start-up, deep-link and settings-drawer jobs (A4, A6, N1, N3, K1 …) run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Email of the account most tests sign in with. Server replies are matched against it to prove
     * which user a token belongs to.
     */
    private static final String ANA = "ana.rivera@northwind.test";

    @BeforeClass
    public static void server() {
        // Runs once before the first test, so all tests in this class talk to the same server
        // instance and its accumulated data.
        Host.startServer();
    }

    /** The device's part: an Android id and mounted external storage, as a phone has. */
    @org.junit.Before
    public void device() {
        // Runs before every test, so each one starts with this Android id set in the secure
        // settings and external storage reported as mounted.
        android.provider.Settings.Secure.putString(Host.context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** A6: a signed-in user who opens the app again goes from the launcher straight to Home. */
    @Test
    public void A6_resumeSignedInSessionOnLaunch() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        // Finishing Home and draining pending work leaves only the stored session behind, so the
        // next launch behaves like reopening the app.
        home.finish();
        Host.drain();

        Activity splash = Host.launch();
        Intent next = Host.nextStarted();
        // The splash must forward straight to Home, with no sign-in screen in between, and finish
        // itself so Back does not return to it.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity again = Host.start(next);

        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.ivMyAvatar).isShown());
        // the stored session still speaks for the same user at the server
        String me = http("GET", "/api/User/Profile", AppManager.getInstance().getUserManager().getAccessToken());
        // The profile request uses the token kept by the app's user manager. The reply naming the
        // same email shows the server still accepts the stored session.
        assertTrue(me, me.contains(ANA));
    }

    /**
     * A6 rule: a request the server refuses for an expired token is resent with a renewed one, unseen;
     * when the server knows the session no more, the user is asked to sign in again.
     */
    @Test
    public void A6_expiredTokenIsRenewedElseSignInAgain() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        String before = AppManager.getInstance().getUserManager().getAccessToken();
        home.finish();
        Host.drain();
        // the running server (started by the first test class's class loader) lets every access token expire
        ClassLoader server = System.getProperties().get("stubserver.restart").getClass().getClassLoader();
        server.loadClass("stubserver.StubServer").getMethod("expireAccessTokens").invoke(null);

        Host.launch();
        Activity again = Host.start(Host.nextStarted(HomeActivity.class));
        // A changed access token after relaunch is the sign that the refused request was renewed
        // without any screen asking the user.
        Host.waitFor(() -> !before.equals(AppManager.getInstance().getUserManager().getAccessToken()));
        assertTrue(http("GET", "/api/User/Profile", AppManager.getInstance().getUserManager().getAccessToken()).contains(ANA));
        again.finish();
        Host.drain();

        Host.startServer(); // the server restarts from its seed: the session's tokens are unknown
        Host.launch();
        // A one-element array lets the polling lambda hand the found intent back out, since a
        // lambda may only capture effectively final locals.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll consumes one started activity. If it is Home and the user still counts as
            // signed in, Home is actually started so its requests reach the restarted server and
            // get refused.
            if (i != null && i.getComponent().getClassName().equals(HomeActivity.class.getName())
                    && AppManager.getInstance().getUserManager().isUserHasLoggedIn()) {
                Host.start(i);
            }
            // The loop ends only on the lookup-account screen. The assignment inside the condition
            // stores that intent and is always non-null at that point, so it never changes the
            // result.
            return i != null && i.getComponent().getClassName().equals(LookupAccountActivity.class.getName()) && (found[0] = i) != null;
        });
        Intent login = found[0];
        // The extra tells the lookup screen the session expired, and the started screen must then
        // show its expired-session label.
        assertTrue(login.getBooleanExtra(LookupAccountActivity.kSessionExpiredKey, false));
        assertTrue(Host.start(login).findViewById(R.id.tvSessionExpired).isShown());
    }

    /** N3: drawer → Language → pick another → Apply → the server holds it and the app restarts in it. */
    @Test
    public void N3_changeAppLanguage() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        Host.drain();

        openDrawer(home);
        home.findViewById(R.id.llSwitchLanguage).performClick();
        Host.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Searches the sheet's views for a clickable row whose text includes the German label. A
        // missing row gives null, and the click on the next line then fails the test.
        View row = findRowWithText(sheet.getWindow().getDecorView(), home.getString(R.string.settings_language_german));
        row.performClick();
        Host.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.dialogShows(home.getString(R.string.settings_change_language_message)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The token is read once, before the restart, so the finally block can still reset the
        // server locale even if an assertion inside the try fails.
        String token = AppManager.getInstance().getUserManager().getAccessToken();
        try {
            Intent restart = Host.nextStarted(SplashActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK means the restart drops the existing back stack instead of
            // stacking Splash over Home.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            Host.start(restart);
            assertEquals("de", AppManager.currentLocale(Host.context()).getLanguage());
            String locale = http("GET", "/api/User/Locale", token);
            assertTrue(locale, locale.contains("\"de\""));
            // the language chosen elsewhere (the server's) wins when Home opens again
            httpJson("PUT", "/api/User/Locale", token, "{\"locale\":\"en\"}");
            // Home is started after the server's locale was set back to English. Reading it from
            // the server makes Home switch the app locale to match.
            Host.start(Host.nextStarted(HomeActivity.class));
            Host.waitFor(() -> "en".equals(AppManager.currentLocale(Host.context()).getLanguage()));
            // Switching back to English restarts through Splash again, and this consumes that
            // start so it does not leak into later checks.
            Host.nextStarted(SplashActivity.class);
        } finally {
            // the seeded user speaks English again for later tests
            httpJson("PUT", "/api/User/Locale", token, "{\"locale\":\"en\"}");
        }
    }

    /** K1: drawer → Give feedback → score → answer the question → thanks; the survey provider holds it. */
    @Test
    public void K1_giveAppFeedback() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        openDrawer(home);
        home.findViewById(R.id.llGiveFeedback).performClick();
        Host.idle();
        // Picks the first attached SurveyFragment. Optional.get throws if the drawer entry did not
        // add one.
        SurveyFragment survey = (SurveyFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SurveyFragment).findFirst().get();
        View sheet = survey.requireView();

        ((SeekBar) sheet.findViewById(R.id.seekBarScore)).setProgress(9);
        Host.idle();
        // After the seek bar is set to 9 and the looper idles, the score label must mirror the
        // chosen value.
        assertEquals("9", ((TextView) sheet.findViewById(R.id.tvScoreValue)).getText().toString());
        sheet.findViewById(R.id.nextButton).performClick();
        Host.idle();
        // With a score of 9 the next page must ask the promoter question, not another variant.
        assertEquals(home.getString(R.string.surveyscreen_feedback_question_promoter), ((TextView) sheet.findViewById(R.id.feedBackQuestionTextView)).getText().toString());
        ((EditText) sheet.findViewById(R.id.feedbackEditText)).setText("Quick to find the decks I need");
        sheet.findViewById(R.id.sendButton).performClick();
        Host.idle();
        // Accepts either outcome for the send button, removed from the sheet or no longer shown,
        // as long as the thanks text appears.
        assertTrue(sheet.findViewById(R.id.sendButton) == null || !sheet.findViewById(R.id.sendButton).isShown());
        assertTrue(containsText(sheet, home.getString(R.string.surveyscreen_thanks)));

        JsonArray[] responses = new JsonArray[1];
        // Responses reach the survey provider asynchronously, so this polls. Each poll stores the
        // latest array for the assertions that follow.
        Host.waitFor(() -> (responses[0] = surveyResponses(ANA)).size() > 0);
        JsonElement last = responses[0].get(responses[0].size() - 1);
        // The last response in the returned array must carry the chosen score and the typed text.
        assertEquals(9, last.getAsJsonObject().get("score").getAsInt());
        assertEquals("Quick to find the decks I need", last.getAsJsonObject().get("text").getAsString());
    }

    /** K1 (decline): closing the survey before answering records a decline with the survey provider. */
    @Test
    public void K1_closingTheSurveyDeclinesIt() throws Exception {
        Activity home = signIn("marco.keller@northwind.test", "marco-pass");
        openDrawer(home);
        home.findViewById(R.id.llGiveFeedback).performClick();
        Host.idle();
        SurveyFragment survey = (SurveyFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SurveyFragment).findFirst().get();
        survey.requireView().findViewById(R.id.closeButton).performClick();
        // Polls the whole response list as text until a declined entry appears for this account.
        // The fragment must also be detached afterwards.
        Host.waitFor(() -> surveyResponses("marco.keller@northwind.test").toString().contains("\"declined\":true"));
        assertFalse(survey.isAdded());
    }

    /** N2: drawer lists the partner account (user and company) → tap it → the app restarts signed in as that account. */
    @Test
    public void N2_switchToPartnerAccount() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        openDrawer(home);
        androidx.recyclerview.widget.RecyclerView partners = home.findViewById(R.id.rvPartnerAccount);
        // The partner list is filled asynchronously, so this waits for at least one row before
        // reading it.
        Host.waitFor(() -> partners.getChildCount() > 0);
        Host.drain();
        // the row names the partner account's user and its company
        assertEquals("Ana Rivera", ((TextView) partners.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());
        // The row shows both the partner account's user name and its company, read from the first
        // child of the list.
        assertEquals("Partner Network", ((TextView) partners.getChildAt(0).findViewById(R.id.tvCompany)).getText().toString());

        partners.getChildAt(0).performClick();

        // Tapping the row must start Splash. By then the signed-in user, the primary colour and
        // the server-side profile already belong to the partner account.
        Intent restart = Host.nextStarted(SplashActivity.class);
        assertEquals("ana.rivera@partner.test", AppManager.getInstance().getUserManager().getUser().getEmail());
        // the partner company's own branding
        assertEquals(android.graphics.Color.parseColor("#2E7D32"), com.ralrovex.saleshoodlib.managers.SettingManager.getInstance().getPrimaryColor());
        String me = http("GET", "/api/User/Profile", AppManager.getInstance().getUserManager().getAccessToken());
        assertTrue(me, me.contains("ana.rivera@partner.test"));
        // Splash started after the switch forwards to Home, which stays open while Splash
        // finishes.
        Activity splash = Host.start(restart);
        Activity again = Host.start(Host.nextStarted(HomeActivity.class));
        assertFalse(again.isFinishing());
        assertTrue(splash.isFinishing());
    }

    /** N4: drawer → Clear cache → recordings kept on the device are deleted and the user is told. */
    @Test
    public void N4_clearCachedFiles() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        // The recording is placed one folder below the pitch upload folder. Its deletion shows
        // that clearing the cache reaches nested files too.
        java.io.File kept = new java.io.File(AppManager.getInstance().getUploadManager().getAbsolutePitchUploadFolder(), "12/record.mp4");
        kept.getParentFile().mkdirs();
        // Three bytes are enough to make the file exist, and that is all the check after the clear
        // needs.
        java.nio.file.Files.write(kept.toPath(), new byte[]{1, 2, 3});

        openDrawer(home);
        home.findViewById(R.id.llClearCacheFiles).performClick();
        Host.idle();

        assertFalse(kept.exists());
        // ShadowToast returns the text of the most recent toast, which must be the
        // all-files-deleted message.
        assertEquals(home.getString(R.string.label_setting_all_file_were_deleted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** N5: drawer → Send log → a share chooser with the zipped logs for the developers' address. */
    @Test
    public void N5_sendDiagnosticLog() throws Exception {
        Activity home = signIn(ANA, "ana-pass");
        Host.drain();
        openDrawer(home);
        home.findViewById(R.id.llSendLog).performClick();

        // The drawer entry starts a chooser. The actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The first address in EXTRA_EMAIL must be the log recipient, and the attached stream's
        // file name must start with log_.
        assertEquals("dev@logs.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.getLastPathSegment(), zip.getLastPathSegment().startsWith("log_"));
    }

    /** N6: an admin enters another user's key in the drawer → that user's profile is loaded. */
    @Test
    public void N6_adminLogsInAsAnotherUser() throws Exception {
        // tokenFor obtains the second account's access token from the server, and the admin enters
        // it as the key.
        String marcoKey = tokenFor("marco.keller@northwind.test", "marco-pass");
        Activity home = signIn("priya.shah@northwind.test", "priya-pass");
        openDrawer(home);
        // The log-in-as-user block must be visible for this admin account.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llLoginAsUserContainer).getVisibility());
        home.findViewById(R.id.rlLoginAsUserButton).performClick();
        Host.idle();
        // an empty key is ignored
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Pressing OK with an empty key leaves the signed-in user unchanged.
        assertEquals("priya.shah@northwind.test", AppManager.getInstance().getUserManager().getUser().getEmail());
        // a wrong key fails, and the app says so
        home.findViewById(R.id.rlLoginAsUserButton).performClick();
        Host.idle();
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) wrong.findViewById(R.id.txt_auth_key)).setText("no-such-key");
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A key the server does not recognise must end in the login-failed toast. This waits
        // because the check is asynchronous.
        Host.waitFor(() -> home.getString(R.string.error_login_failed).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.rlLoginAsUserButton).performClick();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_auth_key)).setText(marcoKey);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The success toast is the signal that the other profile finished loading. The entered key
        // then becomes the app's access token.
        Host.waitFor(() -> "Marco Keller profile is loaded".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("marco.keller@northwind.test", AppManager.getInstance().getUserManager().getUser().getEmail());
        assertEquals(marcoKey, AppManager.getInstance().getUserManager().getAccessToken());
    }

    /** A7: the launcher's "Search" shortcut, while signed in, opens the library search over Home. */
    @Test
    public void A7_openSearchShortcut() throws Exception {
        // A first launch is followed to its next screen and finished, so the shortcut below starts
        // from a signed-out app.
        Host.follow(Host.launch()).finish();
        Host.drain();
        // The shortcut is an ACTION_VIEW intent at Splash with a shortcut extra, as a launcher
        // shortcut delivers it.
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName(Host.context().getPackageName(), SplashActivity.class.getName())
                .putExtra("shortcut", "shortcut_search");
        // signed out: the shortcut waits through sign-in
        Activity home = Host.signIn(Host.follow(Host.start(shortcut)), ANA, "ana-pass");
        Host.nextStarted(com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity.class);
        home.finish();
        Host.drain();

        Host.start(shortcut);
        // Signed in, Splash forwards the shortcut extra to Home, and Home then starts the search
        // screen itself.
        Intent toHome = Host.nextStarted(HomeActivity.class);
        assertEquals("shortcut_search", toHome.getStringExtra("shortcut"));
        Host.start(toHome);
        Intent search = Host.nextStarted(com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity.class);
        Activity screen = Host.start(search);
        assertFalse(screen.isFinishing());

        // "Record": the Stories tab opens and offers what to record
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // The same intent is reused with the extra overwritten, so this launch takes the record
        // path. Camera and microphone permissions are granted just before it.
        Host.start(shortcut.putExtra("shortcut", "shortcut_record"));
        Activity stories = Host.start(Host.nextStarted(HomeActivity.class));
        // Any shown dialog holding the deal-win button counts, since another dialog may be open at
        // the same time.
        Host.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_deal_win) != null));
        assertTrue(((FragmentActivity) stories).getSupportFragmentManager().findFragmentByTag("7").isVisible());
    }

    // ---- helpers

    private static Activity signIn(String email, String password) throws IOException {
        // Launches the app, follows the first screen it starts, signs in there and returns the
        // resulting Home activity.
        Activity lookup = Host.follow(Host.launch());
        return Host.signIn(lookup, email, password);
    }

    /** The survey provider's responses of that user (empty while the app's chain has not created the user yet). */
    private static JsonArray surveyResponses(String email) {
        try {
            // Uses a client-credentials token from the server's survey token endpoint. That
            // endpoint is separate from the user's own session.
            String token = JsonParser.parseString(http("POST", "/api/Survey/Token?grant_type=client_credentials"
                    + "&client_id=android-app&client_secret=android-app-secret", null)).getAsJsonObject().get("access_token").getAsString();
            // Looks up the end-user id by email and fetches that user's responses with it. Any
            // status of 400 or above ends in the empty array below.
            int id = JsonParser.parseString(http("GET", "/api/Survey/EndUser?email=" + email, token)).getAsJsonObject().get("id").getAsInt();
            return JsonParser.parseString(http("GET", "/api/Survey/Response/" + id, token)).getAsJsonArray();
        } catch (IOException e) {
            // An empty array lets polling callers keep waiting until the app has created the user
            // with the survey provider.
            return new JsonArray();
        }
    }

    /** Opens the drawer as the user does: the avatar in Home's toolbar. */
    private static void openDrawer(Activity home) {
        home.findViewById(R.id.ivMyAvatar).performClick();
        Host.idle();
    }

    /**
     * Depth-first over the children. A child is returned if it has a click listener and any text
     * below it contains the text, so an outer clickable row wins over its inner labels. The root
     * itself is never tested, and the method returns null when nothing matches.
     */
    private static View findRowWithText(View root, String text) {
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.hasOnClickListeners() && containsText(child, text)) {
                    return child;
                }
                View inner = findRowWithText(child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Matches by substring, so a label holding extra words around the text still counts. It checks
     * the view itself first and then every descendant.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String httpJson(String method, String path, String token, String json) throws IOException {
        // Always sends the JSON body as UTF-8 with a JSON content type. The bearer header is added
        // only when a token is given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the status. A status of 400 or above throws
        // with the method, path and code before any attempt to read the body.
        if (c.getResponseCode() >= 400) {
            throw new IOException(method + " " + path + " → " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            // Reads the whole reply and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads the stand-in server over HTTP; a 4xx/5xx throws IOException. */
    static String http(String method, String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Only POST gets an explicit, zero-length body. Other methods send none.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        // Any status of 400 or above throws, so the survey polling treats a failed lookup as no
        // responses yet.
        if (c.getResponseCode() >= 400) {
            throw new IOException(method + " " + path + " → " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
