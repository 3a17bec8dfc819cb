package com.ralrovex.saleshoodlib.ui.main.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class LibraryJobsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Signs in as the rep and opens the Library tab by tapping it. */
    private static Activity library() throws Exception {
        Activity lookup = Host.follow(Host.launch());
        Activity home = Host.signIn(lookup, "ana.rivera@northwind.test", "ana-pass");
        assertEquals(HomeActivity.class, home.getClass());
        tap(home, home.getString(R.string.tab_library));
        return home;
    }

    /** Taps the first shown view holding the text (its nearest clickable ancestor). */
    static void tap(Activity activity, String text) {
        Host.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing clickable holds " + text, view != null);
        view.performClick();
        Host.idle();
    }

    /** Taps a file or folder row's icon (or thumbnail), where the library list takes taps on its items. */
    static void tapFile(Activity activity, String name) {
        View row = row(activity, name);
        View icon = row.findViewById(R.id.ivIcon);
        (icon != null && icon.getVisibility() == View.VISIBLE ? icon : row.findViewById(R.id.ivThumbnail)).performClick();
        Host.idle();
    }

    /** The list row (the RecyclerView's child) showing the name, once shown. */
    static View row(Activity activity, String name) {
        Host.waitFor(() -> find(activity.getWindow().getDecorView(), name) != null);
        View row = find(activity.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The toolbar's right-bar button at the menu index (2 main, 1 secondary), as the user taps it. */
    static View toolbarButton(Activity activity, int index) throws Exception {
        java.lang.reflect.Field field = com.ralrovex.saleshoodlib.activities.BaseActivity.class.getDeclaredField("mOptionMenu");
        field.setAccessible(true);
        android.view.Menu menu = (android.view.Menu) field.get(activity);
        return menu.getItem(index).getActionView().findViewById(R.id.iconButton);
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().trim().equals(text)) {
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

    /** C1: the Library tab shows the categories the server holds items for (the empty one is left out); a star bookmarks one. */
    @Test
    public void C1_browseLibraryCategories() throws Exception {
        Activity home = library();
        Host.waitFor(() -> Host.shows(home, "Product Training"));
        assertTrue(Host.shows(home, "Sales Playbooks"));
        assertTrue(Host.shows(home, "Onboarding"));
        assertFalse(Host.shows(home, "Archive"));
        try {
            assertFalse(row(home, "Sales Playbooks").findViewById(R.id.ivBookmark).isSelected());
            Host.touch(row(home, "Sales Playbooks").findViewById(R.id.ivBookmark));
            Host.waitFor(() -> row(home, "Sales Playbooks").findViewById(R.id.ivBookmark).isSelected());
            assertTrue(categoryBookmarkedOnServer(11));
        } finally {
            LibraryItemJobsTest.send("DELETE", "/api/Bookmark/Set?id=11&type=HuddleCategory", null);
        }
    }

    private static boolean categoryBookmarkedOnServer(int id) throws Exception {
        org.json.JSONArray categories = new org.json.JSONObject(LibraryItemJobsTest.get("/api/Library/Categories?page=1&per_page=100"))
                .getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("categoryId") == id) {
                return categories.getJSONObject(i).getBoolean("bookmarked");
            }
        }
        return false;
    }

    /** Opens the category from the Library grid, as tapped. */
    private static Activity category(String name) throws Exception {
        Activity home = library();
        tap(home, name);
        return Host.follow(home);
    }

    /** C2: a category lists its folders and its own files; a folder opens in place under the breadcrumb, which leads back up. */
    @Test
    public void C2_browseCategoryFoldersAndItems() throws Exception {
        Activity details = category("Product Training");
        Host.waitFor(() -> Host.shows(details, "Datasheets"));
        assertTrue(Host.shows(details, "Platform Overview Deck"));
        assertFalse(Host.shows(details, "Datasheet Analytics Module"));
        tapFile(details, "Datasheets");
        Host.waitFor(() -> Host.shows(details, "Datasheet Analytics Module"));
        assertTrue(Host.shows(details, "Pricing Page"));
        View file = row(details, "Datasheet Analytics Module"), pic = file.findViewById(file.findViewById(R.id.ivIcon).isShown() ? R.id.ivIcon : R.id.ivThumbnail);
        int[] picAt = new int[2], nameAt = new int[2];
        pic.getLocationInWindow(picAt);
        file.findViewById(R.id.tvName).getLocationInWindow(nameAt);
        assertTrue("gap " + (nameAt[1] - picAt[1] - pic.getHeight()), Math.abs(nameAt[1] - picAt[1] - pic.getHeight()) <= 4 * details.getResources().getDisplayMetrics().density);
        assertFalse(Host.shows(details, "Platform Overview Deck"));
        View breadcrumb = details.findViewById(R.id.navigationBoxFolder);
        assertTrue(find(breadcrumb, "Library") != null && find(breadcrumb, "Product Training") != null);
        tap(details, "Product Training");
        Host.waitFor(() -> Host.shows(details, "Platform Overview Deck"));
        assertFalse(Host.shows(details, "Datasheet Analytics Module"));
        assertTrue(find(breadcrumb, "Product Training") == null);
    }

    /** C2: a category's huddle template, path and pitch open their own screens; a file's star bookmarks it. */
    @Test
    public void C2_openCategoryHuddlesPathsAndPitches() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity home = library();
        tap(home, "Sales Playbooks");
        Activity details = Host.follow(home);
        opens(details, "Discovery Call Program", com.ralrovex.saleshoodlib.ui.huddle.HuddleHomeActivity.class);
        opens(details, "Advanced Negotiation Path", com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity.class);
        try {
            Host.touch(row(details, "Discovery Question Bank").findViewById(R.id.ivBookmark));
            Host.waitFor(() -> row(details, "Discovery Question Bank").findViewById(R.id.ivBookmark).isSelected());
            assertTrue(LibraryItemJobsTest.get("/api/Content/Preview/34").contains("\"bookmarked\":true"));
        } finally {
            LibraryItemJobsTest.send("DELETE", "/api/Bookmark/Set?id=34&type=Material", null);
        }
        details.finish();
        tap(home, "Onboarding");
        Activity onboarding = Host.follow(home);
        assertEquals(2, opens(onboarding, "Elevator Pitch Certification", com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity.class)
                .getIntent().getIntExtra("section", -1));
    }

    /** Taps the list item's picture; the screen it starts shows the item's name. */
    private static Activity opens(Activity details, String name, Class<? extends Activity> type) {
        Host.drain();
        row(details, name).findViewById(R.id.ivThumbnail).performClick();
        Activity opened = Host.start(Host.nextStarted(type));
        assertEquals(type, opened.getClass());
        Host.waitFor(() -> Host.shows(opened, name));
        opened.finish();
        return opened;
    }

    /** Opens a file of the category from its list. */
    private static Activity content(String categoryName, String fileName) throws Exception {
        Activity details = category(categoryName);
        tapFile(details, fileName);
        return Host.follow(details);
    }

    /** C3: each kind of file opens with its own preview (web view, player, image) and the Content, Comments and Information tabs. */
    @Test
    public void C3_viewContentItem() throws Exception {
        Activity home = library();
        tap(home, "Product Training");
        Activity details = Host.follow(home);
        view(details, "Platform Overview Deck", R.id.containerWebview, "Priya Shah");
        view(details, "Product Demo Walkthrough", R.id.containerMedia, "Priya Shah");
        tapFile(details, "Datasheets");
        view(details, "Pricing Page", R.id.containerExternal, "Priya Shah");
        view(details, "Datasheet Analytics Module", R.id.containerWarningView, "Ana Rivera");
        details.finish();
        tap(home, "Sales Playbooks");
        Activity playbooks = Host.follow(home);
        view(playbooks, "Objection Handling Podcast", R.id.containerMedia, "Priya Shah");
        // the audio player's controls each take their own finger: a tap on pause pauses, and seeks nowhere
        tapFile(playbooks, "Objection Handling Podcast");
        Activity podcast = Host.follow(playbooks);
        Host.waitFor(() -> Host.shows(podcast, "Objection Handling Podcast") && podcast.findViewById(R.id.containerMedia).isShown());
        View audio = com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.findType(podcast.findViewById(R.id.containerMedia), com.ralrovex.saleshoodlib.views.media.MediaAudioView.class);
        com.ralrovex.saleshoodlib.views.media.SHVideoView player = ((com.ralrovex.saleshoodlib.views.media.MediaAudioView) audio).getVideoView();
        Host.touch(audio);
        Host.waitFor(() -> player.isPlaying());
        Host.touch(audio.findViewById(R.id.btnPlay));
        assertFalse(player.isPlaying());
        assertTrue(player.getCurrentPosition() < player.getDuration() / 4);
        podcast.finish();
        tapFile(playbooks, "Competitor Notes");
        tapFile(playbooks, "2026 Battlecards");
        view(playbooks, "Battlecard Competitor A", R.id.imgContent, "Marco Keller");
    }

    /** Opens the file from the list, sees its preview and tabs, its creator and creation date (all in 2026) on the Information tab, and closes it. */
    private static void view(Activity details, String name, int preview, String creator) {
        tapFile(details, name);
        Activity content = Host.follow(details);
        Host.waitFor(() -> Host.shows(content, name) && content.findViewById(preview).isShown());
        // An image file shows the served picture (a bitmap), not the placeholder shape.
        if (preview == R.id.imgContent) Host.waitFor(() -> ((android.widget.ImageView) content.findViewById(preview)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Continue stands only on a file the browser opens, and a finger tap on it reaches the code.
        assertEquals(preview == R.id.containerExternal, content.findViewById(R.id.btnContinue).isShown());
        if (preview == R.id.containerExternal) {
            Host.touch(content.findViewById(R.id.btnContinue));
            assertTrue(Host.dialogShows(content.getString(R.string.general_no_browser_found)));
        }
        assertTrue(Host.shows(content, content.getString(R.string.tab_content)) && Host.shows(content, content.getString(R.string.tab_comments)));
        tap(content, content.getString(R.string.tab_information));
        Host.waitFor(() -> Host.shows(content, content.getString(R.string.general_by) + " " + creator));
        assertTrue(((android.widget.TextView) content.findViewById(R.id.tvCreated)).getText().toString().contains("2026"));
        content.finish();
        Host.idle();
    }

    /** C7: the Comments tab lists the file's comments; a new comment with a rating is posted and shown. */
    @Test
    public void C7_commentAndRateContent() throws Exception {
        Activity content = content("Product Training", "Platform Overview Deck");
        tap(content, content.getString(R.string.tab_comments));
        Host.waitFor(() -> Host.shows(content, "Slide 4 is the one customers remember."));
        com.ralrovex.saleshoodlib.views.rte.RichTextEditor editor = content.findViewById(R.id.rteComment);
        editor.getEditText().setText("Used it in my Tuesday demo.");
        ((android.widget.RatingBar) content.findViewById(R.id.ratingBar)).setRating(4);
        editor.findViewById(R.id.btnSend).performClick();
        Host.waitFor(() -> editor.getEditText().getText().length() == 0 && Host.shows(content, "Used it in my Tuesday demo."));
        String posted = LibraryItemJobsTest.get("/api/Content/Comments/30?page=1&per_page=20");
        assertTrue(posted.contains("Used it in my Tuesday demo.") && posted.contains("\"ratingValue\":80"));
        // The caret in loaded text of a colour off the palette: the editor goes on.
        editor.setHtmlText("<span style=\"color:#123456\">Teal note</span>");
        editor.getEditText().setSelection(2);
        editor.setHtmlText("");
        // Neither text nor rating: a warning, nothing is posted.
        ((android.widget.RatingBar) content.findViewById(R.id.ratingBar)).setRating(0);
        editor.findViewById(R.id.btnSend).performClick();
        Host.idle();
        assertEquals(content.getString(R.string.huddle_submit_with_empty_comment_or_rating_warning), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Like, then unlike, Marco's comment.
        View comment = find(content.getWindow().getDecorView(), "Slide 4 is the one customers remember.");
        while (!(comment.getTag() instanceof com.ralrovex.saleshoodlib.models.ContentComment)) comment = (View) comment.getParent();
        TextView likes = comment.findViewById(R.id.tv_like_value);
        Host.touch(comment.findViewById(R.id.container_like));
        Host.waitFor(() -> likes.getText().toString().equals("1"));
        assertTrue(LibraryItemJobsTest.get("/api/Content/Comments/30?page=1&per_page=20").contains("\"isVoted\":true"));
        Host.touch(comment.findViewById(R.id.container_like));
        Host.waitFor(() -> likes.getText().toString().equals("0"));
    }

    /** C10: the Library magnifier opens search; a submitted term lists the matching files. */
    @Test
    public void C10_searchLibrary() throws Exception {
        Activity home = library();
        Host.waitFor(() -> Host.shows(home, "Product Training"));
        // (the Library's own search box, which nothing reads, stays hidden)
        assertFalse(((View) home.findViewById(R.id.lst_categories).getParent()).findViewById(R.id.searchView).isShown());
        toolbarButton(home, 1).performClick();
        Activity search = Host.follow(home);
        androidx.appcompat.widget.SearchView box = search.findViewById(R.id.svSearchView);
        box.setQuery("Battle", false);
        Host.waitFor(() -> Host.shows(search, "See all results for \"Battle\"") && Host.shows(search, "2026 Battlecards"));
        box.setQuery("Battlecard", true);
        Host.waitFor(() -> Host.shows(search, "Battlecard Competitor A"));
        assertFalse(Host.shows(search, "Pricing Page"));
        // The type tabs above the results show their words.
        assertTrue(Host.shows(search, search.getString(R.string.library_section_folders)));
        // Opening the file shows it; the search opened again lists it as recently visited.
        Host.drain();
        tap(search, "Battlecard Competitor A");
        Activity file = Host.start(Host.nextStarted());
        assertEquals(com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class, file.getClass());
        Host.waitFor(() -> Host.shows(file, "Battlecard Competitor A"));
        file.finish();
        Activity again = Host.start(new android.content.Intent(search, search.getClass()));
        Host.waitFor(() -> Host.shows(again, search.getString(R.string.search_recently_visited_items)) && Host.shows(again, "Battlecard Competitor A"));
        // A term that matches nothing says so.
        ((androidx.appcompat.widget.SearchView) again.findViewById(R.id.svSearchView)).setQuery("Zebra", true);
        Host.waitFor(() -> Host.shows(again, again.getString(R.string.search_no_result)));

        // The filter offers the term's tags; the tag picked and applied narrows the results to the files holding it.
        ((androidx.appcompat.widget.SearchView) again.findViewById(R.id.svSearchView)).setQuery("discovery", true);
        Host.waitFor(() -> Host.shows(again, "Discovery Call Program") && Host.shows(again, "Discovery Question Bank"));
        again.findViewById(R.id.rlFilterContainer).performClick();
        Activity filter = Host.follow(again);
        tap(filter, "Stage (3+)");
        tap(filter, "Discovery (1)");
        filter.findViewById(R.id.tvApply).performClick();
        org.robolectric.Shadows.shadowOf(again).receiveResult(filter.getIntent(), org.robolectric.Shadows.shadowOf(filter).getResultCode(), org.robolectric.Shadows.shadowOf(filter).getResultIntent());
        Host.waitFor(() -> Host.shows(again, "Discovery Question Bank") && !Host.shows(again, "Discovery Call Program"));
    }
}
