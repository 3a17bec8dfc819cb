package com.ralrovex.saleshoodlib.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.dashboard.DashboardFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.bookmark.DashboardBookmarksPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.completed.DashboardCompletedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.hosted.DashboardHostedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.pinned.DashboardPinnedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageFragment;
import com.ralrovex.saleshoodlib.ui.main.myactivities.PendingActivitiesTabFragment;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Home dashboard (B1–B7), push messages and my activities (J3–J6), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** B1: the to-do page lists the programs assigned to the user, with host and progress. */
    @Test
    public void B1_seeMyTodoList() throws Exception {
        Activity home = home("ana.rivera@northwind.test", "ana-pass");
        View todo = page(home, DashboardTodoPageFragment.class);
        Host.waitFor(() -> scrollTo(todo, "Discovery Call Program - Q4 Cohort"));
        View icon = row(todo, "Discovery Call Program - Q4 Cohort").findViewById(R.id.iconBackground);
        assertTrue("icon " + icon.getWidth() + "x" + icon.getHeight(), icon.getHeight() > 0 && icon.getWidth() <= 2 * icon.getHeight() && icon.getWidth() * 4 < todo.getWidth());
        // The icon's mark sits on its round: the mark's centre lies within the round.
        View mark = row(todo, "Discovery Call Program - Q4 Cohort").findViewById(R.id.iconImageView);
        int[] m = new int[2], r = new int[2];
        mark.getLocationInWindow(m);
        icon.getLocationInWindow(r);
        int cx = m[0] + mark.getWidth() / 2, cy = m[1] + mark.getHeight() / 2;
        assertTrue("mark centre " + cx + "," + cy + " round at " + r[0] + "," + r[1], cx > r[0] && cx < r[0] + icon.getWidth() && cy > r[1] && cy < r[1] + icon.getHeight());
        assertTrue(shows(todo, "Marco Keller"));
        assertTrue(scrollTo(todo, "Onboarding Week 1 Huddle"));
        assertTrue(scrollTo(todo, "Elevator Pitch Certification"));
        // A rep hosts nothing: the Hosted button is not offered.
        assertEquals(View.GONE, home.findViewById(R.id.btnHosted).getVisibility());
    }

    /** B1 rule: a next page that fails to load (network down) hides the load-more spinner and lets the user pull to refresh again. */
    @Test
    public void B1_rule_failedNextPageStopsItsSpinner() throws Exception {
        Activity home = home("ana.rivera@northwind.test", "ana-pass");
        Fragment todo = fragment(home, DashboardTodoPageFragment.class);
        Host.waitFor(() -> shows(todo.requireView(), "Discovery Call Program - Q4 Cohort"));
        com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel model =
                new androidx.lifecycle.ViewModelProvider(todo).get(com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageViewModel.class);
        Host.serverUnreachable(true);
        try {
            // Scrolling to the last row asks for the next page.
            scrollTo(todo.requireView(), "(no such row)");
            assertTrue(model.isLoadingData());
            Host.waitFor(() -> !model.isLoadingData());
        } finally {
            Host.serverUnreachable(false);
        }
        assertEquals(View.GONE, todo.requireView().findViewById(R.id.layoutProgressLoadMore).getVisibility());
        assertTrue(todo.requireView().findViewById(R.id.swipeView).isEnabled());
    }

    /** B2: the bookmarks page lists bookmarks; un-bookmarking one (confirmed) removes it there and on the server. */
    @Test
    public void B2_seeAndUnbookmarkMyBookmarks() throws Exception {
        home("ana.rivera@northwind.test", "ana-pass");
        // The file is bookmarked (it may have been un-bookmarked by an earlier run); the app starts again.
        api("POST", "/api/Bookmark/Set", "{\"id\":\"31\",\"type\":\"Material\"}");
        Activity home = Host.follow(Host.launch());
        home.findViewById(R.id.btnBookmarks).performClick();
        View bookmarks = page(home, DashboardBookmarksPageFragment.class);
        Host.waitFor(() -> shows(bookmarks, "Product Demo Walkthrough"));

        View row = row(bookmarks, "Product Demo Walkthrough");
        row.findViewById(R.id.btn_bookmark).performClick();
        String question = home.getString(R.string.huddle_question_remove_bookmark);
        Host.waitFor(() -> Host.dialogShows(question));
        tapInDialog(home.getString(R.string.general_yes));

        Host.waitFor(() -> !shows(bookmarks, "Product Demo Walkthrough"));
        assertFalse(api("GET", "/api/Calendar/Bookmarks?page=1&per_page=20", null).contains("Product Demo Walkthrough"));
    }

    /** B3: the pinned page lists the pinned program. */
    @Test
    public void B3_seePinnedItems() throws Exception {
        Activity home = home("ana.rivera@northwind.test", "ana-pass");
        home.findViewById(R.id.btnPinned).performClick();
        View pinned = page(home, DashboardPinnedPageFragment.class);
        Host.waitFor(() -> shows(pinned, "Discovery Call Program - Q4 Cohort"));
        assertFalse(shows(pinned, "Onboarding Week 1 Huddle"));
    }

    /** B4: the completed page lists what the user finished. */
    @Test
    public void B4_seeCompletedItems() throws Exception {
        home("marco.keller@northwind.test", "marco-pass");
        // Marco watches the only module of a program he takes part in (the call the video player makes); the app starts again.
        api("POST", "/api/Asset/View/250", "{\"type\":\"EventVideo\"}");
        Activity home = Host.follow(Host.launch());
        home.findViewById(R.id.btnCompleted).performClick();
        View completed = page(home, DashboardCompletedPageFragment.class);
        Host.waitFor(() -> shows(completed, "Negotiation Basics - Managers"));
        assertFalse(shows(completed, "Pricing Conversation Certification"));
    }

    /** B5: a manager gets the Hosted button and sees the events they host; one (without an image) opens its home. */
    @Test
    public void B5_seeEventsIHost() throws Exception {
        Activity home = home("marco.keller@northwind.test", "marco-pass");
        View button = home.findViewById(R.id.btnHosted);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        View hosted = page(home, DashboardHostedPageFragment.class);
        Host.waitFor(() -> scrollTo(hosted, "Open Office Hours: Demo Skills"));
        assertTrue(scrollTo(hosted, "Negotiation Basics - Managers"));
        // the host sees the participants' progress: Ben has done both modules of the huddle, Ana none
        assertTrue(scrollTo(hosted, "Onboarding Week 1 Huddle") && shows(row(hosted, "Onboarding Week 1 Huddle"), "50%"));
        // Gina's upload to the pitch he hosts awaits his review: its row is marked
        assertTrue(scrollTo(hosted, "Elevator Pitch Certification") && row(hosted, "Elevator Pitch Certification").findViewById(R.id.viewedStateId).getVisibility() == View.VISIBLE);
        // a pitch row (no icon), reused after the huddle rows, shows no round
        assertFalse(row(hosted, "Elevator Pitch Certification").findViewById(R.id.iconBackground).isShown());
        opens(hosted, "Negotiation Basics - Managers", com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class, "Negotiation Basics - Managers");
    }

    /** B6: a to-do huddle event, pitch and learning-path huddle, and a bookmarked file, each open their own screen. */
    @Test
    public void B6_openADashboardItem() throws Exception {
        home("ana.rivera@northwind.test", "ana-pass");
        // A file is bookmarked; the app starts again.
        api("POST", "/api/Bookmark/Set", "{\"id\":\"38\",\"type\":\"Material\"}");
        Activity home = Host.follow(Host.launch());
        try {
            View todo = page(home, DashboardTodoPageFragment.class);
            Host.waitFor(() -> scrollTo(todo, "Discovery Call Program - Q4 Cohort"));
            tap(todo, "Discovery Call Program - Q4 Cohort");

            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(101, next.getIntExtra("HuddleId", -1));
            assertEquals(com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class, Host.start(next).getClass());
            // A pitch, and a huddle that is a step of a learning path (opened as its path).
            opens(todo, "Elevator Pitch Certification", com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity.class, "Elevator Pitch Certification");
            opens(todo, "Onboarding Week 1 Huddle", com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity.class, "New Hire Onboarding");
            home.findViewById(R.id.btnBookmarks).performClick();
            View bookmarks = page(home, DashboardBookmarksPageFragment.class);
            opens(bookmarks, "Welcome Letter", com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class, "Welcome Letter");
        } finally {
            api("DELETE", "/api/Bookmark/Set?id=38&type=Material", null);
        }
    }

    /** Taps the page's row; the screen it starts shows the text. */
    private static void opens(View page, String row, Class<? extends Activity> type, String shown) {
        Host.waitFor(() -> scrollTo(page, row));
        Host.drain();
        tap(page, row);
        Activity opened = Host.start(Host.nextStarted(type));
        assertEquals(type, opened.getClass());
        Host.waitFor(() -> Host.shows(opened, shown));
        opened.finish();
    }

    /** B7: after working on a huddle, the next start shows the "continue" card with that huddle. */
    @Test
    @Config(shadows = StackStartingInstrumentation.class)
    public void B7_continueWhereILeftOff() throws Exception {
        Activity home = home("ana.rivera@northwind.test", "ana-pass");
        View todo = page(home, DashboardTodoPageFragment.class);
        Host.waitFor(() -> scrollTo(todo, "Discovery Call Program - Q4 Cohort"));
        tap(todo, "Discovery Call Program - Q4 Cohort");
        Activity huddle = Host.start(shadowOf(home).getNextStartedActivity());
        Host.waitFor(() -> api("GET", "/api/RecentWork/Get", null).contains("Discovery Call Program - Q4 Cohort"));
        huddle.finish();

        Activity again = Host.follow(Host.launch());
        View card = again.findViewById(R.id.layout_last_work);
        Host.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Discovery Call Program - Q4 Cohort", ((TextView) again.findViewById(R.id.text_huddle_name)).getText().toString());

        // Continue rebuilds the stack Home → the huddle; the huddle is on top.
        Host.drain();
        card.findViewById(R.id.btn_continue).performClick();
        Intent top = Host.nextStarted();
        assertEquals(HomeActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Activity continued = Host.start(top);
        assertEquals(com.ralrovex.saleshoodlib.ui.learningpath.LPHuddleEventHomeActivity.class, continued.getClass());
        Host.waitFor(() -> Host.shows(continued, "Discovery Call Program - Q4 Cohort"));

        // Ben's submission, opened from the pitch's review list, is continued on top of the pitch's review section over Home.
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.tapDashboardRow(again, DashboardTodoPageFragment.class, "Elevator Pitch Certification");
        Activity pitch = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity.class));
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickText(pitch, pitch.getString(R.string.tab_review));
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.clickRow(pitch, "Ben Okafor");
        Activity submission = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity.class));
        Host.waitFor(() -> ((android.widget.GridView) submission.findViewById(R.id.grid_criteria)).getCount() > 0
                && api("GET", "/api/RecentWork/Get", null).contains("Elevator Pitch Certification"));
        submission.finish();
        Host.drain();
        Activity last = Host.follow(Host.launch());
        Host.waitFor(() -> "Elevator Pitch Certification".equals(((TextView) last.findViewById(R.id.text_huddle_name)).getText().toString()));
        Host.drain();
        Host.touch(last.findViewById(R.id.btn_continue));
        List<String> stack = new ArrayList<>();
        for (Intent i = Host.nextStarted(); i != null; i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity())
            stack.add(i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("KEY_SUBMISSION_ID") + " " + i.getIntExtra("section", -1));
        assertEquals("[PitchSubmissionActivity 410 -1, PitchDetailActivity null 4, HomeActivity null -1]", stack.toString());
    }

    /** Plays the device starting a stack of screens at once (the platform's TaskStackBuilder), which Robolectric leaves unrecorded. */
    @org.robolectric.annotation.Implements(android.app.Instrumentation.class)
    public static class StackStartingInstrumentation extends org.robolectric.shadows.ShadowInstrumentation {
        @org.robolectric.annotation.Implementation
        protected int execStartActivitiesAsUser(android.content.Context who, android.os.IBinder thread, android.os.IBinder token, Activity target,
                                                Intent[] intents, android.os.Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    /** J3: a push arriving while the app is open asks to view it; View opens the huddle, which marks the alert read. */
    @Test
    public void J3_actOnAPushWhileTheAppIsOpen() throws Exception {
        Activity home = home("ana.rivera@northwind.test", "ana-pass");
        com.google.firebase.messaging.RemoteMessage push = new com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "HuddleEvent").addData("id", "101").addData("alertId", "600")
                .addData("message", "Marco Keller added you to Discovery Call Program - Q4 Cohort").build();
        org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.services.FirebaseCloudMessagingService.class)
                .create().get().onMessageReceived(push);
        Host.waitFor(() -> Host.dialogShows("Marco Keller added you to Discovery Call Program - Q4 Cohort"));
        tapInDialog(home.getString(R.string.general_view));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(101, next.getIntExtra("HuddleId", -1));
        Host.start(next);
        Host.waitFor(() -> alertWatched(600));
    }

    /** J4: tapping a tray notification starts the app, which opens Home with the notified item above it. */
    @Test
    public void J4_openATappedTrayNotification() throws Exception {
        home("ana.rivera@northwind.test", "ana-pass");
        Intent tray = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
        tray.putExtra("google.message_id", "0:1").putExtra("type", "HuddleEvent").putExtra("id", "101")
                .putExtra("alertId", "600").putExtra("message", "Discovery Call Program - Q4 Cohort is due soon");
        Activity home = Host.follow(Host.start(tray));
        assertEquals(HomeActivity.class, home.getClass());

        List<Intent> started = new ArrayList<>();
        Host.waitFor(() -> {
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> i.getIntExtra("HuddleId", -1) == 101);
        });
        Intent target = started.stream().filter(i -> i.getIntExtra("HuddleId", -1) == 101).findFirst().get();
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class, Host.start(target).getClass());
    }

    /** J5: a manager's pending activities list the team's submissions; tapping one opens it for review and marks it viewed. */
    @Test
    public void J5_reviewMyTeamsPendingActivities() throws Exception {
        // Ben has uploaded a photo: his rows carry a picture.
        com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.uploadPhoto("ben.okafor@northwind.test", "ben-pass");
        Activity home = home("marco.keller@northwind.test", "marco-pass");
        tapTab(home, R.string.tab_my_activities);
        View pending = fragment(home, PendingActivitiesTabFragment.class).requireView();
        // His picture stands at 40dp, as the other user pictures do, so the rows after his stay in reach.
        Host.waitFor(() -> shows(pending, "Ben Okafor") && ((android.widget.ImageView) row(pending, "Ben Okafor").findViewById(R.id.ivAvatar)).getDrawable() != null
                && !pending.isLayoutRequested());
        View ben = row(pending, "Ben Okafor").findViewById(R.id.ivAvatar);
        int dp40 = Math.round(40 * home.getResources().getDisplayMetrics().density);
        assertEquals(dp40 + "x" + dp40, ben.getWidth() + "x" + ben.getHeight());
        // Binding the last row asks for the next page; its reply rebinds every row, so the tap waits for it.
        androidx.recyclerview.widget.RecyclerView list = pending.findViewById(R.id.rvActivities);
        Host.waitFor(() -> shows(pending, "Gina Lopez") && !list.isLayoutRequested()
                && !((com.ralrovex.core.kotlin.presentation.FetchableAdapter) list.getAdapter()).isFetching());
        assertTrue(shows(pending, "Gina Lopez submitted a pitch Elevator Pitch Certification"));

        // A finger on the row's Review button opens the submission as the row does.
        View review = row(pending, "Gina Lopez").findViewById(R.id.btnPendingAction);
        assertEquals(home.getString(R.string.activity_review_pitch), ((TextView) review).getText().toString());
        Host.touch(review);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("411", next.getStringExtra("KEY_SUBMISSION_ID"));
        assertTrue(next.getBooleanExtra("KEY_SUBMISSION_CREATE_REVIEW", false));
        Host.waitFor(() -> activityViewed(704));

        // A finger on Ben's exercise row opens his answer.
        Host.touch(row(pending, "Write your opener"));
        Activity answer = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.HuddleExerciseSubmissionDetailActivity.class));
        Host.waitFor(() -> Host.shows(answer, "Hi, I noticed you just opened an office in Leeds."));
        // His star answer shows as 4 of the 5 stars.
        Host.waitFor(() -> answer.findViewById(R.id.ratingBarView) != null);
        assertEquals(4f, ((com.ralrovex.shcomponents.views.ratingbar.RatingBarView) answer.findViewById(R.id.ratingBarView)).getRating(), 0.01f);

        // The Completed tab lists what was already reviewed.
        tap(fragment(home, com.ralrovex.saleshoodlib.ui.main.myactivities.MyActivitiesFragment.class).requireView(), home.getString(R.string.tab_completed));
        View completed = fragment(home, com.ralrovex.saleshoodlib.ui.main.myactivities.CompletedActivitiesTabFragment.class).requireView();
        Host.waitFor(() -> shows(completed, "Record your discovery opener"));
    }

    /** J6: the list's header row dismisses every pending activity after confirming; the list empties on screen and server. */
    @Test
    public void J6_dismissAllPendingActivities() throws Exception {
        Activity home = home("marco.keller@northwind.test", "marco-pass");
        tapTab(home, R.string.tab_my_activities);
        View pending = fragment(home, PendingActivitiesTabFragment.class).requireView();
        Host.waitFor(() -> shows(pending, "Ben Okafor") && shows(pending, "Ana Rivera"));

        // One row: swipe it, tap its button, confirm.
        swipeAndTapButton(pending.findViewById(R.id.rvActivities), "Ana Rivera");
        Host.waitFor(() -> Host.dialogShows(home.getString(R.string.activity_alert_remove_message)));
        tapInDialog(home.getString(R.string.general_yes));
        Host.waitFor(() -> !shows(pending, "Ana Rivera"));
        assertFalse(api("GET", "/api/Activity/Pending?page=1&per_page=30", null).contains("\"id\":705"));

        tap(pending, home.getString(R.string.general_dismiss_all));
        String question = home.getString(R.string.activity_alert_dismiss_all_message);
        Host.waitFor(() -> Host.dialogShows(question));
        tapInDialog(home.getString(R.string.general_dismiss_all));

        String empty = home.getString(R.string.activity_empty_pending_activity);
        Host.waitFor(() -> shows(pending, empty));
        assertEquals(0, JsonParser.parseString(api("GET", "/api/Activity/Pending?page=1&per_page=30", null))
                .getAsJsonObject().getAsJsonArray("items").size());
    }

    // ---------------------------------------------------------------- helpers

    /** Launches the app and signs in; the device grants storage, camera and microphone. */
    public static Activity home(String email, String password) throws IOException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity lookup = Host.follow(Host.launch());
        Activity home = Host.signIn(lookup, email, password);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** The view of the dashboard page of the given type. */
    static View page(Activity home, Class<? extends Fragment> type) {
        return fragment(home, type).requireView();
    }

    static Fragment fragment(Activity home, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        Host.waitFor(() -> (found[0] = find(((FragmentActivity) home).getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null);
        return found[0];
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            if (f.isAdded()) {
                Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Taps a Home tab by its title, as a user does. */
    static void tapTab(Activity home, int title) {
        tap(home.findViewById(R.id.slidingTabs), home.getString(title));
        Host.idle();
    }

    /** Scrolls the page's list through its rows, as a user does, until a row shows the text. */
    static boolean scrollTo(View root, String text) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(R.id.rvCalendar);
        int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            if (shows(root, text)) return true;
        }
        return false;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static boolean shows(View root, String text) {
        return texts(root).stream().anyMatch(t -> t.contains(text));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static TextView textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view with the id under root. */
    static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (child of the RecyclerView) showing the text. */
    public static View row(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no view shows " + text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Clicks the text's view, or the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.idle();
    }

    /** Swipes the list's row showing the text leftwards, then taps the button it uncovers at its right end. */
    static void swipeAndTapButton(androidx.recyclerview.widget.RecyclerView rv, String text) {
        View row = textView(rv, text);
        while (row.getParent() != rv) row = (View) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f, x = rv.getWidth() - 20f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x - i * 30f, y, 0));
            rv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x - 600f, y, 0));
        Host.idle();
        rv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        float bx = row.getRight() - 40 * rv.getResources().getDisplayMetrics().density;
        long tap = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(tap, tap, android.view.MotionEvent.ACTION_DOWN, bx, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(tap, tap + 50, android.view.MotionEvent.ACTION_UP, bx, y, 0));
        Host.idle();
    }

    static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Calls the stand-in server as the signed-in user. */
    static String api(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getUserManager().getAccessToken());
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean alertWatched(int id) {
        JsonArray earlier = JsonParser.parseString(api("GET", "/api/Alert/Recent", null)).getAsJsonObject().getAsJsonArray("earlier");
        for (JsonElement a : earlier) {
            if (a.getAsJsonObject().getAsJsonObject("event").get("id").getAsInt() == id) return true;
        }
        return false;
    }

    private static boolean activityViewed(int id) {
        JsonArray items = JsonParser.parseString(api("GET", "/api/Activity/Pending?page=1&per_page=30", null)).getAsJsonObject().getAsJsonArray("items");
        for (JsonElement a : items) {
            JsonObject o = a.getAsJsonObject();
            if (o.get("id").getAsInt() == id) return o.get("viewed").getAsBoolean();
        }
        return false;
    }
}
