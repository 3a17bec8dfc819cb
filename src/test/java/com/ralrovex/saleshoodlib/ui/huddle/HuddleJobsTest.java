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
        Host.waitFor(() -> Host.shows(event, cont));
        System.out.println("F2 event texts: " + Host.texts(event));
        JsonObject work = JsonParser.parseString(get("/api/RecentWork/Get")).getAsJsonObject();
        assertEquals(101, work.get("id").getAsInt());

        click(event, cont);
        Activity module = Host.follow(event);
        System.out.println("F2 module: " + module.getClass() + " " + Host.texts(module));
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
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap at " + text);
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
