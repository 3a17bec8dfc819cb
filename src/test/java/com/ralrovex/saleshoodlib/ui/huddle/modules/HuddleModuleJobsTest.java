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

    /** G9: a participant answers the exercise's text question and submits; the server holds the answer. */
    @Test
    public void G9_answerExercise() throws Exception {
        Activity module = openModule(signIn("ben.okafor@northwind.test", "ben-pass"), COHORT, "Write your opener");
        assertEquals(HuddleEventModuleExerciseActivity.class, module.getClass());
        int before = answersOf(214);

        // Ben answered once already: "Retry" opens a fresh answer form.
        click(module, waitForView(module, R.id.btnRetry));
        TextView answer = (TextView) waitForView(module, R.id.edtAnswer);
        answer.setText("Hi, I saw your team doubled this quarter.");
        click(module, waitForView(module, R.id.btnSubmit));

        Host.waitFor(() -> answersOf(214) == before + 1);
        assertTrue(answersJson(214).contains("Hi, I saw your team doubled this quarter."));
        Host.waitFor(() -> Host.shows(module, "Hi, I saw your team doubled this quarter."));
    }

    /** G10: the participant edits their latest exercise answer in the answer editor; the server holds the edit. */
    @Test
    public void G10_editMyExerciseAnswer() throws Exception {
        Activity module = openModule(signIn("ben.okafor@northwind.test", "ben-pass"), COHORT, "Write your opener");
        click(module, waitForView(module, R.id.btnEdit));
        Activity editor = Host.follow(module);
        assertEquals(HuddleExerciseAnswerEditorActivity.class, editor.getClass());

        ((TextView) waitForView(editor, R.id.edtAnswer)).setText("Hi, congratulations on the Leeds office.");
        click(editor, waitForView(editor, R.id.btnSubmit));

        Host.waitFor(editor::isFinishing);
        assertTrue(fetch("/api/HuddleEvent/ExerciseLatestAnswer/214").contains("Hi, congratulations on the Leeds office."));
        shadowOf(module).receiveResult(shadowOf(module).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Host.waitFor(() -> Host.shows(module, "Hi, congratulations on the Leeds office."));
    }

    /** G11: the host browses the participants' exercise answers, opens one and likes it; the server counts the like. */
    @Test
    public void G11_browseAndLikeParticipantsAnswers() throws Exception {
        Activity module = openModule(signIn("marco.keller@northwind.test", "marco-pass"), COHORT, "Write your opener");
        Host.waitFor(() -> Host.shows(module, "Write your opener"));
        toolbarButton(module, 1).performClick();
        Activity participants = Host.follow(module);
        assertEquals(ExerciseParticipantsActivity.class, participants.getClass());
        clickText(participants, "Ben Okafor");
        Activity answer = Host.follow(participants);
        assertEquals(HuddleExerciseSubmissionDetailActivity.class, answer.getClass());
        Host.waitFor(() -> Host.shows(answer, "Your opener"));

        click(answer, waitForView(answer, R.id.btnLike));
        Host.waitFor(() -> fetchQuietly("/api/HuddleEvent/ExerciseAnswerHistory/214?user_id=4").contains("\"liked\":true"));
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

        click(module, waitForView(module, R.id.btnViewPlugin));
        Activity plugin = Host.start(Host.nextStarted(FullscreenPluginActivity.class));
        android.webkit.WebView view = plugin.findViewById(R.id.webViewPlugin);
        Host.waitFor(() -> "https://example.org/planner".equals(shadowOf(view).getLastLoadedUrl()));
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("https://example.org/planner").contains("CloudFront-Policy="));
    }

    /** G19: the live event shows where and when, its link opens the browser, and the attendees list the participants. */
    @Test
    public void G19_attendLiveEvent() throws Exception {
        Activity module = openModule(signIn("ana.rivera@northwind.test", "ana-pass"), COHORT, "Role-play session");
        assertEquals(HuddleEventModuleLiveEventActivity.class, module.getClass());
        try {
            Host.waitFor(() -> Host.shows(module, "https://meet.example.org/roleplay"));
        } catch (AssertionError e) {
            throw new AssertionError("shows " + Host.texts(module), e);
        }
        assertTrue(Host.shows(module, "ROOM 4") || Host.shows(module, "Room 4"));

        click(module, find(module.getWindow().getDecorView(), "https://meet.example.org/roleplay"));
        Intent browser = shadowOf(module).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://meet.example.org/roleplay", browser.getDataString());

        toolbarButton(module, 1).performClick();
        Activity attendees = Host.follow(module);
        assertEquals(LiveEventAttendeesActivity.class, attendees.getClass());
        Host.waitFor(() -> Host.shows(attendees, "Ben Okafor") && Host.shows(attendees, "Gina Lopez"));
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

    /** Home → the huddle in the dashboard → the module's row in the event's agenda. */
    private static Activity openModule(Activity home, String huddle, String moduleName) {
        Intent i; while ((i = shadowOf(home).getNextStartedActivity()) != null) System.out.println("DBG before " + i);
        clickText(home, huddle);
        Host.idle();
        while ((i = shadowOf(home).peekNextStartedActivity()) != null && i.getComponent() == null) System.out.println("DBG after " + shadowOf(home).getNextStartedActivity() + " " + i.getExtras());
        Activity event = Host.follow(home);
        clickText(event, moduleName);
        return Host.follow(event);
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

    private static void click(Activity activity, View view) {
        View v = view;
        while (v != null && !(v instanceof android.widget.CompoundButton) && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + view, v);
        System.out.println("DBG click " + v + " in " + activity.getClass().getSimpleName());
        v.performClick();
        Host.idle();
    }

    private static View waitForView(Activity activity, int id) {
        View[] found = new View[1];
        Host.waitFor(() -> {
            View v = activity.findViewById(id);
            if (v == null || !v.isShown()) {
                scrollLists(activity.getWindow().getDecorView());
                return false;
            }
            found[0] = v;
            return true;
        });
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
        Toolbar[] bar = new Toolbar[1];
        Host.waitFor(() -> (bar[0] = toolbar(activity.getWindow().getDecorView())) != null && bar[0].getMenu().size() > index);
        Menu menu = bar[0].getMenu();
        return menu.getItem(index).getActionView().findViewById(R.id.iconButton);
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

    private static String fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getAppPreference().getString("APP_ACCESS_TOKEN_KEY"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
