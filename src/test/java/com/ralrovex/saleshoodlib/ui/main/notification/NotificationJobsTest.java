/*
 * Drives the notifications screen end to end under Robolectric against a local HTTP server that is
 * started once for the class. Each test first creates alerts by posting mention comments through
 * the server API with other users' tokens, then signs in through the UI helpers and acts on the
 * list as a user would. Results are checked both on screen and on the server, by reading the
 * recent-alerts endpoint, whose response splits alerts into "new" and "earlier" arrays. The list
 * helpers measure, lay out and draw the list by hand so that row positions are current before they
 * are read or touched.
 */
package com.ralrovex.saleshoodlib.ui.main.notification;

import static com.ralrovex.saleshoodlib.ui.main.HomeJobsTest.home;
import static com.ralrovex.saleshoodlib.ui.main.HomeJobsTest.shows;
import static com.ralrovex.saleshoodlib.ui.main.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.notifications.NotificationsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Notification jobs (J1, J2): the Notifications tab, its search, taps and swipe buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Email of the user signed in on the device. Each alert the tests read belongs to this user,
     * and the mention HTML targets them with data-mention-id 1.
     */
    private static final String ANA = "ana.rivera@northwind.test";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** J1: a colleague mentions me → Notifications tab → search → tap → the item opens and the alert is viewed. */
    @Test
    public void J1_readNotificationsAndOpenTheItem() throws Exception {
        // The mention is posted before sign-in, so the alert already exists when the list first
        // loads. The returned id is the one watched() later looks for.
        int alertId = mention(tokenFor("priya.shah@northwind.test", "priya-pass"), 31, "the demo for Contoso");
        Activity home = home(ANA, "ana-pass");
        // The tab's badge counts the unread alerts.
        int unread = JsonParser.parseString(api("GET", "/api/Alert/Recent", tokenFor(ANA, "ana-pass"))).getAsJsonObject().getAsJsonArray("new").size();
        // The expected count is read from the server's "new" array before any alert is viewed. It
        // is compared as text because badge() returns the tab's label string, or null.
        Host.waitFor(() -> String.valueOf(unread).equals(badge(home)));
        View list = notifications(home);
        RecyclerView rv = list.findViewById(R.id.rvNotifications);
        // Waiting on the mention row confirms the list holds the server's alerts before any row is
        // inspected.
        Host.waitFor(() -> reveal(rv, "Priya Shah mentioned you") != null);
        // A story alert's video stands below its own row's words.
        View story = reveal(rv, "Ben Okafor posted"), video = story.findViewById(R.id.container_video);
        // The video must have a real height and start at or below the title's bottom edge, both
        // measured in the row's coordinates.
        assertTrue("video " + video.getTop() + " " + video.getHeight(), video.getHeight() > 0 && video.getTop() >= story.findViewById(R.id.tvAlertTitle).getBottom());
        // The badge alert opens the badge as mine: I and one colleague have earned it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling to the last adapter position brings the badge alert into the attached rows
        // before its text is searched.
        Host.waitFor(() -> shows(rv, "Discovery Pro"));
        java.util.ArrayList<View> words = new java.util.ArrayList<>();
        rv.findViewsWithText(words, "Discovery Pro", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText returns the inner text view, so the loop below climbs parents up to
        // the list's direct child, which is the row whose height is checked.
        View badgeRow = words.get(0);
        while (badgeRow.getParent() != rv) badgeRow = (View) badgeRow.getParent();
        // The whole row must fit within one display height.
        assertTrue("badge alert row " + badgeRow.getHeight() + " px", badgeRow.getHeight() < home.getResources().getDisplayMetrics().heightPixels);
        Host.touch(words.get(0));
        // The argument 1 is the count of other earners, filled into the app's own string so the
        // check follows its wording.
        Host.waitFor(() -> Host.dialogShows(String.format(home.getString(R.string.badge_you_and_others_earned_this_badge), 1)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Host.idle();

        ((EditText) list.findViewById(R.id.search_src_text)).setText("mentioned");
        // The filter is typed straight into the search box's text field. The wait needs a
        // non-matching alert to drop out and a matching one to stay, so an unfiltered list does
        // not pass.
        Host.waitFor(() -> reveal(rv, "Marco Keller added you") == null && reveal(rv, "Priya Shah mentioned you") != null);
        Host.drain();

        tap(reveal(rv, "Priya Shah mentioned you"), "Priya Shah mentioned you");
        // The tap must start the content details screen for material 31, the id the comment was
        // posted on. The default of -1 makes a missing extra fail.
        Intent open = Host.nextStarted();
        assertEquals(ContentDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(31, open.getIntExtra("ContentId", -1));
        // Passes once the server lists the opened alert under "earlier".
        Host.waitFor(() -> watched(alertId));
        Activity item = Host.start(open);
        Host.waitFor(() -> Host.shows(item, "Product Demo Walkthrough"));

        // Ana logs out (the device's id unregisters it); Marco's pitch-submission alert opens Ben's submission.
        android.provider.Settings.Secure.putString(Host.context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Clicking log out must start the account lookup screen, which Host.start then opens so
        // the next user can sign in from it.
        home.findViewById(R.id.llLogOut).performClick();
        Activity lookup = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity.class));
        RecyclerView marco = notifications(Host.signIn(lookup, "marco.keller@northwind.test", "marco-pass")).findViewById(R.id.rvNotifications);
        Host.waitFor(() -> reveal(marco, "Ben Okafor uploaded") != null);
        Host.drain();
        // The touch goes to the title view inside the row, and the submission id arrives as a
        // string extra.
        Host.touch(reveal(marco, "Ben Okafor uploaded").findViewById(R.id.tvAlertTitle));
        assertEquals("410", Host.nextStarted().getStringExtra("KEY_SUBMISSION_ID"));
    }

    /** J2: swipe a row → Mark as read; swipe another → Remove; then Mark all as read; the server holds each. */
    @Test
    public void J2_markNotificationsReadAndRemoveThem() throws Exception {
        String priya = tokenFor("priya.shah@northwind.test", "priya-pass");
        String marco = tokenFor("marco.keller@northwind.test", "marco-pass");
        // Three senders give three rows told apart by sender text: one to mark read, one to
        // remove, and one left for mark all.
        int read = mention(priya, 30, "the deck");
        int removed = mention(marco, 31, "the recording");
        int unread = mention(tokenFor("ben.okafor@northwind.test", "ben-pass"), 32, "the datasheet");
        Activity home = home(ANA, "ana-pass");
        View list = notifications(home);
        RecyclerView rv = list.findViewById(R.id.rvNotifications);
        Host.waitFor(() -> reveal(rv, "Priya Shah mentioned you") != null && reveal(rv, "Marco Keller mentioned you") != null);

        swipeAndPress(rv, reveal(rv, "Priya Shah mentioned you"), home.getString(R.string.general_mark_as_read));
        Host.waitFor(() -> watched(read));

        swipeAndPress(rv, reveal(rv, "Marco Keller mentioned you"), home.getString(R.string.general_remove));
        Host.waitFor(() -> reveal(rv, "Marco Keller mentioned you") == null);
        // Leaving the screen is not enough: listed() must also find the id in neither server
        // group.
        Host.waitFor(() -> !listed(removed));

        // The mark-all control is found by its text like any row, so reveal scrolls the list to
        // it.
        tap(reveal(rv, home.getString(R.string.general_mark_all_as_read)), home.getString(R.string.general_mark_all_as_read));
        // Both checks are needed: the last unread alert must sit under "earlier" and the "new"
        // array must be empty, so one alert left unread still fails.
        Host.waitFor(() -> watched(unread) && JsonParser.parseString(api("GET", "/api/Alert/Recent", AppToken.get())).getAsJsonObject()
                .getAsJsonArray("new").size() == 0);
    }

    // ---------------------------------------------------------------- helpers

    /** Ana's access token as the app holds it. */
    private static final class AppToken {
        /**
         * Takes the token from the app's user manager, so server checks see the account the UI
         * signed in without a second login.
         */
        static String get() {
            return com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getUserManager().getAccessToken();
        }
    }

    /** The Notifications tab's badge text, or null while it shows none. */
    static String badge(Activity home) {
        // Finds the tab by its visible title, then looks for the badge among the title's siblings.
        // The first title whose parent holds a badge decides the result, and a hidden badge counts
        // as none.
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        home.findViewById(R.id.slidingTabs).findViewsWithText(titles, home.getString(R.string.tab_notifications), View.FIND_VIEWS_WITH_TEXT);
        for (View title : titles) {
            android.widget.TextView badge = ((View) title.getParent()).findViewById(R.id.tv_badge);
            if (badge != null) return badge.isShown() ? badge.getText().toString() : null;
        }
        return null;
    }

    /** Taps the Notifications tab, as a user does, and returns its screen. */
    static View notifications(Activity home) {
        tap(home.findViewById(R.id.slidingTabs), home.getString(R.string.tab_notifications));
        // A one-element array lets the lambda keep the fragment it finds. The wait needs both the
        // fragment and its view, since the fragment can be present before its view exists.
        Fragment[] found = new Fragment[1];
        Host.waitFor(() -> (found[0] = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationsFragment).findFirst().orElse(null)) != null && found[0].getView() != null);
        return found[0].requireView();
    }

    /** A comment by that user on the material mentioning Ana (as the app's editor writes a mention); returns the id of Ana's new alert. */
    static int mention(String token, int materialId, String about) throws IOException {
        // The span's data attributes mark the mention, and id 1 is used as ANA's user id.
        String html = "Have a look at " + about + ", <span data-mention-type=\"user\" data-mention-id=\"1\">@Ana Rivera</span>";
        JsonObject body = new JsonObject();
        body.addProperty("comment", html);
        api("POST", "/api/Content/Comments/" + materialId, token, body.toString());
        // The highest event id among ANA's new alerts is taken as the one just created. If "new"
        // holds events 12 and 15, it returns 15, and with no new alerts it returns 0.
        int newest = 0;
        for (JsonElement a : JsonParser.parseString(api("GET", "/api/Alert/Recent", tokenFor(ANA, "ana-pass"))).getAsJsonObject().getAsJsonArray("new")) {
            newest = Math.max(newest, a.getAsJsonObject().getAsJsonObject("event").get("id").getAsInt());
        }
        return newest;
    }

    /**
     * True once the id appears under "earlier". An id found only under "new" gives false.
     */
    private static boolean watched(int alertId) {
        for (JsonElement a : JsonParser.parseString(api("GET", "/api/Alert/Recent", AppToken.get())).getAsJsonObject().getAsJsonArray("earlier")) {
            if (a.getAsJsonObject().getAsJsonObject("event").get("id").getAsInt() == alertId) return true;
        }
        return false;
    }

    /**
     * True while the id is in either group. False once neither holds it.
     */
    private static boolean listed(int alertId) {
        JsonObject all = JsonParser.parseString(api("GET", "/api/Alert/Recent", AppToken.get())).getAsJsonObject();
        for (String group : new String[]{"new", "earlier"}) {
            for (JsonElement a : all.getAsJsonArray(group)) {
                if (a.getAsJsonObject().getAsJsonObject("event").get("id").getAsInt() == alertId) return true;
            }
        }
        return false;
    }

    /**
     * Drags the row left with the finger until its buttons show, lets go, then taps the button
     * with that label where the list paints it.
     */
    private static void swipeAndPress(RecyclerView rv, View row, String label) {
        // y is the middle of the row's visible part. With a row at top 900 and height 300 in a
        // list 1000 high, min(300, 100)/2 gives y = 950, so the touch stays inside the list.
        float y = row.getTop() + Math.min(row.getHeight(), rv.getHeight() - row.getTop()) / 2f;
        // The drag starts 20 px inside the right edge. Twenty moves of 30 px, 16 ms apart, carry
        // the finger 600 px left, and the up event lands at that same point.
        float startX = rv.getWidth() - 20f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, startX, y, 0));
        for (int i = 1; i <= 20; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, startX - i * 30f, y, 0));
            // Drawing after each move runs the list's painting at the new drag offset.
            draw(rv);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, startX - 600f, y, 0));
        Host.idle();
        draw(rv);
        // the buttons are painted in list order from the row's right end: Remove, then Mark as read
        float density = rv.getResources().getDisplayMetrics().density;
        // Buttons are taken as 80 dp wide. Mark as read is tapped half a width in from the row's
        // right edge and any other label one and a half widths in, which at density 2 is 80 px and
        // 240 px.
        float buttonWidth = 80 * density;
        boolean markAsRead = label.equals(rv.getContext().getString(R.string.general_mark_as_read));
        float x = row.getRight() - (markAsRead ? buttonWidth / 2f : buttonWidth * 1.5f);
        long tap = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point form a tap there.
        rv.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    private static void draw(RecyclerView rv) {
        // Sizes are clamped to 1 because createBitmap rejects zero, which a list that is not yet
        // laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rv.getWidth()), Math.max(1, rv.getHeight()), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(bitmap));
    }

    /**
     * Scrolls the list, as a user does, until a row shows the text (it then stands at the top, or whole on screen);
     * null when no row does.
     */
    static View reveal(RecyclerView rv, String text) {
        // A list with no adapter counts as empty, so the method returns null.
        int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            // After putting position i at the top, the list is measured and laid out by hand at
            // its current size, so its children are current before they are searched.
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            for (int c = 0; c < rv.getChildCount(); c++) {
                View row = rv.getChildAt(c);
                // Only the top child, or a row ending within the list's height, counts, so a row
                // cut off at the bottom is not returned.
                if ((c == 0 || row.getBottom() <= rv.getHeight()) && shows(row, text)) return row;
            }
        }
        return null;
    }

    /** An access token for that user, got as a browser and the app's token exchange get it. */
    public static String tokenFor(String email, String password) throws IOException {
        // Redirects are turned off so the redirect's Location header can be read. Its oauth_token
        // query parameter is then exchanged for an access token through the login API.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8")
                + "&password=" + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String oauth = Uri.parse(post.getHeaderField("Location")).getQueryParameter("oauth_token");
        String body = "{\"client_id\":\"android-app\",\"client_secret\":\"android-app-secret\",\"redirect_uri\":\"shlib://mobile_oauth_callback\",\"oauth_token\":\"" + oauth + "\"}";
        return JsonParser.parseString(api("POST", "/api/User/Login", null, body)).getAsJsonObject().get("access_token").getAsString();
    }

    static String api(String method, String path, String token) {
        // Same call with no request body.
        return api(method, path, token, null);
    }

    /** Calls the stand-in server; a 4xx/5xx fails the test. */
    static String api(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
            c.setRequestMethod(method);
            // A null token sends no Authorization header, which tokenFor's login call relies on.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any code of 400 or above throws an AssertionError naming the call, before the body
            // is read.
            if (c.getResponseCode() >= 400) throw new AssertionError(method + " " + path + " → " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O errors are rethrown unchecked, so callers, including the lambdas passed to
            // waitFor, need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
