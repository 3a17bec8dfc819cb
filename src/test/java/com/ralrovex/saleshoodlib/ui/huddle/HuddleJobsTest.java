package com.ralrovex.saleshoodlib.ui.huddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Huddles (F) and huddle modules (G), each from the app's start through its own navigation. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class HuddleJobsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** F2: Home → tap the cohort in the dashboard → event home with its agenda → Continue opens the next to-do module. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    public void F2_viewHuddleEventHomeAndContinue() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        waitShows(home, "Discovery Call Program - Q4 Cohort");
        click(home, "Discovery Call Program - Q4 Cohort");

        Activity event = Host.follow(home);
        assertEquals(HuddleEventHomeActivity.class, event.getClass());
        String cont = event.getString(com.ralrovex.saleshoodlib.R.string.general_continue).toUpperCase();
        waitShows(event, cont);
        assertTrue(reveal(event, "Discovery Call Program - Q4 Cohort") != null);
        assertTrue(reveal(event, "Discovery quiz") != null);
        View quizIcon = ((View) reveal(event, "Discovery quiz").getParent()).findViewById(com.ralrovex.shcomponents.R.id.icModuleType);
        assertTrue("icon " + quizIcon.getWidth() + "x" + quizIcon.getHeight(), quizIcon.getHeight() > 0 && quizIcon.getWidth() <= 2 * quizIcon.getHeight() && quizIcon.getWidth() * 4 < event.getWindow().getDecorView().getWidth());
        View mark = quizIcon.findViewById(com.ralrovex.shcomponents.R.id.ivModuleIcon);
        assertTrue("mark " + mark.getHeight() + " on round " + ((View) mark.getParent()).getHeight(), mark.getHeight() > 0 && mark.getHeight() < ((View) mark.getParent()).getHeight());
        assertTrue(reveal(event, event.getString(com.ralrovex.saleshoodlib.R.string.general_duration_minutes, 45)) != null);
        JsonObject work = JsonParser.parseString(get("/api/RecentWork/Get")).getAsJsonObject();
        assertEquals(101, work.get("id").getAsInt());

        // The agenda's last row scrolls clear of the bottom banner: a finger on it opens its card.
        androidx.recyclerview.widget.RecyclerView list = event.findViewById(com.ralrovex.saleshoodlib.R.id.content);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle();
        View last = find(list, "Record your discovery opener", false);
        while (last.getParent() != list) last = (View) last.getParent();
        Host.touch(last.findViewById(com.ralrovex.shcomponents.R.id.icModuleType));
        android.content.Intent opened = shadowOf(event).getNextStartedActivity();
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.quickview.HuddleModuleQuickViewActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());

        click(event, cont);
        Activity module = Host.follow(event);
        assertEquals("com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity", module.getClass().getName());
        waitShows(module, "Why discovery matters");

        // Back on the event home its banner shows again; after a finger on its X the agenda ends at its last row.
        Host.cover(event);
        module.finish();
        Host.uncover(event);
        waitShows(event, cont);
        View banner = event.findViewById(com.ralrovex.saleshoodlib.R.id.lastWorkModule);
        Host.touch(banner.findViewById(com.ralrovex.shcomponents.R.id.btnClose));
        Host.waitFor(() -> banner.getVisibility() == View.GONE);
        Host.idle();
        assertEquals(0, list.getPaddingBottom());
    }


    /** F1: Home → Library tab → category → program template → its home with the agenda; "see all" lists its scheduled events and opens one. */
    @Test
    public void F1_viewHuddleTemplateHome() throws Exception {
        Activity template = openTemplate();
        assertEquals(HuddleHomeActivity.class, template.getClass());
        reveal(template, "Why discovery matters");
        // The template home shows no bottom banner; the event home shows the one its code fills.
        assertTrue(!template.findViewById(com.ralrovex.saleshoodlib.R.id.lastWorkModule).isShown());
        tapView(reveal(template, template.getString(com.ralrovex.saleshoodlib.R.string.general_see_all)));
        Host.waitFor(() -> Host.dialogShows("Marco Keller") && Host.dialogShows(template.getString(com.ralrovex.saleshoodlib.R.string.huddle_scheduled_event_joined)));
        tapView(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Marco Keller", true));
        Activity event = Host.follow(template);
        assertEquals(HuddleEventHomeActivity.class, event.getClass());
        assertEquals(101, event.getIntent().getIntExtra("HuddleId", 0));
        Host.waitFor(() -> event.findViewById(com.ralrovex.saleshoodlib.R.id.lastWorkModule).isShown());
    }


    /** F1: the scheduled events sheet stays open, with its events, when the template home is re-created (as on a rotation). */
    @Test
    public void F1_scheduledEventsSheetSurvivesRotation() throws Exception {
        org.robolectric.android.controller.ActivityController<HuddleHomeActivity> rotating =
                org.robolectric.Robolectric.buildActivity(HuddleHomeActivity.class, openTemplate().getIntent()).setup();
        Activity template = rotating.get();
        tapView(reveal(template, template.getString(com.ralrovex.saleshoodlib.R.string.general_see_all)));
        Host.waitFor(() -> Host.dialogShows("Marco Keller"));
        rotating.recreate();
        Host.waitFor(() -> rotating.get() != template && Host.dialogShows("Marco Keller"));
    }

    /** G3: in the video module the user comments; the comment shows in the list, its typed time as a timestamp, and the server holds it. */
    @Test
    public void G3_commentOnVideoModule() throws Exception {
        Activity module = openEvent("Discovery Call Program - Q4 Cohort", "Why discovery matters");
        waitShows(module, "The part at 1:20 helped me most.");
        android.widget.EditText editor = module.findViewById(com.ralrovex.saleshoodlib.R.id.commentBox).findViewById(com.ralrovex.saleshoodlib.R.id.editor);
        // a comment of only spaces is not sent (the editor keeps it)
        editor.setText("   ");
        Host.idle();
        module.findViewById(com.ralrovex.saleshoodlib.R.id.commentBox).findViewById(com.ralrovex.saleshoodlib.R.id.btnSend).performClick();
        Host.idle();
        assertEquals("   ", editor.getText().toString());
        editor.setText("Asking about budget early works. See 2:05.");
        Host.idle();
        module.findViewById(com.ralrovex.saleshoodlib.R.id.commentBox).findViewById(com.ralrovex.saleshoodlib.R.id.btnSend).performClick();
        waitShows(module, "Asking about budget early works.");
        assertTrue(get("/api/HuddleEvent/VideoComment/210").contains("Asking about budget early works."));
        View words = commentRow(module, "Asking about budget early works.").findViewById(com.ralrovex.shcomponents.R.id.content);
        assertTrue("comment text " + words.getHeight() + " px", words.getHeight() < 3 * ((TextView) find(words, "Asking about budget early works.", false)).getLineHeight());
        // the typed time is a timestamp (a tap seeks the video), not a web link
        CharSequence shown = ((TextView) find(commentRow(module, "Asking about budget early works."), "Asking about budget early works.", false)).getText();
        int at = shown.toString().indexOf("2:05");
        android.text.style.ClickableSpan[] time = ((android.text.Spanned) shown).getSpans(at, at + 4, android.text.style.ClickableSpan.class);
        assertTrue(time.length == 1 && !(time[0] instanceof android.text.style.URLSpan));
        // a tap on it plays the video from 2:05
        time[0].onClick(find(commentRow(module, "Asking about budget early works."), "Asking about budget early works.", false));
        Host.waitFor(() -> ModuleTestJobsTest.currentMedia(module) != null && ModuleTestJobsTest.currentMedia(module).getVideoView().isPlaying());
        long played = ModuleTestJobsTest.currentMedia(module).getVideoView().getCurrentPosition();
        assertTrue("played from " + played, played >= 125000 && played < 135000);

        // Reply on the just-posted comment opens its reply box; the reply sent from it shows under the comment
        Host.touch(commentRow(module, "Asking about budget early works.").findViewById(com.ralrovex.shcomponents.R.id.btnReply));
        androidx.recyclerview.widget.RecyclerView list = module.findViewById(com.ralrovex.saleshoodlib.R.id.rvContent);
        View[] box = new View[1];
        Host.waitFor(() -> { for (int c = 0; c < list.getChildCount(); c++) if (list.getChildViewHolder(list.getChildAt(c)) instanceof com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.ReplyBoxViewHolder && list.getChildAt(c).getHeight() > 0) box[0] = list.getChildAt(c); return box[0] != null; });
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS); // the box takes focus first
        ((TextView) box[0].findViewById(com.ralrovex.saleshoodlib.R.id.editor)).setText("Agreed, budget first.");
        Host.touch(box[0].findViewById(com.ralrovex.saleshoodlib.R.id.btnSend));
        waitShows(module, "Agreed, budget first.");

        // like it, then delete it through its "more" options and the confirmation
        int likeId = com.ralrovex.shcomponents.R.id.btnLike;
        commentRow(module, "Asking about budget early works.").findViewById(likeId).performClick();
        Host.waitFor(() -> ((TextView) commentRow(module, "Asking about budget early works.").findViewById(likeId)).getText().toString()
                .equals("1 " + module.getString(com.ralrovex.saleshoodlib.R.string.general_like)));
        commentRow(module, "Asking about budget early works.").findViewById(com.ralrovex.shcomponents.R.id.btnMore).performClick();
        Host.idle();
        String delete = module.getString(com.ralrovex.saleshoodlib.R.string.general_delete);
        tapView(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete, true));
        assertTrue(Host.dialogShows(module.getString(com.ralrovex.saleshoodlib.R.string.general_delete_comment_confirm)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralrovex.saleshoodlib.R.id.btnDelete).performClick();
        Host.waitFor(() -> !get0("/api/HuddleEvent/VideoComment/210").contains("Asking about budget early works.")
                && !Host.shows(module, "Asking about budget early works."));
    }

    /** The comment's row (the view holding its footer's like button) showing the text. */
    static View commentRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text, false);
        while (row.findViewById(com.ralrovex.shcomponents.R.id.btnLike) == null) row = (View) row.getParent();
        return row;
    }

    /** Signs in as Ana, opens the event from the dashboard, then the module from the event's agenda. */
    static Activity openEvent(String event, String module) throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        waitShows(home, event);
        click(home, event);
        Activity eventHome = Host.follow(home);
        return openFromAgenda(eventHome, module);
    }

    /** Taps the module's row in the huddle home's list, then Start on its card in Quick View. */
    static Activity openFromAgenda(Activity huddleHome, String module) {
        tapView(reveal(huddleHome, module));
        return Host.follow(startInQuickView(huddleHome, module));
    }

    /**
     * After a tap on the module's row: Quick View opens over the huddle home (which stops) at the
     * module's card, and its Start is tapped. Returns Quick View.
     */
    public static Activity startInQuickView(Activity huddleHome, String module) {
        Activity quickView = Host.follow(huddleHome);
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.quickview.HuddleModuleQuickViewActivity.class, quickView.getClass());
        Host.cover(huddleHome);
        com.yarolegovich.discretescrollview.DiscreteScrollView carousel = quickView.findViewById(com.ralrovex.saleshoodlib.R.id.rvModuleCardCarousel);
        View[] card = new View[1];
        Host.waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = carousel.findViewHolderForAdapterPosition(carousel.getCurrentItem());
            return holder != null && find(card[0] = holder.itemView, module, false) != null;
        });
        Host.touch(card[0].findViewById(com.ralrovex.saleshoodlib.R.id.btnStart));
        Host.idle();
        return quickView;
    }

    /** Scrolls the huddle home's list until the text shows; fails with what the screen shows. */
    static View reveal(Activity huddleHome, String text) {
        androidx.recyclerview.widget.RecyclerView list = huddleHome.findViewById(com.ralrovex.saleshoodlib.R.id.content);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = find(list, text, false);
            if (found != null) return found;
            list.scrollToPosition(i);
            Host.idle();
        }
        View found = find(list, text, false);
        if (found == null) throw new AssertionError("list lacks " + text + ": " + Host.texts(huddleHome) + " items="
                + list.getAdapter().getItemCount() + " children=" + list.getChildCount() + " height=" + list.getHeight()
                + " lm=" + list.getLayoutManager());
        return found;
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    static void waitShows(Activity activity, String text) {
        try {
            Host.waitFor(() -> Host.shows(activity, text) || scrollTo(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        }
    }

    static String get0(String path) {
        try {
            return get(path);
        } catch (Exception e) {
            return "";
        }
    }


    /** G6: from the program template's agenda, the test module opens read-only with its questions. */
    @Test
    public void G6_previewTestTemplate() throws Exception {
        Activity template = openTemplate();
        Activity test = openFromAgenda(template, "Discovery quiz");
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleModuleTestActivity.class, test.getClass());
        waitShows(test, "Which question is open?");
        assertTrue(scoreBox(test, "Discovery quiz").isShown());
    }

    /** G1: the video module shows its player with the module's video, its title and the comments. */
    @Test
    public void G1_watchVideoModule() throws Exception {
        Activity module = openEvent("Discovery Call Program - Q4 Cohort", "Why discovery matters");
        waitShows(module, "The part at 1:20 helped me most.");
        View player = findType(module.getWindow().getDecorView(), com.ralrovex.saleshoodlib.views.media.MediaContainerView.class);
        assertTrue(player != null);
        // the module's content starts right under the bar
        View content = module.findViewById(com.ralrovex.saleshoodlib.R.id.vModuleContent), bar = ((com.ralrovex.saleshoodlib.activities.BaseActivity) module).navigationView();
        int[] contentAt = new int[2], barAt = new int[2];
        content.getLocationInWindow(contentAt);
        bar.getLocationInWindow(barAt);
        assertEquals(barAt[1] + bar.getHeight(), contentAt[1]);
        // its title row holds no score box (only tests and pitches show one)
        assertTrue(!scoreBox(module, "Why discovery matters").isShown());
        // the timestamp-comment guide shows the first time; its close button dismisses it
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Host.dialogShows(module.getString(com.ralrovex.saleshoodlib.R.string.mp_timestamp_comment_guide)));
        guide.findViewById(com.ralrovex.saleshoodlib.R.id.btnClose).performClick();
        assertTrue(!guide.isShowing());
        // a finger pulling the module down reaches the refresh layout (whose listener reloads the module)
        long now = android.os.SystemClock.uptimeMillis();
        float x = contentAt[0] + content.getWidth() / 2f, y = contentAt[1] + 100;
        for (int i = 0; i <= 31; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 31 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + i * 16, action, x, y + Math.min(i, 30) * 20, 0);
            module.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) module.findViewById(com.ralrovex.saleshoodlib.R.id.swipeRefresh)).isRefreshing());
    }

    /** The score box of the module screen's title row, scrolled into view. */
    static View scoreBox(Activity module, String title) {
        androidx.recyclerview.widget.RecyclerView list = module.findViewById(com.ralrovex.saleshoodlib.R.id.rvContent);
        list.scrollToPosition(0);
        Host.idle();
        View row = find(list, title, true);
        while (row.getParent() != list) row = (View) row.getParent();
        return row.findViewById(com.ralrovex.saleshoodlib.R.id.scoreView);
    }

    static Activity openTemplate() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        click(home, home.getString(com.ralrovex.saleshoodlib.R.string.tab_library));
        waitShows(home, "Sales Playbooks");
        click(home, "Sales Playbooks");
        Activity category = Host.follow(home);
        Host.waitFor(() -> find(category.getWindow().getDecorView(), "Discovery Call Program", true) != null);
        View row = find(category.getWindow().getDecorView(), "Discovery Call Program", true);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(com.ralrovex.saleshoodlib.R.id.ivThumbnail).performClick();
        Host.idle();
        return Host.follow(category);
    }

    public static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** F4: the bookmark button on the event's home bookmarks it on the server; share sends the link the server gives. */
    @Test
    public void F4_bookmarkAndShareHuddle() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        waitShows(home, "Discovery Call Program - Q4 Cohort");
        click(home, "Discovery Call Program - Q4 Cohort");
        Activity event = Host.follow(home);
        reveal(event, "Discovery quiz");
        View bookmark = shadowOf(event).getOptionsMenu().getItem(2).getActionView().findViewById(com.ralrovex.saleshoodlib.R.id.iconButton);
        bookmark.performClick();
        Host.waitFor(() -> get0("/api/HuddleEvent/Home/101").contains("\"bookmarked\":true"));

        Host.drain();
        // share and the bookmarked mark show on the bar: each is at least twice as bright as the bar (contrast ratio 2:1)
        int bar = ((android.graphics.drawable.ColorDrawable) event.findViewById(com.ralrovex.saleshoodlib.R.id.toolbar).getBackground()).getColor();
        for (int i : new int[] {0, 2}) assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.GradientDrawable) ((android.widget.TextView) shadowOf(event).getOptionsMenu().getItem(i)
                .getActionView().findViewById(com.ralrovex.saleshoodlib.R.id.iconButton)).getCompoundDrawables()[0]).getColor().getDefaultColor()) + 0.05 >= 2 * (android.graphics.Color.luminance(bar) + 0.05));
        shadowOf(event).getOptionsMenu().getItem(0).getActionView().findViewById(com.ralrovex.saleshoodlib.R.id.iconButton).performClick();
        android.content.Intent sent = Host.nextStarted();
        if (android.content.Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = sent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String url = JsonParser.parseString(get0("/api/Share/Url?content_type=HuddleEvent&content_id=101")).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.endsWith("/share/HuddleEvent/101"));
        assertEquals(url, sent.getStringExtra(android.content.Intent.EXTRA_TEXT));
    }


    /** G5: after a failed attempt the test offers a retake; answering again makes a second, passing attempt. */
    @Test
    public void G5_retakeFailedTest() throws Exception {
        Activity test = openEvent("Discovery Call Program - Q4 Cohort", "Discovery quiz");
        String retake = test.getString(com.ralrovex.saleshoodlib.R.string.huddle_retake_test);
        waitShows(test, retake);
        assertTrue(Host.shows(test, test.getString(com.ralrovex.saleshoodlib.R.string.general_failed)));
        click(test, retake);
        // cancelling the retake (nothing answered yet) shows the result again
        click(test, test.getString(com.ralrovex.saleshoodlib.R.string.test_cancel_retake));
        waitShows(test, retake);
        click(test, retake);
        answerQuizCorrectly(test);
        Host.waitFor(() -> get0("/api/HuddleEvent/TestAttempts/215").contains("\"attemptsTaken\":2"));
        assertTrue(get("/api/HuddleEvent/TestSubmission/215").contains("\"passStatus\":true"));

        // the attempts taken open the history sheet; an attempt there opens that submission
        Host.waitFor(() -> {
            View attempts = test.findViewById(com.ralrovex.saleshoodlib.R.id.vAttempts);
            if (attempts == null) scrollTo(test.getWindow().getDecorView(), retake);
            return attempts != null && attempts.hasOnClickListeners();
        });
        tapView(test.findViewById(com.ralrovex.saleshoodlib.R.id.vAttempts));
        androidx.recyclerview.widget.RecyclerView[] sheet = new androidx.recyclerview.widget.RecyclerView[1];
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && (sheet[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ralrovex.saleshoodlib.R.id.recyclerView)) != null
                && sheet[0].getChildCount() == 2);
        sheet[0].getChildAt(1).performClick();
        Host.idle();
        Activity first = Host.follow(test);
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.TestSubmissionDetailActivity.class, first.getClass());
        assertEquals(1, first.getIntent().getIntExtra("KEY_TEST_PREVIOUS_SUBMISSION_ATTEMPT_ORDER", 0));
    }

    static void answerQuizCorrectly(Activity test) {
        click(test, "How do you plan your pipeline today?");
        click(test, "A deadline");
        click(test, "A budget owner");
        clickExact(test, "False");
        scrollTo(test.getWindow().getDecorView(), "Describe your last discovery call");
        ((TextView) test.findViewById(com.ralrovex.saleshoodlib.R.id.edtAnswer)).setText("I asked about their pipeline and listened.");
        Host.idle();
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        lists(test.getWindow().getDecorView(), lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        Host.idle();
        test.findViewById(com.ralrovex.saleshoodlib.R.id.btnSubmit).performClick();
        Host.idle();
    }


    /** G8: the manager opens the pending test submission from My Activities and grades the essay answer. */
    @Test
    public void G8_gradeTestSubmission() throws Exception {
        Activity home = signInAs("marco.keller@northwind.test", "marco-pass");
        click(home, home.getString(com.ralrovex.saleshoodlib.R.string.tab_my_activities));
        waitShows(home, "Discovery quiz");
        click(home, "Discovery quiz");
        Activity submission = Host.follow(home);
        waitShows(submission, "I showed our logo slide first.");
        clickExact(submission, submission.getString(com.ralrovex.saleshoodlib.R.string.test_grade));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.ralrovex.saleshoodlib.views.custom.GraderScoreView) sheet.findViewById(com.ralrovex.saleshoodlib.R.id.graderScoreView)).setScore(100);
        sheet.findViewById(com.ralrovex.saleshoodlib.R.id.btnSave).performClick();
        Host.waitFor(() -> {
            View submit = submission.findViewById(com.ralrovex.saleshoodlib.R.id.btnSubmitAllGrades);
            return submit != null && submit.isShown();
        });
        clickExact(submission, submission.getString(com.ralrovex.saleshoodlib.R.string.test_submit_all_grades));
        Host.waitFor(() -> get0("/api/HuddleEvent/TestSubmission/215/470").contains("\"graded\":true"));
    }

    // ---- helpers

    static Activity signInAs(String email, String password) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity lookup = Host.follow(Host.launch());
        return Host.signIn(lookup, email, password);
    }

    /** Taps the shown text as a finger does: the nearest clickable view holding it gets the click. */
    static void click(Activity activity, String text) {
        tap(activity, text, false);
    }

    static void clickExact(Activity activity, String text) {
        tap(activity, text, true);
    }

    /** The first view showing the text that a finger can tap (a card may show the same title as a row). */
    static void tap(Activity activity, String text, boolean exact) {
        List<View> shown = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), text, exact, shown);
        View view = shown.stream().filter(v -> tappable(v) != null).findFirst().orElse(shown.isEmpty() ? null : shown.get(0));
        if (view == null) view = scrollTo(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        tapView(view);
    }

    static void tapView(View view) {
        if (view instanceof android.widget.CompoundButton) {
            view.performClick();
            Host.idle();
            return;
        }
        view = tappable(view);
        if (view == null) throw new AssertionError("nothing to tap");
        view.performClick();
        Host.idle();
    }

    /** Scrolls the lists of the screen, row by row, until one shows the text. */
    static View scrollTo(View root, String text) {
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Host.idle();
                View found = find(list, text, false);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void lists(View view, List<androidx.recyclerview.widget.RecyclerView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static View tappable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    static void findAll(View view, String text, boolean exact, List<View> out) {
        View found = find(view, text, exact);
        if (found == null) return;
        if (found == view || !(view instanceof ViewGroup)) {
            out.add(found);
            return;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), text, exact, out);
    }

    static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText() != null
                && (exact ? ((TextView) view).getText().toString().trim().equals(text)
                : ((TextView) view).getText().toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Reads back from the stand-in server with the signed-in user's token. */
    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getUserManager().getAccessToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
