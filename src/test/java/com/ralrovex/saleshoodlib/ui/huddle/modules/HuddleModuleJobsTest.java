package com.ralrovex.saleshoodlib.ui.huddle.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.common.plugin.FullscreenPluginActivity;
import com.ralrovex.saleshoodlib.ui.common.webview.WebViewContentActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleEventModuleExerciseActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.ExerciseParticipantsActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.HuddleExerciseSubmissionDetailActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor.HuddleExerciseAnswerEditorActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleEventModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleEventModuleLiveEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees.LiveEventAttendeesActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleEventModulePluginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Huddle module jobs G9–G11 and G17–G19, each from the app's start, signed in through the real flow. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class HuddleModuleJobsTest {
    private static final String COHORT = "Discovery Call Program - Q4 Cohort";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * G9: Ben answers the exercise again: the text question and a photo for the file question; Submit uploads the
     * photo (S3 form upload, then its asset) and sends the answer; the server holds both and the screen shows them.
     */
    @Test
    public void G9_answerExercise() throws Exception {
        Activity module = openModule(signIn("ben.okafor@northwind.test", "ben-pass"), COHORT, "Write your opener");
        assertEquals(HuddleEventModuleExerciseActivity.class, module.getClass());
        int before = answersOf(214);

        // Ben answered once already: "Retry" opens a fresh answer form.
        click(module, waitForView(module, R.id.btnRetry));
        ((TextView) waitForView(module, R.id.edtAnswer)).setText("Hi, I saw your team doubled this quarter.");
        // The file question: the device's picker hands back a photo.
        View upload = waitForView(module, R.id.btnUpload);
        assertEquals(module.getString(R.string.general_tap2upload), ((TextView) upload.findViewById(R.id.tvTitle)).getText().toString());
        Host.touch(upload);
        Intent picker = shadowOf(module).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(module).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo(module, "call-notes.png")));
        Host.idle();
        // Submit, scrolled into view as a user does, takes a finger tap (the photo's preview loads meanwhile).
        RecyclerView list = module.findViewById(R.id.rvContent);
        list.scrollToPosition(list.getChildAdapterPosition((View) waitForView(module, R.id.btnSubmit).getParent()));
        Host.idle();
        Host.touch(waitForView(module, R.id.btnSubmit));

        Host.waitFor(() -> answersOf(214) == before + 1);
        String mine = fetch("/api/HuddleEvent/ExerciseLatestAnswer/214");
        assertTrue(mine, mine.contains("Hi, I saw your team doubled this quarter.") && mine.contains("\"fileName\":\"call-notes.png\""));
        // The screen reloads the answer (its "Submit another" is back) and scrolls to its top; the user scrolls down to the file.
        String again = module.getString(R.string.general_new_submission);
        waitOn(() -> Host.shows(module, again) && showsScrolling(module, "Hi, I saw your team doubled this quarter."), module, "the answer");
        waitOn(() -> showsScrolling(module, "call-notes.png"), module, "the answer's file");
    }

    /** G9 rule: Submit with the required question unanswered shows the notice, and no answer goes out. */
    @Test
    public void G9_requiredQuestionMustBeAnswered() throws Exception {
        Activity module = openModule(signIn("ben.okafor@northwind.test", "ben-pass"), COHORT, "Write your opener");
        int before = answersOf(214);
        click(module, waitForView(module, R.id.btnRetry));
        click(module, waitForView(module, R.id.btnSubmit));
        String notice = module.getString(R.string.general_answer_required_questions);
        waitOn(() -> showsScrolling(module, notice), module, notice);
        assertEquals(before, answersOf(214));

        // back with an answer typed warns first; Leave drops the retry (the screen stays, "Retry" is back)
        ((TextView) waitForView(module, R.id.edtAnswer)).setText("Hi, about your");
        module.onBackPressed();
        Host.idle();
        assertTrue(Host.dialogShows(module.getString(R.string.exercise_leave_confirmation)));
        click(module, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        assertTrue(!module.isFinishing());
        waitForView(module, R.id.btnRetry);
    }

    /**
     * G10: Ben edits his latest answer in the answer editor, looks at his attempts, then deletes that answer;
     * the server holds the edit, then no longer holds the answer.
     */
    @Test
    public void G10_editAndDeleteMyAnswer() throws Exception {
        Activity home = signIn("ben.okafor@northwind.test", "ben-pass");
        // A second answer of Ben's (as the app sends it), so he has attempts to look back on.
        int latest = JsonParser.parseString(send("POST", "/api/HuddleEvent/ExerciseAnswer/214",
                "{\"answers\":{\"1\":\"Hi, quick question about Leeds.\"}}")).getAsJsonObject().get("id").getAsInt();
        int before = answersOf(214);
        Activity module = openModule(home, COHORT, "Write your opener");
        waitOn(() -> Host.shows(module, "Hi, quick question about Leeds."), module, "Ben's latest answer");

        TextView editButton = (TextView) waitForView(module, R.id.btnEdit);
        assertEquals(module.getString(R.string.general_edit), editButton.getText().toString());
        click(module, editButton);
        Intent edit = shadowOf(module).getNextStartedActivityForResult().intent;
        Activity editor = cover(module, edit);
        assertEquals(HuddleExerciseAnswerEditorActivity.class, editor.getClass());
        ((TextView) waitForView(editor, R.id.edtAnswer)).setText("Hi, congratulations on the Leeds office.");
        click(editor, waitForView(editor, R.id.btnSubmit));
        // the "edited" note closes itself, then the editor hands the answer back
        Host.waitFor(editor::isFinishing);
        assertTrue(fetch("/api/HuddleEvent/ExerciseAnswer/214/" + latest).contains("Hi, congratulations on the Leeds office."));
        shadowOf(module).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Host.uncover(module);
        waitOn(() -> Host.shows(module, "Hi, congratulations on the Leeds office."), module, "the edited answer");

        // "My submissions" lists his attempts.
        click(module, waitForView(module, R.id.viewSubmission));
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#" + before) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        click(module, waitForView(module, R.id.btnDelete));
        click(module, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        Host.waitFor(() -> answersOf(214) == before - 1);
        assertTrue(!answersJson(214).contains("Hi, congratulations on the Leeds office."));
        waitOn(() -> !Host.shows(module, "Hi, congratulations on the Leeds office.") && Host.shows(module, String.valueOf(before - 1)), module, "the answer gone");
    }

    /**
     * G11: the host browses the participants' answers, opens Ben's, likes it and comments on it as a coach;
     * the server counts the like and holds the comment.
     */
    @Test
    public void G11_browseAndLikeParticipantsAnswers() throws Exception {
        Activity module = openModule(signIn("marco.keller@northwind.test", "marco-pass"), COHORT, "Write your opener");
        JsonObject latest = get("/api/HuddleEvent/ExerciseAnswerHistory/214?user_id=4").getAsJsonArray("submissions").get(0).getAsJsonObject();
        String opener = latest.getAsJsonArray("answers").get(0).getAsJsonObject().get("textValue").getAsString();
        int likes = latest.get("likes").getAsInt();
        waitOn(() -> Host.shows(module, "Your opener"), module, "the questions");
        toolbarButton(module, 1).performClick();
        Activity participants = cover(module, Host.nextStarted(ExerciseParticipantsActivity.class));
        clickText(participants, "Ben Okafor");
        Activity answer = cover(participants, Host.nextStarted(HuddleExerciseSubmissionDetailActivity.class));
        waitOn(() -> Host.shows(answer, opener), answer, "Ben's latest answer");

        click(answer, waitForView(answer, R.id.btnLike));
        Host.waitFor(() -> fetchQuietly("/api/HuddleEvent/ExerciseAnswer/214/" + latest.get("id").getAsInt()).contains("\"likes\":" + (likes + 1)));
        String liked = (likes + 1) + " " + answer.getString(likes == 0 ? R.string.general_like : R.string.general_like_plural);
        waitOn(() -> showsScrolling(answer, liked), answer, liked);
        TextView like = (TextView) waitForView(answer, R.id.btnLike);
        android.content.res.ColorStateList fill = like.getBackgroundTintList();
        assertTrue("the liked Like's words on a fill of their own colour", fill == null || fill.getColorForState(like.getDrawableState(), 0) != like.getCurrentTextColor());

        ((TextView) answer.findViewById(R.id.editor)).setText("Lead with the question, Ben.");
        Host.idle();
        answer.findViewById(R.id.btnSend).performClick();
        waitOn(() -> showsScrolling(answer, "Lead with the question, Ben."), answer, "the comment");
        assertTrue(fetch("/api/HuddleEvent/ExerciseAnswerComment/" + latest.get("id").getAsInt()).contains("Lead with the question, Ben."));
    }

    /** G11: the answer's "Submissions" count (those who submitted) opens the participants who submitted. */
    @Test
    public void G11_submittedCountOpensSubmittedParticipants() throws Exception {
        Activity module = openModule(signIn("ben.okafor@northwind.test", "ben-pass"), COHORT, "Write your opener");
        String count = fetch("/api/HuddleEvent/ExerciseSubmissionCount/214?status=submitted").trim();
        View all = waitForView(module, R.id.btnAllSubmission);
        waitOn(() -> Host.shows(module, module.getString(R.string.general_submissions))
                && count.equals(((TextView) all.findViewById(R.id.tvLozengeText)).getText().toString()), module, count + " submissions");
        Host.touch(all);
        Intent open = Host.nextStarted(ExerciseParticipantsActivity.class);
        assertEquals("submitted", open.getStringExtra("KEY_HUDDLE_MODULE_EXERCISE_PARTICIPANTS_FILTER"));
        Activity participants = cover(module, open);
        waitOn(() -> Host.shows(participants, "Ben Okafor"), participants, "Ben Okafor");
    }

    /** G17: the link module's View opens the link in the in-app web view. */
    @Test
    public void G17_openLinkModule() throws Exception {
        Activity module = openModule(signIn("ana.rivera@northwind.test", "ana-pass"), COHORT, "Discovery checklist");
        assertEquals(HuddleEventModuleLinkActivity.class, module.getClass());

        click(module, waitForView(module, R.id.btnViewContent));
        Activity web = Host.start(Host.nextStarted(WebViewContentActivity.class));
        android.webkit.WebView view = web.findViewById(R.id.webViewContent);
        Host.waitFor(() -> "https://example.org/discovery-checklist".equals(shadowOf(view).getLastLoadedUrl()));
        // the server's signed cookies for the link's host went into the web view first
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://example.org/discovery-checklist").contains("CloudFront-Signature="));
    }

    /** G18: the plugin module opens its web app full screen in the app's web view. */
    @Test
    public void G18_usePluginModule() throws Exception {
        Activity module = openModule(signIn("ana.rivera@northwind.test", "ana-pass"), COHORT, "Call planner");
        assertEquals(HuddleEventModulePluginActivity.class, module.getClass());

        TextView view = (TextView) waitForView(module, R.id.btnViewPlugin);
        assertEquals(module.getString(R.string.general_view), view.getText().toString());
        click(module, view);
        Activity plugin = Host.start(Host.nextStarted(FullscreenPluginActivity.class));
        android.webkit.WebView web = plugin.findViewById(R.id.webViewPlugin);
        Host.waitFor(() -> "https://example.org/planner".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://example.org/planner").contains("CloudFront-Policy="));
    }

    /**
     * G19: the live event shows where and when, its link opens the device's browser, "add to your calendar" offers the
     * calendar apps an event prefilled with the module, and the attendees list the participants and finds one by name.
     */
    @Test
    public void G19_attendLiveEvent() throws Exception {
        String link = "https://meet.example.org/roleplay";
        com.ralrovex.saleshoodlib.ui.learningpath.LearningPathJobsTest.browser();

        Activity module = openModule(signIn("ana.rivera@northwind.test", "ana-pass"), COHORT, "Role-play session");
        assertEquals(HuddleEventModuleLiveEventActivity.class, module.getClass());
        waitOn(() -> Host.shows(module, link) && Host.shows(module, "Room 4"), module, link);
        // the date and time rows carry their captions
        assertTrue(Host.texts(module).contains(module.getString(R.string.general_date)) && Host.texts(module).contains(module.getString(R.string.general_time)));

        Host.drain();
        click(module, find(module.getWindow().getDecorView(), link));
        Intent view = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        clickText(module, module.getString(R.string.liveevent_add_to_your_calendar));
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent insert = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Role-play session", insert.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        assertEquals("Room 4", insert.getStringExtra(android.provider.CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1796000000000L, insert.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        toolbarButton(module, 1).performClick();
        Activity attendees = Host.start(Host.nextStarted(LiveEventAttendeesActivity.class));
        waitOn(() -> Host.shows(attendees, "Ben Okafor") && Host.shows(attendees, "Gina Lopez"), attendees, "Ben Okafor");

        toolbarButton(attendees, 2).performClick();
        com.ralrovex.shcomponents.views.SHSearchView search = attendees.findViewById(R.id.searchView);
        assertTrue(search.isShown());
        search.getEditText().setText("gina");
        waitOn(() -> Host.shows(attendees, "Gina Lopez") && !Host.shows(attendees, "Ben Okafor"), attendees, "only Gina Lopez");
        // an attendee opens their profile
        clickText(attendees, "Gina Lopez");
        Activity profile = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.user.UserProfileActivity.class));
        assertEquals(5, profile.getIntent().getIntExtra("UserId", 0));
        waitOn(() -> Host.shows(profile, "Gina Lopez"), profile, "Gina Lopez");
    }

    // ---- the user's way there

    private static Activity signIn(String email, String password) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity lookup = Host.follow(Host.launch());
        if (!email.startsWith("ben.")) {
            return Host.signIn(lookup, email, password);
        }
        // Ben's provider wants the device browser: the browser's page takes the password and
        // redirects to the app's callback link, which the device hands to the app.
        ((TextView) lookup.findViewById(R.id.etEmail)).setText(email);
        Host.drain();
        lookup.findViewById(R.id.btnNext).performClick();
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(browser.getDataString()), "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        Intent callback = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(post.getHeaderField("Location")));
        callback.addCategory(Intent.CATEGORY_BROWSABLE);
        callback.setComponent(Host.context().getPackageManager().resolveActivity(callback, 0).activityInfo.getComponentName());
        Host.start(callback);
        Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity.class));
        return Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.main.HomeActivity.class));
    }

    /** Home → the huddle in the dashboard → the module's row in the event's agenda → Start on its card in Quick View. */
    private static Activity openModule(Activity home, String huddle, String moduleName) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home started on the way (permission requests)
        }
        clickText(home, huddle);
        Activity event = Host.follow(home);
        clickText(event, moduleName);
        return Host.follow(com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.startInQuickView(event, moduleName));
    }

    /** Waits until a view shows the text (scrolling lists as a user does), then taps it. */
    private static void clickText(Activity activity, String text) {
        View[] found = new View[1];
        waitOn(() -> {
            View root = activity.getWindow().getDecorView();
            found[0] = itemWith(root, text);
            if (found[0] != null) {
                found[0] = find(found[0], text);
            }
            if (found[0] == null) {
                found[0] = find(root, text);
            }
            if (found[0] == null) {
                scrollLists(root);
            }
            return found[0] != null;
        }, activity, text);
        click(activity, found[0]);
    }

    private static void waitOn(java.util.function.BooleanSupplier condition, Activity activity, String what) {
        try {
            Host.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " never showed '" + what + "'; it shows " + Host.texts(activity));
        }
    }

    /** Whether the screen shows the text; if not, its lists scroll on (the text may be further down). */
    private static boolean showsScrolling(Activity activity, String text) {
        if (Host.shows(activity, text)) return true;
        scrollLists(activity.getWindow().getDecorView());
        return false;
    }

    private static void click(Activity activity, View view) {
        View v = view;
        while (v != null && !(v instanceof android.widget.CompoundButton) && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + view, v);
        v.performClick();
        Host.idle();
    }

    private static View waitForView(Activity activity, int id) {
        View[] found = new View[1];
        try {
            Host.waitFor(() -> {
                // the shown one (list rows of other kinds may hold a hidden view with the same id)
                View v = all(activity.getWindow().getDecorView(), View.class).stream().filter(x -> x.getId() == id && x.isShown()).findFirst().orElse(null);
                if (v == null) {
                    scrollLists(activity.getWindow().getDecorView());
                    return false;
                }
                found[0] = v;
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " never showed " + activity.getResources().getResourceEntryName(id) + "; it shows " + Host.texts(activity), e);
        }
        return found[0];
    }

    /** The list row (a direct child of a RecyclerView) holding a text view with exactly this text. */
    private static View itemWith(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View in = itemWith(((ViewGroup) root).getChildAt(i), text);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    /** The list row holding a text view whose text contains this text. */
    private static View itemContaining(View root, String text) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                for (View t : all(list.getChildAt(i), TextView.class)) {
                    if (t.isShown() && ((TextView) t).getText().toString().contains(text)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View in = itemContaining(((ViewGroup) root).getChildAt(i), text);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View in = find(((ViewGroup) root).getChildAt(i), text);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    private static void scrollLists(View root) {
        if (root instanceof RecyclerView && root.isShown() && root.canScrollVertically(1)) {
            root.scrollBy(0, 400);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollLists(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** A button of the screen's right action bar (0 module list, 1 the module's own action, 2 next module). */
    private static View toolbarButton(Activity activity, int index) {
        try {
            Host.waitFor(() -> shadowOf(activity).getOptionsMenu() != null && shadowOf(activity).getOptionsMenu().getItem(index).isVisible());
        } catch (AssertionError e) {
            Menu m = shadowOf(activity).getOptionsMenu();
            StringBuilder b = new StringBuilder();
            for (int i = 0; m != null && i < m.size(); i++) b.append(i).append(m.getItem(i).isVisible() ? " shown " : " hidden ");
            throw new AssertionError("menu of " + activity.getClass().getSimpleName() + ": " + (m == null ? "none" : b), e);
        }
        return shadowOf(activity).getOptionsMenu().getItem(index).getActionView().findViewById(R.id.iconButton);
    }

    private static Toolbar toolbar(View root) {
        if (root instanceof Toolbar) {
            return (Toolbar) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Toolbar in = toolbar(((ViewGroup) root).getChildAt(i));
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    /** A photo in the device's storage, as the picker hands it over (a content URI). */
    private static android.net.Uri photo(Activity activity, String name) throws Exception {
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.getString(R.string.appAuthorities), file);
        // Its bytes are read as a plain stream (closing the provider's file descriptor needs JVM access the test JVM lacks).
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** Starts the next screen over this one, which stops meanwhile as on a device (Host.start leaves it started). */
    private static Activity cover(Activity under, Intent next) {
        Host.cover(under);
        return Host.start(next);
    }

    // ---- reading the server back over HTTP, as the signed-in user

    private static int answersOf(int moduleId) {
        try {
            return JsonParser.parseString(answersJson(moduleId)).getAsJsonObject().get("totalAnswers").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String answersJson(int moduleId) throws Exception {
        return fetch("/api/HuddleEvent/ExerciseAnswerHistory/" + moduleId);
    }

    private static JsonObject get(String path) throws Exception {
        return JsonParser.parseString(fetch(path)).getAsJsonObject();
    }

    private static java.util.List<View> all(View root, Class<?> type) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static String fetchQuietly(String path) {
        try {
            return fetch(path);
        } catch (Exception e) {
            return "";
        }
    }

    private static String send(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getAppPreference().getString("APP_ACCESS_TOKEN_KEY"));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getAppPreference().getString("APP_ACCESS_TOKEN_KEY"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
