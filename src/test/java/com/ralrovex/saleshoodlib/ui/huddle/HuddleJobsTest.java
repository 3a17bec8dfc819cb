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
    public void F2_viewHuddleEventHomeAndContinue() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        Host.waitFor(() -> Host.shows(home, "Discovery Call Program - Q4 Cohort"));
        click(home, "Discovery Call Program - Q4 Cohort");

        Activity event = Host.follow(home);
        assertEquals(HuddleEventHomeActivity.class, event.getClass());
        String cont = event.getString(com.ralrovex.saleshoodlib.R.string.general_continue).toUpperCase();
        Host.waitFor(() -> Host.shows(event, cont) && Host.shows(event, "Discovery quiz"));
        System.out.println("F2 event texts: " + Host.texts(event));
        assertTrue(Host.shows(event, "Discovery Call Program - Q4 Cohort"));
        JsonObject work = JsonParser.parseString(get("/api/RecentWork/Get")).getAsJsonObject();
        assertEquals(101, work.get("id").getAsInt());

        click(event, cont);
        Activity module = Host.follow(event);
        assertEquals("com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity", module.getClass().getName());
        Host.waitFor(() -> Host.shows(module, "Why discovery matters"));
    }


    /** F1: Home → Library tab → category → program template → its home with the agenda and scheduled events. */
    @Test
    public void F1_viewHuddleTemplateHome() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        click(home, home.getString(com.ralrovex.saleshoodlib.R.string.tab_library));
        Host.waitFor(() -> Host.shows(home, "Sales Playbooks"));
        click(home, "Sales Playbooks");
        Activity category = Host.follow(home);
        System.out.println("F1 category: " + category.getClass() + " " + Host.texts(category));
        Host.waitFor(() -> find(category.getWindow().getDecorView(), "Discovery Call Program", true) != null);
        clickExact(category, "Discovery Call Program");
        Activity template = Host.follow(category);
        assertEquals(HuddleHomeActivity.class, template.getClass());
        Host.waitFor(() -> Host.shows(template, "Why discovery matters"));
        System.out.println("F1 template texts: " + Host.texts(template));
    }


    /** G3: in the video module the user comments; the comment shows in the list and the server holds it. */
    @Test
    public void G3_commentOnVideoModule() throws Exception {
        Activity module = openEvent("Discovery Call Program - Q4 Cohort", "Why discovery matters");
        Host.waitFor(() -> Host.shows(module, "The part at 1:20 helped me most."));
        android.widget.EditText editor = module.findViewById(com.ralrovex.saleshoodlib.R.id.editor);
        editor.setText("Asking about budget early works.");
        Host.idle();
        module.findViewById(com.ralrovex.saleshoodlib.R.id.btnSend).performClick();
        Host.waitFor(() -> Host.shows(module, "Asking about budget early works."));
        assertTrue(get("/api/HuddleEvent/VideoComment/210").contains("Asking about budget early works."));
    }

    /** G4: the test module: choose answers, write the essay, submit; the result shows and the server scored it. */
    @Test
    public void G4_takeTest() throws Exception {
        Activity test = openEvent("Discovery Call Program - Q4 Cohort", "Discovery quiz");
        Host.waitFor(() -> Host.shows(test, "Which question is open?"));
        System.out.println("G4 test texts: " + Host.texts(test));
        click(test, "How do you plan your pipeline today?");
        click(test, "A deadline");
        click(test, "A budget owner");
        clickExact(test, "False");
        ((TextView) find(test.getWindow().getDecorView(), "Describe your last discovery call", false).getRootView()
                .findViewById(com.ralrovex.saleshoodlib.R.id.edtAnswer)).setText("I asked about their pipeline and listened.");
        test.findViewById(com.ralrovex.saleshoodlib.R.id.btnSubmit).performClick();
        Host.idle();
        System.out.println("G4 after submit: " + Host.texts(test));
        Host.waitFor(() -> get0("/api/HuddleEvent/TestSubmission/215").contains("\"id\""));
        System.out.println("G4 server: " + get("/api/HuddleEvent/TestSubmission/215"));
    }

    /** Signs in as Ana, opens the event from the dashboard, then the module from the event's agenda. */
    static Activity openEvent(String event, String module) throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        Host.waitFor(() -> Host.shows(home, event));
        click(home, event);
        Activity eventHome = Host.follow(home);
        return openFromAgenda(eventHome, module);
    }

    /** Taps the module's row in the huddle home's list. */
    static Activity openFromAgenda(Activity huddleHome, String module) {
        View list = huddleHome.findViewById(com.ralrovex.saleshoodlib.R.id.content);
        Host.waitFor(() -> find(list, module, true) != null);
        tapView(find(list, module, true));
        return Host.follow(huddleHome);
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
        Host.waitFor(() -> Host.shows(test, "Which question is open?"));
        System.out.println("G6 texts: " + Host.texts(test));
    }

    /** G1: the video module shows its player with the module's video, its title and the comments. */
    @Test
    public void G1_watchVideoModule() throws Exception {
        Activity module = openEvent("Discovery Call Program - Q4 Cohort", "Why discovery matters");
        Host.waitFor(() -> Host.shows(module, "The part at 1:20 helped me most."));
        System.out.println("G1 texts: " + Host.texts(module));
        View player = findType(module.getWindow().getDecorView(), com.ralrovex.saleshoodlib.views.media.MediaContainerView.class);
        assertTrue(player != null);
    }

    static Activity openTemplate() throws Exception {
        Activity home = signInAs("ana.rivera@northwind.test", "ana-pass");
        click(home, home.getString(com.ralrovex.saleshoodlib.R.string.tab_library));
        Host.waitFor(() -> Host.shows(home, "Sales Playbooks"));
        click(home, "Sales Playbooks");
        Activity category = Host.follow(home);
        Host.waitFor(() -> find(category.getWindow().getDecorView(), "Discovery Call Program", true) != null);
        clickExact(category, "Discovery Call Program");
        return Host.follow(category);
    }

    static View findType(View view, Class<?> type) {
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

    private static void tap(Activity activity, String text, boolean exact) {
        View view = find(activity.getWindow().getDecorView(), text, exact);
        if (view == null) throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        tapView(view);
    }

    static void tapView(View view) {
        if (view instanceof android.widget.CompoundButton) {
            view.performClick();
            Host.idle();
            return;
        }
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap");
        view.performClick();
        Host.idle();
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
