package com.ralrovex.saleshoodlib.ui.main.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen helpers of the stories jobs (StoryJobsTest), also used by other job tests. */
public final class StoryJobs {
    private StoryJobs() {
    }

    /** Signs in and opens the Stories tab by tapping it. */
    public static Activity storiesTab(String email, String password) throws Exception {
        Activity home = Host.signIn(Host.follow(Host.launch()), email, password);
        click(home, home.getString(R.string.tab_stories));
        return home;
    }

    /** Waits until the condition holds; on timeout the failure names what the screen shows. */
    public static void waitOn(Activity activity, java.util.function.BooleanSupplier condition) {
        try {
            Host.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + Host.texts(activity), e);
        }
    }

    /** Taps the shown view holding exactly this text (or its nearest clickable parent). */
    public static void click(Activity activity, String text) {
        waitOn(activity, () -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** GET on the stand-in server as the signed-in user of the app. */
    public static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getUserManager().getAccessToken());
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The action bar's right button (menu item index) the activity set up. */
    public static View rightBarButton(Activity activity, int index) {
        return shadowOf(activity).getOptionsMenu().getItem(index).getActionView().findViewById(R.id.iconButton);
    }

    /** What the recorder screen holds about the recording. */
    public static com.ralrovex.saleshoodlib.models.GenericRecordingInfo recordInfo(Activity recorder) {
        try {
            java.lang.reflect.Field field = com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity.class.getDeclaredField("recordView");
            field.setAccessible(true);
            return ((com.ralrovex.saleshoodlib.views.GenericRecordPreviewView) field.get(recorder)).getRecordInfo();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
