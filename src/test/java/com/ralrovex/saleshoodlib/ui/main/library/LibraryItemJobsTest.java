/*
 * Drives the app under Robolectric against a local HTTP server, covering library file jobs:
 * download, bookmark and rename, delete, tag filtering, trash, and a rename seen back in its list.
 * Each test signs in through the launch and sign-in screens, then taps its way to the screen it
 * checks. It confirms each change by reading the server back through send, which uses the
 * signed-in user's bearer token. Tests that change server data undo it in a finally block, through
 * send or resetFilter, so later tests see the seeded state. Tap, find and toolbar helpers come
 * from LibraryJobsTest.
 */
package com.ralrovex.saleshoodlib.ui.main.library;

import static com.ralrovex.saleshoodlib.ui.main.library.LibraryJobsTest.find;
import static com.ralrovex.saleshoodlib.ui.main.library.LibraryJobsTest.tap;
import static com.ralrovex.saleshoodlib.ui.main.library.LibraryJobsTest.tapFile;
import static com.ralrovex.saleshoodlib.ui.main.library.LibraryJobsTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.filter.LibraryTagFilterActivity;
import com.ralrovex.saleshoodlib.ui.main.library.trash.TrashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Library items (C4-C6, C8, C9), each from the app's start through its own navigation. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1400dp")
public class LibraryItemJobsTest {
    /**
     * Runs once before any test in the class; the server must already be up at the first launch,
     * since every screen loads its data from it.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** C4: the download button hands the file to the platform's download manager, named after the file. */
    @Test
    public void C4_downloadContentFile() throws Exception {
        Activity content = content("ana.rivera@northwind.test", "ana-pass", "Product Training", "Platform Overview Deck");
        Host.waitFor(() -> shown(content, R.id.btnDownload));
        // Ana may not delete Priya's file: no trash
        Host.idle();
        // toolbarButton reads the right-bar menu by reflection, so the idle before it lets queued
        // UI work run and the menu exist.
        assertFalse(toolbarButton(content, 2).isShown());
        Host.touch(content.findViewById(R.id.btnDownload));
        Host.idle();
        DownloadManager dm = content.getSystemService(DownloadManager.class);
        DownloadManager.Request request = null;
        // Request ids are not known ahead, so ids from 0 through count + 1 are probed; unused ids
        // give null and are skipped. The last request whose title matches is kept. With two
        // requests, ids 0 to 3 are tried.
        for (long id = 0; id <= shadowOf(dm).getRequestCount() + 1; id++) {
            DownloadManager.Request r = shadowOf(dm).getRequest(id);
            // getTitle returns a CharSequence, hence contentEquals rather than equals.
            if (r != null && "Platform Overview Deck".contentEquals(shadowOf(r).getTitle())) request = r;
        }
        assertTrue("no download request", request != null);
        assertEquals("http://127.0.0.1:" + Host.PORT + "/files/docs/platform-overview.pdf", shadowOf(request).getUri().toString());
        // Only the end of the destination is compared, so whatever storage root precedes it does
        // not matter; the file name is the title plus the .pdf extension.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("RalroVex Album/Platform Overview Deck.pdf"));
        assertEquals(content.getString(R.string.general_downloading), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** C5: the star bookmarks the file; the pencil renames it (a blank name is ignored, a new one is saved and shown). */
    @Test
    public void C5_bookmarkAndRenameContentItem() throws Exception {
        Activity content = content("priya.shah@northwind.test", "priya-pass", "Sales Playbooks", "Discovery Question Bank");
        try {
            Host.waitFor(() -> shown(content, R.id.btnBookmark) && shown(content, R.id.imgEditName));
            View star = content.findViewById(R.id.btnBookmark);
            assertFalse(star.isSelected());
            Host.touch(star);
            // Waits for the star to be clickable again as well as selected before the server is
            // read back.
            Host.waitFor(() -> star.isSelected() && star.isClickable());
            assertTrue(get("/api/Content/Preview/34").contains("\"bookmarked\":true"));

            TextView name = content.findViewById(R.id.txtName);
            // The editable name field stays hidden until the pencil is tapped.
            assertFalse(name.isShown());
            Host.touch(content.findViewById(R.id.imgEditName));
            // A name of spaces only; after Done the field must still show, meaning the blank name
            // was not taken.
            name.setText("   ");
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            Host.idle();
            assertTrue(name.isShown());
            name.setText("Discovery Questions v2");
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Both text and visibility are awaited: the title view reads the new name once the
            // edit field has given way to it.
            Host.waitFor(() -> ((TextView) content.findViewById(R.id.tvDocName)).getText().toString().equals("Discovery Questions v2")
                    && content.findViewById(R.id.tvDocName).isShown());
            assertTrue(get("/api/Content/Preview/34").contains("\"name\":\"Discovery Questions v2\""));
        } finally {
            // Runs even when an assertion fails, so other tests that look for the seeded name and
            // an unbookmarked file still find them.
            send("PUT", "/api/Content/Rename/34", "{\"name\":\"Discovery Question Bank\"}");
            send("DELETE", "/api/Bookmark/Set?id=34&type=Material", null);
        }
    }

    /** C6: the right-bar trash asks to confirm; Delete removes the file on the server and closes the screen with its id. */
    @Test
    public void C6_deleteContentItem() throws Exception {
        Activity content = content("priya.shah@northwind.test", "priya-pass", "Sales Playbooks", "Objection Handling Podcast");
        // While the menu is not built, toolbarButton throws; the exception counts as not shown
        // yet, and polling goes on.
        Host.waitFor(() -> {
            try {
                return toolbarButton(content, 2).isShown();
            } catch (Exception e) {
                return false;
            }
        });
        // Tapped again until it answers (its listener comes with the content's data).
        Host.waitFor(() -> {
            try {
                Host.touch(toolbarButton(content, 2));
            } catch (Exception e) {
                // The lambda cannot throw the checked exception toolbarButton declares, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            Host.idle();
            return Host.dialogShows(content.getString(R.string.huddle_question_delete_document_message));
        });
        View delete = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), content.getString(R.string.general_delete));
        while (!delete.isClickable()) delete = (View) delete.getParent();
        delete.performClick();
        Host.waitFor(content::isFinishing);
        // The result carries the deleted file's id; the -1 default makes a missing extra fail the
        // check.
        assertEquals(36, shadowOf(content).getResultIntent().getIntExtra("KEY_DELETED_MATERIAL_ID", -1));
        assertTrue(get("/api/Trash/List?page=1&per_page=100").contains("Objection Handling Podcast"));
    }

    /** C8: the filter screen selects a tag and external-facing; Apply saves both and the Library shows the chosen tag. */
    @Test
    public void C8_filterLibraryByTags() throws Exception {
        Activity home = library("ana.rivera@northwind.test", "ana-pass");
        try {
            Activity filter = openFilter(home);
            // the search box narrows the tags; cleared, the whole list is back
            androidx.appcompat.widget.SearchView box = filter.findViewById(R.id.svSearchView);
            // The query is typed but not submitted (false); the check waits until no visible view
            // reads "Region".
            box.setQuery("disc", false);
            Host.waitFor(() -> find(filter.getWindow().getDecorView(), "Region") == null);
            box.setQuery("", false);
            Host.waitFor(() -> find(filter.getWindow().getDecorView(), "Region") != null);
            pickDiscoveryAndExternal(filter);
            tap(filter, filter.getString(R.string.general_apply));
            Host.waitFor(filter::isFinishing);
            assertTrue(get("/api/User/Preference").contains("\"showExternalContent\":true"));
            // (?s) lets . cross line breaks, and [^}]* keeps both fields in one JSON object.
            // {"id":45,"name":"x","isSelected":true} matches. If a closing brace falls between id
            // 45 and the flag, it does not match.
            assertTrue(get("/api/TagFilter/Get").matches("(?s).*\"id\":45,[^}]*\"isSelected\":true.*"));
            Host.waitFor(() -> find(home.getWindow().getDecorView(), "Discovery") != null);
        } finally {
            // Runs even on failure, so the next sign-in starts with no saved tags and external
            // content off.
            resetFilter();
        }
    }

    /** C8 rule: leaving the filter with unsaved changes asks first; Discard leaves the saved filter as it was. */
    @Test
    public void C8_unsavedFilterChangesPromptOnBack() throws Exception {
        Activity home = library("ana.rivera@northwind.test", "ana-pass");
        try {
            Activity filter = openFilter(home);
            pickDiscoveryAndExternal(filter);
            filter.onBackPressed();
            Host.idle();
            // Back with unsaved changes must not close the screen; a dialog comes up instead.
            assertFalse(filter.isFinishing());
            assertTrue(Host.dialogShows(filter.getString(R.string.filter_question_discard_tag)));
            // Clicking the dialog's btn_update button is expected to close the screen without
            // saving, as the two checks below confirm.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            Host.idle();
            assertTrue(filter.isFinishing());
            // No tag selected on the server shows the picks made before Back were never saved.
            assertFalse(get("/api/TagFilter/Get").contains("\"isSelected\":true"));
        } finally {
            resetFilter();
        }
    }

    /** C9: Library → more → Trash lists the files the user deleted. */
    @Test
    public void C9_viewTrash() throws Exception {
        Activity home = library("ana.rivera@northwind.test", "ana-pass");
        Host.waitFor(() -> Host.shows(home, "Product Training"));
        // On the Library screen the main right-bar button opens a dialog titled with the trash
        // screen's title.
        Host.touch(toolbarButton(home, 2));
        Host.idle();
        assertTrue(Host.dialogShows(home.getString(R.string.trash_screen_title)));
        View goToTrash = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnGoToTrash);
        goToTrash.performClick();
        Activity trash = Host.follow(home);
        assertEquals(TrashActivity.class, trash.getClass());
        Host.waitFor(() -> Host.shows(trash, "Old Pricing 2024"));
    }


    /** C5: a file renamed from its category's list comes back to that list under its new name. */
    @Test
    public void C5_renamedFileShowsInCategoryList() throws Exception {
        Activity home = library("priya.shah@northwind.test", "priya-pass");
        tap(home, "Sales Playbooks");
        Activity details = Host.follow(home);
        tapFile(details, "Discovery Question Bank");
        Activity content = Host.follow(details);
        try {
            Host.waitFor(() -> shown(content, R.id.imgEditName));
            // Clicked directly rather than touched; the wait before it ensures the pencil is
            // shown.
            content.findViewById(R.id.imgEditName).performClick();
            Host.idle();
            TextView name = content.findViewById(R.id.txtName);
            name.setText("Discovery Questions v3");
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            Host.waitFor(() -> Host.shows(content, "Discovery Questions v3"));
            // Back finishes the content screen, which sets the result that is then handed to the
            // list below.
            content.onBackPressed();
            Host.idle();
            // The platform hands the finished screen's result back to the list that started it.
            shadowOf(details).receiveResult(content.getIntent(), shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
            Host.waitFor(() -> Host.shows(details, "Discovery Questions v3"));
        } finally {
            // Puts the seeded name back even if the list never showed the new one.
            send("PUT", "/api/Content/Rename/34", "{\"name\":\"Discovery Question Bank\"}");
        }
    }

    // ---- helpers

    private static Activity openFilter(Activity home) {
        // The categories must be loaded before the filter bar is tapped.
        Host.waitFor(() -> Host.shows(home, "Product Training"));
        Host.touch(home.findViewById(R.id.llFilter));
        Host.idle();
        Activity filter = Host.follow(home);
        assertEquals(LibraryTagFilterActivity.class, filter.getClass());
        return filter;
    }

    /** Expands Stage, ticks Discovery and turns external-facing on. */
    private static void pickDiscoveryAndExternal(Activity filter) {
        // Discovery shows only once Stage is expanded; tap waits for the text, so this order is
        // required.
        tap(filter, "Stage");
        tap(filter, "Discovery");
        android.widget.ToggleButton toggle = filter.findViewById(R.id.toggle);
        // The toggle turns external-facing on; the following idle lets its handler run before the
        // caller goes on.
        toggle.performClick();
        Host.idle();
    }

    /** Puts the user's saved filter back as the seed has it, on the server and in the app's cache. */
    private static void resetFilter() throws Exception {
        // The server is reset first; the cache reset after it clears the selections the app still
        // holds in memory.
        send("POST", "/api/TagFilter/Save", "{\"tag_ids\":[]}");
        send("PUT", "/api/User/Preference", "{\"show_external_content\":false}");
        com.ralrovex.saleshoodlib.managers.TagFilterService.Companion.shared().resetFilters();
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Null when the layout lacks the id; isShown is also false when any ancestor is hidden.
        return v != null && v.isShown();
    }

    /** Signs in and opens the Library tab by tapping it. */
    private static Activity library(String email, String password) throws Exception {
        // Storage permissions are granted before launch so the app's permission checks pass
        // without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // launch starts the first screen, and follow returns the screen it starts in turn, which
        // signIn uses.
        Activity lookup = Host.follow(Host.launch());
        Activity home = Host.signIn(lookup, email, password);
        assertEquals(HomeActivity.class, home.getClass());
        tap(home, home.getString(R.string.tab_library));
        return home;
    }

    /** Opens the file from its category's list, as tapped. */
    private static Activity content(String email, String password, String categoryName, String fileName) throws Exception {
        Activity home = library(email, password);
        tap(home, categoryName);
        Activity details = Host.follow(home);
        tapFile(details, fileName);
        Activity content = Host.follow(details);
        // Guards that the tapped row opened a file's details and not some other screen.
        assertEquals(ContentDetailsActivity.class, content.getClass());
        return content;
    }

    /** Reads back from the stand-in server with the signed-in user's token. */
    static String get(String path) throws Exception {
        return send("GET", path, null);
    }

    static String send(String method, String path, String json) throws Exception {
        // Each call opens its own connection to the local server's port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        // The token is read at call time, so calls in finally blocks act as whichever user signed
        // in last.
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getUserManager().getAccessToken());
        // A body and content type are sent only when json is given; gets and deletes pass null.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws an IOException from getInputStream on 4xx and 5xx statuses, so
        // a failed request fails the test rather than returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
