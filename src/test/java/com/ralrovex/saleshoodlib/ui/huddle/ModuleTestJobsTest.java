package com.ralrovex.saleshoodlib.ui.huddle;

import static com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleEventModuleTestActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.HuddleEventModuleTestLeaderboardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Video playback controls (G2), taking a test (G4) and its leaderboard (G7), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class ModuleTestJobsTest {
    private static final String EVENT = "Discovery Call Program - Q4 Cohort";
    private static final String ESSAY = "I asked how they plan their pipeline, then listened.";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * G4: Ben, who has not taken the quiz, answers the single, multiple choice, true/false and short answer
     * questions; leaving mid-test warns first; Submit sends the answers and the screen shows his result.
     */
    @Test
    public void G4_takeTest() throws Exception {
        try {
            takeTest();
        } finally {
            dismissBensQuizActivity();
        }
    }

    private static void takeTest() throws Exception {
        Activity test = openEvent("ben.okafor@northwind.test", "ben-pass", "Discovery quiz");
        assertEquals(HuddleEventModuleTestActivity.class, test.getClass());
        waitShows(test, "Which question is open?");
        assertFalse(get("/api/HuddleEvent/TestAttempts/215").contains("\"attemptsTaken\":1"));

        click(test, "How do you plan your pipeline today?");
        test.onBackPressed();
        Host.idle();
        assertTrue(Host.dialogShows(test.getString(R.string.huddle_leave_test_question)));
        Host.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        Host.idle();
        assertFalse(test.isFinishing());

        click(test, "A deadline");
        click(test, "A budget owner");
        clickExact(test, "False");
        scrollTo(test.getWindow().getDecorView(), "Describe your last discovery call");
        ((TextView) test.findViewById(R.id.edtAnswer)).setText(ESSAY);
        Host.idle();
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        lists(test.getWindow().getDecorView(), lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        Host.idle();
        test.findViewById(R.id.btnSubmit).performClick();
        Host.idle();
        Host.waitFor(() -> Host.dialogShows(test.getString(R.string.general_submitted)));

        Host.waitFor(() -> get0("/api/HuddleEvent/TestAttempts/215").contains("\"attemptsTaken\":1"));
        String mine = get("/api/HuddleEvent/TestSubmission/215");
        assertTrue(mine, mine.contains(ESSAY));
        // the result: the essay shows as an answer (no longer in the edit box)
        Host.waitFor(() -> {
            View answer = scrollTo(test.getWindow().getDecorView(), ESSAY);
            return answer != null && !(answer instanceof android.widget.EditText);
        });
    }

    /** G7: the crown on the test module opens its leaderboard with the event's participants. */
    @Test
    public void G7_seeTestLeaderboard() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        waitShows(home, EVENT);
        click(home, EVENT);
        Activity eventHome = Host.follow(home);
        tapView(reveal(eventHome, "Discovery quiz"));
        Activity quickView = startInQuickView(eventHome, "Discovery quiz");
        Activity test = startDrawn(Host.nextStarted(HuddleEventModuleTestActivity.class));
        waitShows(test, "Discovery quiz");
        // the summary's numbers stand beside their captions, as on Quick View's test and pitch cards
        waitShows(test, test.getString(R.string.test_score_required));
        androidx.recyclerview.widget.RecyclerView carousel = quickView.findViewById(R.id.rvModuleCardCarousel);
        assertTrue(find(carousel, test.getString(R.string.tab_questions), true) != null);
        // the card ends with its illustration's words, not an illustration grown to the carousel's height
        View words = find(carousel, test.getString(R.string.test_not_completed_message), true);
        assertTrue(words != null && words.getHeight() > 0 && words.getGlobalVisibleRect(new android.graphics.Rect()));
        carousel.scrollToPosition(6);
        Host.idle();
        Host.waitFor(() -> find(carousel, test.getString(R.string.pitch_criteria), true) != null);
        Host.waitFor(() -> navButton(test, 1) != null && navButton(test, 1).getVisibility() == View.VISIBLE
                && navButton(test, 1).hasOnClickListeners());
        navButton(test, 1).performClick();
        Host.idle();
        Activity board = Host.follow(test);
        assertEquals(HuddleEventModuleTestLeaderboardActivity.class, board.getClass());
        waitShows(board, "Ben Okafor");
        waitShows(board, "Ana Rivera");
        waitShows(board, "Gina Lopez");
        // Ana took the test once (not graded yet): her row shows her attempts and score.
        Host.waitFor(() -> {
            List<View> names = new ArrayList<>();
            findAll(board.getWindow().getDecorView(), TextView.class, names);
            return names.stream().anyMatch(v -> v.getId() == R.id.tvParticipantName && "Ana Rivera".contentEquals(((TextView) v).getText())
                    && ((View) v.getParent()).findViewById(R.id.llParticipantStat).isShown()
                    && ((TextView) ((View) v.getParent()).findViewById(R.id.tvParticipantAttempts)).getText().toString().equals("1 / 2"));
        });
        // and her row's mark says it waits for grading
        Host.waitFor(() -> {
            List<View> marks = new ArrayList<>();
            findAll(board.getWindow().getDecorView(), TextView.class, marks);
            return marks.stream().anyMatch(v -> v.getId() == R.id.lozengeNotGraded && v.isShown()
                    && board.getString(R.string.huddle_not_graded).contentEquals(((TextView) v).getText()));
        });

        // its search asks the server for the participants by name
        Host.waitFor(() -> navButton(board, 2) != null && navButton(board, 2).hasOnClickListeners());
        navButton(board, 2).performClick();
        com.ralrovex.shcomponents.views.SHSearchView search = board.findViewById(R.id.searchView);
        // its Cancel reads, and its box hints
        assertTrue(find(search, board.getString(R.string.general_cancel), true) != null
                && board.getString(R.string.general_search).equals(String.valueOf(search.getEditText().getHint())));
        search.getEditText().setText("gina");
        Host.waitFor(() -> Host.shows(board, "Gina Lopez") && !Host.shows(board, "Ben Okafor"));
    }

    /**
     * G2: in the video module the player's "more" opens the options sheet; Playback speed → 1.5x sets the
     * player's speed (and the sheet shows it next time); full screen hides the bar and fills the window.
     */
    @Test
    public void G2_controlVideoPlayback() throws Exception {
        Activity video = openTemplateModule("Why discovery matters");
        startPlayer(video);
        // the times and the progress bar show over the video; a finger on the bar's middle seeks to half, forward adds 10 s
        com.ralrovex.saleshoodlib.views.media.SHVideoView player = currentMedia(video).getVideoView();
        assertTrue(video.findViewById(R.id.sbProgress).isShown() && video.findViewById(R.id.sbProgress).getHeight() > 0
                && video.findViewById(R.id.tvCurrentTime).getHeight() > 0 && video.findViewById(R.id.tvTimeLeft).getHeight() > 0);
        Host.touch(video.findViewById(R.id.sbProgress));
        assertEquals(player.getDuration() / 2, player.getCurrentPosition(), player.getDuration() / 50);
        Host.touch(video.findViewById(R.id.btnForward));
        assertEquals(player.getDuration() / 2 + 10_000, player.getCurrentPosition(), player.getDuration() / 50);

        Host.touch(video.findViewById(R.id.btnVideoMoreOptions));
        androidx.fragment.app.DialogFragment sheet = optionsSheet(video);
        TextView speed = sheet.getDialog().findViewById(R.id.textPlaybackSpeed);
        assertEquals(com.ralrovex.saleshoodlib.utils.Utils.getPlaybackSpeed(video, 1f), speed.getText().toString());
        // the download row gives the size of the module's video file
        try (InputStream file = new URL("http://127.0.0.1:" + Host.PORT + "/files/video/why-discovery.mp4").openStream()) {
            assertEquals(org.apache.commons.io.FileUtils.byteCountToDisplaySize(file.readAllBytes().length),
                    ((TextView) sheet.getDialog().findViewById(R.id.textDownloadSize)).getText().toString());
        }
        Host.touch(sheet.getDialog().findViewById(R.id.layoutPlaybackSpeed));
        Host.idle();
        String fast = com.ralrovex.saleshoodlib.utils.Utils.getPlaybackSpeed(video, 1.5f);
        View faster = find(sheet.getDialog().getWindow().getDecorView(), fast, true);
        assertTrue("no " + fast, faster != null);
        faster.performClick();
        Host.idle();
        Host.waitFor(() -> !sheet.isAdded());

        showControls(video);
        Host.touch(video.findViewById(R.id.btnVideoMoreOptions));
        androidx.fragment.app.DialogFragment again = optionsSheet(video);
        assertEquals(fast, ((TextView) again.getDialog().findViewById(R.id.textPlaybackSpeed)).getText().toString());
        again.dismiss();
        Host.idle();

        showControls(video);
        Host.touch(video.findViewById(R.id.btnFullscreenInlineMode));
        assertFalse(((androidx.appcompat.app.AppCompatActivity) video).getSupportActionBar().isShowing());
        assertTrue((video.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** Taps the shown player's play button until its player is ready and its controls show. */
    static void startPlayer(Activity video) {
        // the player's play button (the module's list may bind its row again while it loads: the shown one is tapped)
        Host.waitFor(() -> {
            com.ralrovex.saleshoodlib.views.media.MediaVideoView shownMedia = currentMedia(video);
            if (shownMedia == null) return false;
            if (shownMedia.getVideoView().isPlayerPrepared()) return shown(video, R.id.btnVideoMoreOptions);
            View preview = findType(shownMedia, com.ralrovex.saleshoodlib.views.media.SHVideoPreview.class);
            if (preview != null && preview.isShown() && preview.findViewById(R.id.btnPlay).hasOnClickListeners()) {
                preview.findViewById(R.id.btnPlay).performClick();
            }
            return false;
        });
    }

    /** In a learning path: Ben, who has done the path's huddle event, watches its video to the end; the "next event" dialog opens the path's next one. */
    @Test
    public void G1_videoEndedInPathOffersNextEvent() throws Exception {
        Activity home = com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.home("ben.okafor@northwind.test", "ben-pass");
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.tapDashboardRow(home, com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageFragment.class, "New Hire Onboarding");
        Activity lp = Host.follow(home);
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickRow(lp, "Onboarding Week 1 Huddle");
        Activity event = Host.follow(lp);
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickText(event, "Welcome from the VP");
        Activity video = Host.follow(startInQuickView(event, "Welcome from the VP"));
        startPlayer(video);
        // the user drags the seek bar to the end
        com.ralrovex.saleshoodlib.views.media.SHVideoView player = currentMedia(video).getVideoView();
        player.seekTo((int) player.getDuration());
        Host.waitFor(() -> Host.dialogShows("Welcome Letter") && Host.dialogShows(video.getString(R.string.general_open)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen).performClick();
        Host.idle();
        assertTrue(video.isFinishing());
    }

    /** G2 rule: with captions on (CC), the module's WebVTT caption line shows over the video. */
    @Test
    public void G2_closedCaptionsShowOverVideo() throws Exception {
        Activity video = openTemplateModule("Why discovery matters");
        startPlayer(video);
        java.lang.reflect.Field cues = com.ralrovex.saleshoodlib.views.media.SHVideoView.class.getDeclaredField("captionCues");
        cues.setAccessible(true);
        // the captions load after the video: the user turns them on once they are there
        Host.waitFor(() -> {
            try {
                return !((List<?>) cues.get(currentMedia(video).getVideoView())).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        showControls(video);
        View media = currentMedia(video).getVideoContainer();
        int height = media.getHeight();
        Host.touch(video.findViewById(R.id.btnCCInlineMode));
        assertTrue(video.findViewById(R.id.btnCCInlineMode).isSelected());
        waitShows(video, "Why does discovery matter?");
        // the player keeps its size
        assertEquals(height, media.getHeight());
    }

    /** Taps the video when its controls are hidden (as after the options sheet), until they show. */
    static void showControls(Activity activity) {
        if (!shown(activity, R.id.btnVideoMoreOptions)) {
            currentMedia(activity).getVideoContainer().getVideoContainer().performClick();
            Host.idle();
        }
        Host.waitFor(() -> shown(activity, R.id.btnVideoMoreOptions));
    }

    /** The shown video player of the screen. */
    static com.ralrovex.saleshoodlib.views.media.MediaVideoView currentMedia(Activity activity) {
        List<View> all = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), com.ralrovex.saleshoodlib.views.media.MediaVideoView.class, all);
        return (com.ralrovex.saleshoodlib.views.media.MediaVideoView) all.stream().filter(View::isShown).findFirst().orElse(null);
    }

    static androidx.fragment.app.DialogFragment optionsSheet(Activity activity) {
        Host.waitFor(() -> ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.VideoMoreOptionsDialogFragment));
        return (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.VideoMoreOptionsDialogFragment).findFirst().get();
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** Library → Sales Playbooks → the program template → the module from its agenda. */
    static Activity openTemplateModule(String module) throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        click(home, home.getString(R.string.tab_library));
        waitShows(home, "Sales Playbooks");
        click(home, "Sales Playbooks");
        Activity category = Host.follow(home);
        Host.waitFor(() -> find(category.getWindow().getDecorView(), "Discovery Call Program", true) != null);
        View row = find(category.getWindow().getDecorView(), "Discovery Call Program", true);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.ivThumbnail).performClick();
        Host.idle();
        Activity template = Host.follow(category);
        tapView(reveal(template, module));
        return Host.follow(startInQuickView(template, module));
    }

    /**
     * Ben's ungraded attempt put a "Discovery quiz" activity on his manager's list: Marco dismisses it (over
     * HTTP, signed in as the browser and the app do), so other classes find his list as seeded.
     */
    static void dismissBensQuizActivity() throws Exception {
        String marco = token("marco.keller@northwind.test", "marco-pass");
        String pending = send(marco, "GET", "/api/Activity/Pending?page=1&per_page=100", null);
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(pending).getAsJsonObject().getAsJsonArray("items")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            if ("TestSubmission".equals(a.get("type").getAsString()) && a.get("parentId").getAsInt() == 215
                    && a.getAsJsonObject("user").get("id").getAsInt() == 4) {
                send(marco, "PUT", "/api/Activity/Dismiss/" + a.get("id").getAsInt(), "{}");
            }
        }
    }

    /** An access token: the sign-in page's one-time token, exchanged with the app's client credentials. */
    static String token(String email, String password) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String oauth = android.net.Uri.parse(post.getHeaderField("Location")).getQueryParameter("oauth_token");
        java.util.Properties app = new java.util.Properties();
        try (InputStream in = Host.context().getAssets().open("cloudapp_config.properties")) {
            app.load(in);
        }
        com.google.gson.JsonObject login = new com.google.gson.JsonObject();
        login.addProperty("client_id", app.getProperty("client_id"));
        login.addProperty("client_secret", app.getProperty("client_secret"));
        login.addProperty("oauth_token", oauth);
        String tokens = send(null, "POST", "/api/User/Login", login.toString());
        return com.google.gson.JsonParser.parseString(tokens).getAsJsonObject().get("access_token").getAsString();
    }

    static String send(String token, String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- helpers

    /** The toolbar's right-bar button at the menu index, as the user taps it. */
    static View navButton(Activity activity, int index) {
        try {
            java.lang.reflect.Field field = com.ralrovex.saleshoodlib.activities.BaseActivity.class.getDeclaredField("mOptionMenu");
            field.setAccessible(true);
            android.view.Menu menu = (android.view.Menu) field.get(activity);
            if (menu == null || menu.size() <= index || menu.getItem(index).getActionView() == null) return null;
            return menu.getItem(index).getActionView().findViewById(R.id.iconButton);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity and lets its first frame come (the toolbar's menu is made on a frame), as a device
     * draws it before any network reply: the module screen wires its right-bar buttons when the module
     * arrives, into the menu made by then.
     */
    @SuppressWarnings("unchecked")
    static Activity startDrawn(android.content.Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Signs in, opens the event from the dashboard, then the module from the event's agenda. */
    static Activity openEvent(String email, String password, String module) throws Exception {
        Activity home = signInAs(email, password);
        waitShows(home, EVENT);
        click(home, EVENT);
        Activity eventHome = Host.follow(home);
        tapView(reveal(eventHome, module));
        return Host.follow(startInQuickView(eventHome, module));
    }

    /** Scrolls the huddle home's list until the text shows; fails with what the screen shows. */
    static View reveal(Activity huddleHome, String text) {
        androidx.recyclerview.widget.RecyclerView list = huddleHome.findViewById(R.id.content);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = find(list, text, false);
            if (found != null) return found;
            list.scrollToPosition(i);
            Host.idle();
        }
        View found = find(list, text, false);
        if (found == null) throw new AssertionError("list lacks " + text + ": " + Host.texts(huddleHome));
        return found;
    }

    static Activity signInAs(String email, String password) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity lookup = Host.follow(Host.launch());
        if (!email.startsWith("ben.")) return Host.signIn(lookup, email, password);
        // Ben's provider signs in through the device browser, which hands the app its callback link.
        ((TextView) lookup.findViewById(R.id.etEmail)).setText(email);
        Host.drain();
        lookup.findViewById(R.id.btnNext).performClick();
        android.content.Intent browser = Host.nextStarted();
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(browser.getDataString()), "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(post.getHeaderField("Location")));
        link.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        Host.start(link);
        Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity.class));
        return Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.main.HomeActivity.class));
    }

    static void findAll(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

}
