package com.ralrovex.saleshoodlib.ui.huddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.stories.StoryJobs;
import com.ralrovex.saleshoodlib.ui.huddle.quickview.HuddleModuleQuickViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Huddles: joining a public one, Quick View of its modules and their prerequisites (F3, F5, F6). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class HuddleHomeJobsTest {
    static final String PUBLIC_HUDDLE = "Open Office Hours: Demo Skills";
    static final int PUBLIC_HUDDLE_ID = 102;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** F3: Ana joins the public event from its banner, then leaves it from the 3-dot menu after confirming. */
    @Test
    public void F3_joinAndLeavePublicHuddle() throws Exception {
        Activity event = openPublicHuddle("ana.rivera@northwind.test", "ana-pass");
        String join = event.getString(R.string.huddle_join_event).toUpperCase();
        HuddleJobsTest.waitShows(event, join);
        HuddleJobsTest.click(event, join);
        Host.waitFor(() -> participates());
        Host.waitFor(() -> shadowOf(event).getOptionsMenu() != null && dots(event) != null);

        dots(event).performClick();
        Host.idle();
        clickInPopup(event.getString(R.string.huddle_public_leave));
        assertTrue(Host.dialogShows(event.getString(R.string.huddle_public_leave_message)));
        clickDialogText(event.getString(R.string.general_yes));
        Host.waitFor(() -> !participates());
        HuddleJobsTest.waitShows(event, join);
    }

    /** F5: after joining, Get started opens Quick View on the first card; the modules sheet jumps to the other module. */
    @Test
    public void F5_browseModulesInQuickView() throws Exception {
        try {
            Activity quickView = joinAndGetStarted("ana.rivera@northwind.test", "ana-pass");
            com.yarolegovich.discretescrollview.DiscreteScrollView carousel = quickView.findViewById(R.id.rvModuleCardCarousel);
            Host.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 3
                    && HuddleJobsTest.find(carousel, "Demo in five minutes", false) != null);
            assertEquals(0, carousel.getCurrentItem());
            // The video module's card shows its video, not "There is no content yet."
            assertTrue(HuddleJobsTest.find(carousel.findViewHolderForAdapterPosition(0).itemView, quickView.getString(R.string.general_empty_content), false) == null);
            // The next card's type is named beside the carousel.
            assertTrue(quickView.findViewById(R.id.vNextModuleType).getVisibility() == View.VISIBLE);

            shadowOf(quickView).getOptionsMenu().getItem(2).getActionView().findViewById(R.id.iconButton).performClick();
            Host.idle();
            clickDialogText("Weekly demo clinic");
            Host.waitFor(() -> carousel.getCurrentItem() == 1);
            assertTrue(quickView.findViewById(R.id.vPreviousModule).getVisibility() == View.VISIBLE);
            // Her reviewed pitch's card shows the graders' average.
            carousel.scrollToPosition(2);
            Host.waitFor(() -> HuddleJobsTest.find(carousel, "7.5 / 10", false) != null);

            // The module screen's next button returns to Quick View, which opens the next module
            // (the live event, still locked by the video: its prerequisites show).
            carousel.scrollToPosition(0);
            Host.idle();
            Host.waitFor(() -> HuddleJobsTest.find(carousel, "Demo in five minutes", false) != null);
            start(carousel, "Demo in five minutes");
            Activity module = Host.follow(quickView);
            Host.waitFor(() -> shadowOf(module).getOptionsMenu() != null && StoryJobs.rightBarButton(module, 2).hasOnClickListeners());
            shadowOf(module).setCallingActivity(quickView.getComponentName()); // started for a result, as on a device
            StoryJobs.rightBarButton(module, 2).performClick();
            Host.idle();
            assertTrue(module.isFinishing());
            shadowOf(quickView).receiveResult(shadowOf(quickView).getNextStartedActivityForResult().intent, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
            Host.waitFor(() -> inDialog(String.format(quickView.getString(R.string.huddle_prerequisite_module_message), "Weekly demo clinic")) != null);

            // In her cohort's Quick View, the card of the pitch she has not uploaded yet counts its two criteria.
            Activity cohort = Host.start(com.ralrovex.saleshoodlib.utils.SHRouterUtils.INSTANCE.openHuddleEvent(quickView, 101, null, false));
            HuddleJobsTest.tapView(HuddleJobsTest.reveal(cohort, "Record your discovery opener"));
            androidx.recyclerview.widget.RecyclerView cards = Host.follow(cohort).findViewById(R.id.rvModuleCardCarousel);
            Host.waitFor(() -> {
                View card = HuddleJobsTest.find(cards, "Record your discovery opener", false);
                while (card != null && card.getParent() != cards) card = (View) card.getParent();
                return card != null && HuddleJobsTest.find(card.findViewById(R.id.vCriteria), "2", true) != null;
            });
        } finally {
            leave();
        }
    }

    /**
     * F6: the live event's row in the agenda opens Quick View at its card, locked by the video; the dialog
     * names the video, tapping it moves Quick View there, and it opens.
     */
    @Test
    public void F6_prerequisiteModulesBlockAModule() throws Exception {
        try {
            Activity event = join("ana.rivera@northwind.test", "ana-pass");
            HuddleJobsTest.tapView(HuddleJobsTest.reveal(event, "Weekly demo clinic"));
            Activity quickView = HuddleJobsTest.startInQuickView(event, "Weekly demo clinic");
            androidx.recyclerview.widget.RecyclerView carousel = quickView.findViewById(R.id.rvModuleCardCarousel);
            try {
                Host.waitFor(() -> inDialog("Demo in five minutes") != null);
            } catch (AssertionError e) {
                throw new AssertionError("no prerequisite dialog: " + dialogTexts() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            assertTrue(dialogTexts(), inDialog(String.format(quickView.getString(R.string.huddle_prerequisite_module_message), "Weekly demo clinic")) != null);
            // The dialog reads title, message, list, then Cancel.
            int[] y = java.util.stream.Stream.of(quickView.getString(R.string.huddle_has_prerequisite_module), "Complete these", "Demo in five minutes", quickView.getString(R.string.general_cancel))
                    .mapToInt(t -> { int[] at = new int[2]; inDialog(t).getLocationOnScreen(at); return at[1]; }).toArray();
            assertTrue(java.util.Arrays.toString(y), y[0] < y[1] && y[1] < y[2] && y[2] < y[3]);
            clickDialogText("Demo in five minutes");
            Host.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            Host.waitFor(() -> ((com.yarolegovich.discretescrollview.DiscreteScrollView) carousel).getCurrentItem() == 0);
            start(carousel, "Demo in five minutes");
            Activity module = Host.follow(quickView);
            assertEquals("com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity", module.getClass().getName());
        } finally {
            leave();
        }
    }

    // ---- helpers

    /** Home → Library tab → its search → the public event found by name → the event's home. */
    static Activity openPublicHuddle(String email, String password) throws Exception {
        Activity home = HuddleJobsTest.signInAs(email, password);
        if (participates()) leave();
        HuddleJobsTest.click(home, home.getString(R.string.tab_library));
        HuddleJobsTest.waitShows(home, "Product Training");
        shadowOf(home).getOptionsMenu().getItem(1).getActionView().findViewById(R.id.iconButton).performClick();
        Activity search = Host.follow(home);
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.svSearchView)).setQuery("Office Hours", true);
        View[] row = new View[1];
        Host.waitFor(() -> (row[0] = inWindow(search, PUBLIC_HUDDLE)) != null);
        HuddleJobsTest.tapView(row[0]);
        Activity event = Host.follow(search);
        assertEquals(HuddleEventHomeActivity.class, event.getClass());
        return event;
    }

    /** Joins the public event from its banner, then taps Get started: Quick View opens on the first module. */
    static Activity joinAndGetStarted(String email, String password) throws Exception {
        Activity event = join(email, password);
        String start = event.getString(R.string.general_get_started).toUpperCase();
        HuddleJobsTest.waitShows(event, start);
        HuddleJobsTest.click(event, start);
        Activity quickView = Host.follow(event);
        assertEquals(HuddleModuleQuickViewActivity.class, quickView.getClass());
        return quickView;
    }

    /** Opens the public event and joins it from its banner. */
    static Activity join(String email, String password) throws Exception {
        Activity event = openPublicHuddle(email, password);
        String join = event.getString(R.string.huddle_join_event).toUpperCase();
        HuddleJobsTest.waitShows(event, join);
        HuddleJobsTest.click(event, join);
        Host.waitFor(() -> participates());
        return event;
    }

    static View dots(Activity event) {
        android.view.MenuItem item = shadowOf(event).getOptionsMenu().getItem(1);
        View action = item.getActionView();
        if (action == null || !item.isVisible()) return null;
        View button = action.findViewById(R.id.iconButton);
        return button != null && button.isShown() ? button : null;
    }

    static boolean participates() {
        return HuddleJobsTest.get0("/api/HuddleEvent/Home/" + PUBLIC_HUDDLE_ID).contains("\"participantType\":\"self_enrolled\"");
    }

    /** Leaves the public event over HTTP, as the app's leave does, so each test starts outside it. */
    static void leave() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/api/HuddleEvent/Participate/" + PUBLIC_HUDDLE_ID).openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", "Bearer " + com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getUserManager().getAccessToken());
        c.getResponseCode();
    }

    /** Taps the Start button of the Quick View card showing the module. */
    static void start(androidx.recyclerview.widget.RecyclerView carousel, String module) {
        View view = HuddleJobsTest.find(carousel, module, false);
        while (view.getParent() != carousel) view = (View) view.getParent();
        Host.touch(view.findViewById(R.id.btnStart));
        Host.idle();
    }

    /** Taps the item of the popup menu shown last (the newest window the window manager holds). */
    @SuppressWarnings("unchecked")
    static void clickInPopup(String text) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> windows = (List<View>) field.get(global);
        View item = HuddleJobsTest.find(windows.get(windows.size() - 1), text, false);
        if (item == null) throw new AssertionError("the popup lacks " + text);
        while (!(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        int pos = list.getPositionForView(item);
        list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        Host.idle();
    }

    static void clickDialogText(String text) {
        View[] found = new View[1];
        try {
            Host.waitFor(() -> (found[0] = inDialog(text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("the dialog lacks " + text + ": " + dialogTexts());
        }
        View view = found[0];
        HuddleJobsTest.tapView(view);
    }

    /** The shown dialog's view showing the text (its lists laid out first), or null. */
    static View inDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        layOut(dialog.getWindow().getDecorView());
        return HuddleJobsTest.find(dialog.getWindow().getDecorView(), text, false);
    }

    /** The activity's view showing the text (its lists laid out first), or null. */
    static View inWindow(Activity activity, String text) {
        layOut(activity.getWindow().getDecorView());
        return HuddleJobsTest.find(activity.getWindow().getDecorView(), text, false);
    }

    static String dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null) return "no dialog";
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(dialog.getWindow().getDecorView(), out);
        return dialog.getClass().getSimpleName() + " showing=" + dialog.isShowing() + " " + out;
    }

    static void texts(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Lists squeezed to no height under Robolectric bind no rows: they get a phone screen's size. */
    static void layOut(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && (view.getHeight() == 0 || ((android.view.ViewGroup) view).getChildCount() == 0)
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getItemCount() > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) layOut(((android.view.ViewGroup) view).getChildAt(i));
        }
    }
}
