package com.ralrovex.saleshoodlib.ui.learningpath;

import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickDialogRow;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickDialogText;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickRow;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickText;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.find;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.fragmentTexts;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.home;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.layOutEmptyLists;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.rootShowing;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.serverGet;
import static com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest;
import com.ralrovex.saleshoodlib.ui.huddle.module.PitchModuleJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Learning paths (H1–H5), reached from Home's to-do list. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class LearningPathJobsTest {
    static final String PATH = "New Hire Onboarding";
    static final String PUBLIC_PATH = "Advanced Negotiation Path";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Home → the path's row in the to-do page → the path's screen. */
    static Activity openPath(String email, String password, String name) throws Exception {
        Activity home = home(email, password);
        PitchJobsTest.tapDashboardRow(home, com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageFragment.class, name);
        Activity lp = Host.follow(home);
        assertEquals(LPDetailActivity.class, lp.getClass());
        return lp;
    }

    /** H1: the path's header shows its name and progress; the goal button opens the goal sheet. */
    @Test
    public void H1_viewSummaryGoalAndProgress() throws Exception {
        Activity lp = openPath("ana.rivera@northwind.test", "ana-pass", PATH);
        until(lp, () -> ((TextView) lp.findViewById(R.id.tvLPName)).getText().toString().equals(PATH)
                && ((TextView) lp.findViewById(R.id.tvLpProgressValue)).getText().length() > 0);
        assertTrue(lp.findViewById(R.id.lpProgressContainer).isShown());
        String progress = ((TextView) lp.findViewById(R.id.tvLpProgressValue)).getText().toString();
        assertTrue(progress, progress.matches("\\d+%"));
        assertTrue(serverGet("/api/LearningPath/Summary/300").contains("\"completionRate\":" + progress.replace("%", "")));
        // the goal tooltip shows until the goal is opened once
        assertTrue(shows(lp, lp.getString(R.string.path_check_goal_tooltip)));
        lp.findViewById(R.id.btnGoal).performClick();
        Host.idle();
        assertFalse(lp.findViewById(R.id.tvCheckGoals).isShown());
        // The goal sheet renders the path's goal HTML in its web view.
        android.webkit.WebView[] goal = new android.webkit.WebView[1];
        until(lp, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && (goal[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.wvGoals)) != null
                && shadowOf(goal[0]).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(goal[0]).getLastLoadDataWithBaseURL().data.contains("first customer call"));
    }

    /** H2: the weeks are tabs; Week 2 lists its events; the next to-do card opens the event it names. */
    @Test
    public void H2_weeksAndNextEvent() throws Exception {
        Activity lp = openPath("ana.rivera@northwind.test", "ana-pass", PATH);
        Host.waitFor(() -> Host.shows(lp, "Week 1: Meet the team") && Host.shows(lp, "Week 2: Your first pitch"));
        clickText(lp, "Week 2: Your first pitch");
        Host.waitFor(() -> shows(lp, "Read the market report"));
        // the external event opens its link in the device's browser and is marked done on the server
        browser();
        Host.drain();
        clickRow(lp, "Read the market report");
        assertEquals("https://example.org/market-report", Host.nextStarted().getDataString());
        Host.waitFor(LearningPathJobsTest::marketReportDone);

        until(lp, () -> lp.findViewById(R.id.viewNextEvent).isShown());
        String next = ((TextView) lp.findViewById(R.id.tvNextEventName)).getText().toString();
        assertEquals("Onboarding Week 1 Huddle", next);
        lp.findViewById(R.id.btnContinueNextEvent).performClick();
        Activity event = Host.follow(lp);
        assertEquals(LPHuddleEventHomeActivity.class, event.getClass());
        Host.waitFor(() -> shows(event, "Welcome from the VP"));
        // a material of the path opens in content details, within the path
        clickText(lp, "Week 1: Meet the team");
        clickRow(lp, "Welcome Letter");
        Activity letter = Host.follow(lp);
        assertEquals(com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class, letter.getClass());
        assertEquals(300, letter.getIntent().getIntExtra("KEY_LEARNING_PATH_ID", 0));
    }

    /** H3: the pitch of Week 2 waits for two events; the dialog lists them and opens the letter. */
    @Test
    public void H3_prerequisitesBeforeAnEvent() throws Exception {
        Activity lp = openPath("ana.rivera@northwind.test", "ana-pass", PATH);
        clickText(lp, "Week 2: Your first pitch");
        clickRow(lp, "Elevator Pitch Certification");
        until(lp, () -> dialogHas(lp.getString(R.string.huddle_prerequisite_program_guide))
                && dialogHas("Welcome Letter") && dialogHas("Onboarding Week 1 Huddle") && dialogHas("/2"));
        android.app.Dialog prerequisites = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // its back arrow is finger size
        assertTrue(prerequisites.findViewById(R.id.ivBack).getLayoutParams().height >= 48 * lp.getResources().getDisplayMetrics().density);
        // it reads title, message, then Cancel
        int[] title = new int[2], message = new int[2], cancel = new int[2];
        prerequisites.findViewById(R.id.tvTitle).getLocationOnScreen(title);
        prerequisites.findViewById(R.id.tvInstruction).getLocationOnScreen(message);
        prerequisites.findViewById(R.id.tvCancel).getLocationOnScreen(cancel);
        assertTrue(title[1] < message[1] && message[1] < cancel[1]);
        clickDialogRow("Welcome Letter");
        Activity content = Host.follow(lp);
        assertEquals(com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class, content.getClass());
        assertEquals(38, content.getIntent().getIntExtra("ContentId", 0));
        assertFalse(prerequisites.isShowing());

        // From her badge, the path's Pitch Practice waits for the pitch; a finger on the pitch's row lists the pitch's own prerequisites.
        Activity home = Host.follow(Host.launch());
        home.findViewById(R.id.ivMyAvatar).performClick();
        Host.idle();
        home.findViewById(R.id.rlCurrentAccountInfo).performClick();
        Activity profile = Host.follow(home);
        clickText(profile, profile.getString(R.string.user_tab_badges));
        clickText(profile, "Onboarding Graduate");
        until(profile, () -> dialogHas("Pitch Practice"));
        clickDialogText("Pitch Practice");
        until(profile, () -> dialogHas("Elevator Pitch Certification"));
        Host.touch(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rvPrerequisiteEvent), "Elevator Pitch Certification").get(0));
        until(profile, () -> dialogHas("Welcome Letter") && dialogHas("Onboarding Week 1 Huddle"));

        // Once her pitch is uploaded, Pitch Practice's prerequisites are done: from her badge it opens at once, its event home once.
        PitchModuleJobsTest.send("POST", "/api/Pitch/CreateSubmission/400", "{\"items\":[{\"video_asset_ids\":[" + PitchModuleJobsTest.uploadTake() + "]}]}");
        Host.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        clickText(profile, "Onboarding Graduate");
        until(profile, () -> dialogHas("Pitch Practice"));
        Host.drain();
        Host.touch(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pitch Practice").get(0));
        Host.nextStarted(LPHuddleEventHomeActivity.class);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** F2 inside a path: a finished huddle event's banner names the path's next event; Open goes back to the path, which opens it. */
    @Test
    public void F2_finishedEventInPathOpensTheNextEvent() throws Exception {
        Activity lp = openPath("ben.okafor@northwind.test", "ben-pass", PATH);
        clickRow(lp, "Onboarding Week 1 Huddle");
        Activity event = Host.follow(lp);
        assertEquals(LPHuddleEventHomeActivity.class, event.getClass());
        String open = event.getString(R.string.general_open).toUpperCase();
        until(event, () -> shows(event, event.getString(R.string.huddle_alert_next_event_title)) && shows(event, "Welcome Letter") && shows(event, open));
        clickText(event, open);
        assertTrue(event.isFinishing());
        Activity content = Host.follow(lp);
        assertEquals(com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class, content.getClass());
        assertEquals(38, content.getIntent().getIntExtra("ContentId", 0));
    }

    /** H2, the path's pitch: its next-event bar stays hidden until the pitch is uploaded, then shows and offers the next event. */
    @Test
    @org.robolectric.annotation.Config(shadows = {PitchJobsTest.DeviceRecorder.class, PitchJobsTest.DeviceStorage.class})
    public void H2_pitchInPathShowsNextEventBarOnceUploaded() throws Exception {
        Host.startServer(); // from the seed, and back to it after: Ana's pitch is not uploaded yet
        try {
            PitchJobsTest.cameras();
            Activity lp = openPath("ana.rivera@northwind.test", "ana-pass", PATH);
            // Ana has watched the huddle's video, opened its link and read the letter: the pitch's prerequisites are done.
            PitchModuleJobsTest.send("POST", "/api/Asset/View/240", "{\"type\":\"EventVideo\"}");
            PitchModuleJobsTest.send("POST", "/api/Asset/View/241", "{\"type\":\"EventLink\"}");
            PitchModuleJobsTest.send("POST", "/api/Asset/View/38", "{\"type\":\"Material\"}");
            clickText(lp, "Week 2: Your first pitch");
            Host.drain();
            clickRow(lp, "Elevator Pitch Certification");
            // Not uploaded yet: the pitch's next-event bar is hidden.
            View[] bar = new View[1];
            until(lp, () -> (bar[0] = lp.findViewById(R.id.rlNextEvent)) != null && bar[0].getVisibility() == View.GONE);
            clickText(lp, lp.getString(R.string.tab_record));
            Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class);
            Activity recorder = Host.start(open);
            PitchJobsTest.recordATake(recorder);
            recorder.findViewById(R.id.btnUpload).performClick();
            Host.idle();
            shadowOf(lp).receiveResult(open, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            // Uploaded: the bar shows, with the dialog naming the path's next event; cancelled, the bar offers it again.
            until(lp, () -> bar[0].isShown() && dialogHas("Read the market report"));
            Host.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
            Host.touch(bar[0]);
            until(lp, () -> dialogHas("Read the market report"));
        } finally {
            Host.startServer();
        }
    }

    /** Home → Library tab → its search → the path found by name → the path's screen. */
    static Activity openPathFromSearch(String email, String password, String term, String name) throws Exception {
        Activity home = home(email, password);
        clickText(home, home.getString(R.string.tab_library));
        until(home, () -> shows(home, "Product Training"));
        shadowOf(home).getOptionsMenu().getItem(1).getActionView().findViewById(R.id.iconButton).performClick();
        Activity search = Host.follow(home);
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.svSearchView)).setQuery(term, true);
        View[] root = new View[1];
        until(search, () -> (root[0] = rootShowing(search, name)) != null);
        View row = find(root[0], name).get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Host.idle();
        Activity lp = Host.follow(search);
        assertEquals(LPDetailActivity.class, lp.getClass());
        return lp;
    }

    /** H4: a rep joins the public path from its banner, then leaves it after confirming. */
    @Test
    public void H4_joinAndLeavePublicPath() throws Exception {
        Activity lp = openPathFromSearch("ana.rivera@northwind.test", "ana-pass", "Advanced Negotiation", PUBLIC_PATH);
        Host.waitFor(() -> lp.findViewById(R.id.vJoinPublicLP).getVisibility() == View.VISIBLE);
        // a non-member sees the weeks read-only: tapping an event opens nothing (the join banner stays)
        Host.drain();
        clickRow(lp, "Objection Handling Podcast");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shows(lp, lp.getString(R.string.path_join_message)));
        clickText(lp, lp.getString(R.string.path_join));
        Host.waitFor(() -> lp.findViewById(R.id.vLeaveEvent).getVisibility() == View.VISIBLE);
        assertTrue(serverGet("/api/LearningPath/Summary/301").contains("\"participantType\":\"self_enrolled\""));

        clickText(lp, lp.getString(R.string.general_leave));
        assertTrue(Host.dialogShows(lp.getString(R.string.path_leave_warning_message)));
        clickDialogText(lp.getString(R.string.general_yes));
        Host.waitFor(() -> lp.findViewById(R.id.vJoinPublicLP).getVisibility() == View.VISIBLE
                && lp.findViewById(R.id.vLeaveEvent).getVisibility() != View.VISIBLE);
        assertTrue(serverGet("/api/LearningPath/Summary/301").contains("\"participantType\":\"none\""));
    }

    /** H5: the bookmark button flips the path's bookmark on screen and on the server (and back); share sends the path's link. */
    @Test
    public void H5_bookmarkAndSharePath() throws Exception {
        Activity lp = openPath("ana.rivera@northwind.test", "ana-pass", PATH);
        Host.waitFor(() -> ((TextView) lp.findViewById(R.id.tvLPName)).getText().toString().equals(PATH));
        boolean before = serverGet("/api/LearningPath/Summary/300").contains("\"bookmarked\":true");
        ImageView bookmark = lp.findViewById(R.id.btnBookmark);
        // the pictures, tinted with the navigation icon colour, stand on a bar of another colour
        View bar = (View) bookmark.getParent();
        while (!(bar.getBackground() instanceof android.graphics.drawable.ColorDrawable)) bar = (View) bar.getParent();
        assertFalse(((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor()
                == com.ralrovex.saleshoodlib.managers.SettingManager.getInstance().getNavIconColorWithoutLogo());
        for (boolean expected : new boolean[] {!before, before}) {
            Host.touch(bookmark);
            Host.waitFor(bookmark::isClickable);
            assertEquals(expected, shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmark);
            assertEquals(expected, serverGet("/api/LearningPath/Summary/300").contains("\"bookmarked\":true"));
        }

        Host.drain();
        Host.touch(lp.findViewById(R.id.btnShare));
        Intent[] started = new Intent[1];
        until(lp, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent send = Intent.ACTION_CHOOSER.equals(started[0].getAction()) ? started[0].getParcelableExtra(Intent.EXTRA_INTENT) : started[0];
        String url = com.google.gson.JsonParser.parseString(serverGet("/api/Share/Url?content_type=Onboarding&content_id=300"))
                .getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.endsWith("/share/Onboarding/300"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    // ---- helpers

    /** The device has a browser for web links. */
    public static void browser() {
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** Whether the server holds the path's external event as done for the signed-in user. */
    static boolean marketReportDone() {
        String week = serverGet0("/api/LearningPath/WeekEvents/300/2");
        if (!week.startsWith("[")) return false;
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(week).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.get("onboardingEventId").getAsInt() == 313) return o.getAsJsonObject("metadata").get("is_completed").getAsBoolean();
        }
        return false;
    }

    static String serverGet0(String path) {
        try {
            return serverGet(path);
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the dialog shown last shows the text (its lists laid out as on a phone). */
    static boolean dialogHas(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return false;
        layOutEmptyLists(d.getWindow().getDecorView());
        return !find(d.getWindow().getDecorView(), text).isEmpty();
    }

    /** Waits for the condition; fails with what the screen, the last dialog and the last toast show. */
    static void until(Activity activity, java.util.function.BooleanSupplier condition) {
        try {
            Host.waitFor(condition);
        } catch (AssertionError e) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            throw new AssertionError("screen " + Host.texts(activity) + " fragments " + fragmentTexts(activity)
                    + " dialog " + (d == null ? null : find(d.getWindow().getDecorView(), "").stream().map(t -> t.getText().toString()).collect(java.util.stream.Collectors.toList()))
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }
}
