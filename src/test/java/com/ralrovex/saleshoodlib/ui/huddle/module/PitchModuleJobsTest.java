/*
 * Robolectric tests that drive a huddle's pitch module as a user would. Each test signs in through
 * the app's launch flow, opens the cohort's event, reveals the pitch row and follows Quick View
 * into the module screen. It then taps through recording, privacy, likes, sharing, reviewing or
 * the leaderboard. The view helpers walk the view tree and scroll RecyclerViews row by row,
 * because only bound rows exist as views. The HTTP helpers call the local server at Host.PORT with
 * the signed-in user's access token, so they only work after signIn; tests use them to set up
 * state and to check what the server holds after each tap.
 */
package com.ralrovex.saleshoodlib.ui.huddle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.HuddleEventModulePitchLeaderboardActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.ShareMyPitchActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.record.PitchModuleRecordActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Pitch modules of huddles (G12–G16), each from the app's start through its own navigation. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp", shadows = {PitchJobsTest.DeviceRecorder.class, PitchJobsTest.DeviceStorage.class})
public class PitchModuleJobsTest {
    // COHORT is matched on the home screen before leaving it, and PITCH is matched in the event
    // agenda and on the module screen.
    private static final String COHORT = "Discovery Call Program - Q4 Cohort";
    private static final String PITCH = "Record your discovery opener";

    // Runs once per class, before any test, because sign-in and every HTTP helper address this
    // server.
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * G12: the participant taps record, is asked for camera and microphone, records a take over the
     * module's slides and uploads it; the upload service sends it through S3 and creates the submission.
     */
    @Test
    public void G12_recordAndSubmitAPitch() throws Exception {
        Activity home = signIn("ana.rivera@northwind.test", "ana-pass");
        // The server answers the literal text null when the user has no submission; otherwise that
        // submission is deleted so the module shows its record button again.
        String mine = get(MY_PITCH).trim();
        if (!"null".equals(mine)) {
            send("DELETE", "/api/HuddleEvent/PitchSubmission/216/" + JsonParser.parseString(mine).getAsJsonObject().get("id").getAsInt(), "{}");
        }
        PitchJobsTest.cameras();
        Activity module = openPitchModule(home);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Denying both permissions and flagging the camera rationale makes the record tap show the
        // explanation dialog, not the recorder.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        tapView(waitForView(module, R.id.btnRecordPitch));
        assertTrue(Host.dialogShows(module.getString(R.string.mesage_get_camera_and_microphone)));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // Pressing the dialog's button led to a permission request; it is read back here so that
        // its own code and permissions can be answered.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(module).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Robolectric shows no system prompt, so the result is delivered by hand; 0 is
        // PackageManager.PERMISSION_GRANTED, one entry per requested permission.
        module.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Host.idle();

        // The module starts the recorder for a result; the test launches that intent itself and
        // later hands the recorder's result back.
        android.content.Intent open = shadowOf(module).getNextStartedActivityForResult().intent;
        assertEquals(PitchModuleRecordActivity.class.getName(), open.getComponent().getClassName());
        Activity recorder = Host.start(open);
        PitchJobsTest.recordATake(recorder);
        recorder.findViewById(R.id.btnUpload).performClick();
        Host.idle();
        assertTrue(recorder.isFinishing());
        // Without this hand-off the module never learns the take was accepted and starts no
        // upload.
        shadowOf(module).receiveResult(open, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        // The module reacts by starting the upload service with type PitchModule. The test builds
        // the service, runs one start command and waits for it to stop itself, which marks the end
        // of the upload.
        android.content.Intent service = shadowOf(app).getNextStartedService();
        assertEquals("PitchModule", service.getStringExtra("KEY_VIDEO_UPLOAD_TYPE"));
        android.app.Service uploads = org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class, service).create().startCommand(0, 1).get();
        Host.waitFor(() -> shadowOf(uploads).isStoppedBySelf());
        assertEquals(module.getString(R.string.upload_service_pitch_uploaded), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server holds her submission with the recorded take as its video.
        String video = JsonParser.parseString(get(MY_PITCH)).getAsJsonObject().getAsJsonObject("content").get("url").getAsString();
        // Reading the stored video's bytes proves the uploaded file is the recorded take, not
        // merely that a submission exists.
        try (InputStream in = new URL(video).openStream()) {
            org.junit.Assert.assertArrayEquals(PitchJobsTest.TAKE, in.readAllBytes());
        }
        // The module reloads with the submission: the submitter's own controls show.
        waitShows(module, module.getString(R.string.pitch_keep_my_pitch_private));
        // "Record again" asks first; confirming opens the recorder again.
        click(module, module.getString(R.string.pitch_record_again));
        Host.waitFor(() -> Host.dialogShows(module.getString(R.string.pitch_record_again_warning_msg)));
        // In this confirmation dialog the confirming action is the view with id btnNegative.
        tapView(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        assertEquals(PitchModuleRecordActivity.class.getName(), shadowOf(module).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** G13: the submitter keeps the pitch private, likes it, then deletes it; the server holds each change. */
    @Test
    public void G13_manageMyPitchSubmission() throws Exception {
        Activity home = signIn("ana.rivera@northwind.test", "ana-pass");
        // ensureMyPitch leaves the submission public, so the privacy toggle checked below starts
        // unchecked.
        int id = ensureMyPitch();
        Activity module = openPitchModule(home);
        String keep = module.getString(R.string.pitch_keep_my_pitch_private);
        waitShows(module, keep);
        // The criteria row opens the sheet listing the module's score criteria.
        tapView(waitForView(module, R.id.vCriteria));
        // The sheet lists the module's criteria by name; both must show before it is dismissed, so
        // that later taps reach the module.
        Host.waitFor(() -> Host.dialogShows("Clarity") && Host.dialogShows("Curiosity"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        Host.idle();

        android.widget.CompoundButton toggle = module.findViewById(R.id.privateToggle);
        assertTrue(!toggle.isChecked());
        tapView(toggle);
        // get0 returns an empty string on a failed request, so the poll keeps retrying instead of
        // failing at once.
        Host.waitFor(() -> get0(MY_PITCH).contains("\"isPrivate\":true"));

        tapView(waitForView(module, R.id.btnLike));
        Host.waitFor(() -> get0(MY_PITCH).contains("\"isLiked\":true"));
        waitShows(module, "1 " + module.getString(R.string.general_like_plural));

        tapView(waitForView(module, R.id.btnDelete));
        Host.waitFor(() -> Host.dialogShows(module.getString(R.string.pitch_delete_confirm)));
        clickInDialog(module.getString(R.string.general_delete));
        // After deletion the endpoint answers the literal null again.
        Host.waitFor(() -> "null".equals(get0(MY_PITCH).trim()));
        // The module reloads without the submission: the record button is back.
        waitForView(module, R.id.btnRecordPitch);
        // The id is matched with its trailing comma so that, for example, id 45 does not match an
        // entry with id 450.
        assertTrue(!get("/api/HuddleEvent/PitchLeaderboard/216").contains("\"id\":" + id + ","));
    }

    /** G14: the submitter picks a colleague among the recipients and shares the pitch; the screen lists who it is shared with. */
    @Test
    public void G14_shareMyPitch() throws Exception {
        Activity home = signIn("ana.rivera@northwind.test", "ana-pass");
        int id = ensureMyPitch();
        Activity module = openPitchModule(home);
        waitShows(module, module.getString(R.string.pitch_share_my_pitch));
        tapView(waitForView(module, R.id.btnShareMyPitch));
        // The share screen is the activity the module started in response to the tap.
        Activity share = Host.follow(module);
        assertEquals(ShareMyPitchActivity.class, share.getClass());

        tapView(waitForView(share, R.id.searchViewRecipients));
        waitShows(share, "Priya Shah");
        click(share, "Priya Shah");
        tapView(waitForView(share, R.id.textDone));
        // After one recipient is picked and Done is tapped, the screen shows the count (1/1).
        waitShows(share, "(1/1)");
        ((TextView) share.findViewById(R.id.textMessage)).setText("Have a look at my opener");
        tapView(share.findViewById(R.id.btnShare));

        Host.waitFor(share::isFinishing);
        assertTrue(get("/api/HuddleEvent/PitchSharedWith/216/" + id).contains("Priya Shah"));
        // three more colleagues (over HTTP): past three recipients the card offers "See all", which lists everyone
        send("POST", "/api/HuddleEvent/PitchShare/216/" + id, "{\"user_ids\":[2,4,5]}");
        // Handing the share screen's result back makes the module reload its shared-with card.
        shadowOf(module).receiveResult(shadowOf(module).getNextStartedActivityForResult().intent,
                shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        waitShows(module, "Priya Shah");
        tapView(waitForView(module, R.id.textViewAll));
        Activity all = Host.follow(module);
        assertEquals(com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.SharedWithListActivity.class, all.getClass());
        for (String name : new String[] {"Priya Shah", "Marco Keller", "Ben Okafor", "Gina Lopez"}) waitShows(all, name);
    }

    /**
     * G15: a participant opens a peer's pitch from the leaderboard and reviews it (score per criterion
     * and a comment), then replies to another grader's review.
     */
    @Test
    public void G15_reviewSomeonesPitch() throws Exception {
        Activity module = openPitchModule(signIn("ana.rivera@northwind.test", "ana-pass"));
        waitShows(module, PITCH);
        // Index 1 is the module's own action, which for the pitch module opens the leaderboard.
        tapView(toolbarButton(module, 1));
        Activity board = Host.follow(module);
        waitShows(board, "Ben Okafor");
        click(board, "Ben Okafor");
        Activity detail = Host.follow(board);
        assertEquals(PitchSubmissionDetailActivity.class, detail.getClass());
        String review = detail.getString(R.string.pitch_review_this_pitch);
        waitShows(detail, review);
        // The score detail only shows once the pitch already has reviews, so the reply step below
        // has a review to answer.
        waitShows(detail, detail.getString(R.string.pitch_score_detail)); // the pitch has been reviewed
        click(detail, review);
        Host.waitFor(() -> Host.dialogShows("Curiosity"));
        View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> bars = all(sheet, android.widget.SeekBar.class);
        // One seek bar per criterion. The test assumes the bars appear in criterion order, so 8
        // and 6 are checked as scores of criterion ids 1 and 2.
        assertEquals(2, bars.size());
        ((android.widget.SeekBar) bars.get(0)).setProgress(8);
        ((android.widget.SeekBar) bars.get(1)).setProgress(6);
        ((TextView) all(sheet, android.widget.EditText.class).get(0)).setText("Strong opener, ask one more question.");
        // Idling lets the sheet's listeners take in the new progress and text before Submit reads
        // them.
        Host.idle();
        tapView(sheet.findViewById(R.id.btnSubmit));

        Host.waitFor(() -> get0("/api/HuddleEvent/PitchReview/216/450").contains("Strong opener, ask one more question."));
        String reviews = get("/api/HuddleEvent/PitchReview/216/450");
        // The whole review JSON is the failure message, so a mismatch shows what the server
        // actually stored.
        assertTrue(reviews, reviews.contains("\"pitch_module_review_criterium_id\":1,\"score\":8")
                && reviews.contains("\"pitch_module_review_criterium_id\":2,\"score\":6"));
        waitShows(detail, "Strong opener, ask one more question.");

        // She answers Marco's review of the pitch; the reply is held beneath it.
        View marco = rowOf(detail, "Strong opener, slow down a little.");
        tapView(marco.findViewById(R.id.btnReply));
        // A one-slot array lets the polling lambda hand the found box out, since a lambda cannot
        // assign a local variable.
        View[] box = new View[1];
        Host.waitFor(() -> (box[0] = replyBox(detail)) != null);
        // the box takes focus (a moment after it opens) before she types
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        String reply = "Agreed, the pause after the question helps.";
        ((TextView) box[0].findViewById(R.id.editor)).setText(reply);
        tapView(box[0].findViewById(R.id.btnSend));
        Host.waitFor(() -> get0("/api/HuddleEvent/PitchReview/216/450").contains(reply));
        JsonObject held = null;
        // Keeps the last review whose message contains "slow down"; replies sit inside that
        // review's JSON, so its text must contain the reply.
        for (com.google.gson.JsonElement e : JsonParser.parseString(get("/api/HuddleEvent/PitchReview/216/450")).getAsJsonObject().getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("message").getAsString().contains("slow down")) held = e.getAsJsonObject();
        }
        assertTrue(String.valueOf(held), held != null && held.toString().contains(reply));
        waitShows(detail, reply);

        // Ben's review of her demo (three criteria, 7 6 6) names each criterion and shows its mean with one decimal.
        Activity demo = Host.start(com.ralrovex.saleshoodlib.utils.SHRouterUtils.INSTANCE.openPitchSubmissionDetail(detail, 102, 222, 1, null, false));
        // The mean of 7, 6 and 6 is 19 / 3 = 6.333…, which one decimal makes 6.3 / 10. The
        // criterion name and the score must both sit in the row holding that review's message.
        assertTrue(find(rowOf(demo, "Clear story, land the close."), "Close") != null && find(rowOf(demo, "Clear story, land the close."), "6.3 / 10") != null);
    }

    /** The list row (a direct child of the screen's list) that shows the text, scrolled to. */
    static View rowOf(Activity activity, String text) {
        // The text must lie inside a RecyclerView row. The climb stops at the first parent that is
        // a RecyclerView, so the returned view is a whole row.
        waitShows(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) view = scrollTo(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The reply box the detail screen's list opened, scrolled to. */
    static View replyBox(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvContent);
        // Per adapter position, the bound rows are checked for a shown reply-box holder. Then the
        // list scrolls one position further and idles so new rows bind. Null after the last
        // position lets the caller's wait try again.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(c));
                if (h instanceof com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.ReplyBoxViewHolder && h.itemView.isShown()) return h.itemView;
            }
            list.scrollToPosition(i);
            Host.idle();
        }
        return null;
    }

    /** G16: the pitch module's leaderboard lists the participants who submitted. */
    @Test
    public void G16_seePitchLeaderboard() throws Exception {
        Activity module = openPitchModule(signIn("ana.rivera@northwind.test", "ana-pass"));
        waitShows(module, PITCH);
        tapView(toolbarButton(module, 1));
        Activity board = Host.follow(module);
        assertEquals(HuddleEventModulePitchLeaderboardActivity.class, board.getClass());
        waitShows(board, "Ben Okafor");
        // his reviewed pitch shows its average score
        String score = JsonParser.parseString(get("/api/HuddleEvent/PitchLeaderboard/216")).getAsJsonObject().getAsJsonObject("leader").get("displayScore").getAsString();
        waitShows(board, score + " / 10");
        // The filter sheet is recognised by its Apply button text.
        tapView(board.findViewById(R.id.btnFilter));
        Host.waitFor(() -> Host.dialogShows(board.getString(R.string.general_apply)));
    }

    // ---- the user's way there

    static Activity signIn(String email, String password) throws Exception {
        // Granting these up front keeps permission prompts from interrupting the flows; G12 later
        // denies camera and microphone itself.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launches the app, follows the screen it opens and signs in there; the returned activity
        // is what openPitchModule treats as home.
        return Host.signIn(Host.follow(Host.launch()), email, password);
    }

    /**
     * The cohort's event home (through the intent the app's router builds for a tap on the cohort: Home's
     * dashboard changes under other test classes in the same JVM) → its agenda → Quick View → the pitch module.
     */
    static Activity openPitchModule(Activity home) throws Exception {
        // Waiting for the cohort name ensures the home screen has loaded its data before the event
        // is opened.
        waitShows(home, COHORT);
        Activity event = Host.start(com.ralrovex.saleshoodlib.utils.SHRouterUtils.INSTANCE.openHuddleEvent(home, 101, null, false));
        View row = reveal(event, PITCH);
        tapView(row);
        // Tapping the row leads to the Quick View screen; starting the module from there gives the
        // module activity.
        return Host.follow(com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.startInQuickView(event, PITCH));
    }

    /** Scrolls the huddle home's list until the text shows. */
    static View reveal(Activity huddleHome, String text) {
        // The adapter is polled until it has items, since the agenda loads from the server after
        // the screen starts.
        RecyclerView list = huddleHome.findViewById(R.id.content);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The text is looked for before each scroll, so a row already on screen is found without
        // moving the list. The final check covers the row bound by the last scroll.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = find(list, text);
            if (found != null) return found;
            list.scrollToPosition(i);
            Host.idle();
        }
        View found = find(list, text);
        // The failure lists every text on the screen to show what the agenda held instead.
        if (found == null) throw new AssertionError("list lacks " + text + ": " + Host.texts(huddleHome));
        return found;
    }

    // Each poll checks the visible texts first and otherwise scrolls through the lists. On timeout
    // the error is rethrown with the screen's texts.
    static void waitShows(Activity activity, String text) {
        try {
            Host.waitFor(() -> Host.shows(activity, text) || scrollTo(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        }
    }

    /** Taps a view as a finger does: the nearest clickable view holding it gets the click. */
    static void tapView(View view) {
        // A CompoundButton toggles in its own click handling without an OnClickListener, so it is
        // clicked directly instead of climbing.
        if (view instanceof android.widget.CompoundButton) {
            view.performClick();
            Host.idle();
            return;
        }
        // Climbs from the view to the nearest ancestor with a click listener, the way a touch
        // lands on the clickable container around a label.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap", view);
        view.performClick();
        Host.idle();
    }

    static void click(Activity activity, String text) {
        // Text already on screen is used first; scrolling is the fallback, and a miss fails with
        // the screen's texts.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) view = scrollTo(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("not shown: " + text + " in " + Host.texts(activity));
        tapView(view);
    }

    /** Scrolls the lists of the screen, row by row, until one shows the text. */
    static View scrollTo(View root, String text) {
        // Lists are visited in tree order, and each is scrolled through every adapter position.
        // The first match in any list wins; null means no list holds the text.
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Host.idle();
                View found = find(list, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void lists(View view, List<RecyclerView> out) {
        // Hidden or invisible subtrees are skipped, so a list inside a hidden view is never
        // scrolled.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // The match is a substring match, so searching "Clarity" also finds a label such as "Clarity:
    // 8". It is depth-first, returns the first match in child order and skips views that are not
    // VISIBLE.
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<View> all(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        // Unlike find, this collects views regardless of visibility; callers filter by isShown
        // when that matters.
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static View waitForView(Activity activity, int id) {
        // A one-slot array carries the found view out of the polling lambda.
        View[] found = new View[1];
        try {
            Host.waitFor(() -> {
                View v = activity.findViewById(id);
                // A missing or hidden view triggers a scroll pass before the next poll, so views
                // in rows not yet bound can appear.
                if (v == null || !v.isShown()) {
                    scrollToView(activity.getWindow().getDecorView(), id);
                    return false;
                }
                found[0] = v;
                return true;
            });
        } catch (AssertionError e) {
            // Names the id by its resource entry name, so the failure reads like the layout rather
            // than a number.
            throw new AssertionError("no " + activity.getResources().getResourceEntryName(id) + " in " + Host.texts(activity));
        }
        return found[0];
    }

    static void scrollToView(View root, int id) {
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Host.idle();
                View v = list.findViewById(id);
                // Stops at the first position where the id is shown, so the view stays on screen
                // for the caller's next check.
                if (v != null && v.isShown()) return;
            }
        }
    }

    /** Taps the button of the dialog shown last that holds the text (its title may hold it too). */
    static void clickInDialog(String text) {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only Buttons are searched, taking the first in tree order whose text contains the given
        // text.
        View v = all(root, android.widget.Button.class).stream()
                .filter(b -> ((TextView) b).getText().toString().contains(text)).findFirst().orElse(null);
        assertNotNull("the dialog lacks " + text, v);
        tapView(v);
    }

    /**
     * A button of the module screen's right action bar (0 module list, 1 the module's own action, 2 next
     * module). The screen sets the bar up from each module reply; under Robolectric the first reply is
     * handled while the activity is being set up, before its options menu exists, so the user pulls the
     * screen to refresh (the module loads again) before using the bar.
     */
    static View toolbarButton(Activity activity, int index) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it reloads the module without simulating a swipe gesture.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        androidx.appcompat.widget.Toolbar[] bar = new androidx.appcompat.widget.Toolbar[1];
        // The poll needs the toolbar to exist and its menu to hold more than index items (index 1
        // needs at least two). The item's iconButton must also have a click listener, which marks
        // the bar as set up from the reloaded module.
        Host.waitFor(() -> (bar[0] = toolbar(activity.getWindow().getDecorView())) != null && bar[0].getMenu().size() > index
                && bar[0].getMenu().getItem(index).getActionView().findViewById(R.id.iconButton).hasOnClickListeners());
        return bar[0].getMenu().getItem(index).getActionView().findViewById(R.id.iconButton);
    }

    static androidx.appcompat.widget.Toolbar toolbar(View root) {
        // Depth-first; the first Toolbar found in child order is returned.
        if (root instanceof androidx.appcompat.widget.Toolbar) return (androidx.appcompat.widget.Toolbar) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar in = toolbar(((ViewGroup) root).getChildAt(i));
                if (in != null) return in;
            }
        }
        return null;
    }

    // ---- the signed-in user's data on the stand-in server

    private static final String MY_PITCH = "/api/HuddleEvent/PitchSubmission/216/1";

    /**
     * Ana's submission to the pitch module: made over HTTP when she has none (a video uploaded
     * through the S3 form, its key set, then the submission), as the app's upload does.
     */
    static int ensureMyPitch() throws Exception {
        // Ends on a submission that always exists and is public, so tests relying on it start from
        // the same state whatever earlier tests left.
        String mine = get(MY_PITCH).trim();
        if (!"null".equals(mine)) {
            JsonObject s = JsonParser.parseString(mine).getAsJsonObject();
            if (s.get("isPrivate").getAsBoolean()) {
                // A private submission is made public, because G13 expects the privacy toggle
                // unchecked.
                send("PUT", "/api/HuddleEvent/PitchSubmissionPrivacy/216/" + s.get("id").getAsInt(), "{\"is_private\":false}");
            }
            return s.get("id").getAsInt();
        }
        // The new submission has one item whose video is the asset just uploaded; the response's
        // id is returned.
        JsonObject s = JsonParser.parseString(send("POST", "/api/HuddleEvent/PitchSubmission/216",
                "{\"items\":[{\"video_asset_ids\":[" + uploadTake() + "]}]}")).getAsJsonObject();
        return s.get("id").getAsInt();
    }

    /** The signed-in user's take, uploaded as the app's upload does: through the S3 form, then its key set; answers its asset id. */
    public static int uploadTake() throws Exception {
        byte[] video = "opener video".getBytes(StandardCharsets.UTF_8);
        // The server is asked for direct-upload parameters for a 12-byte file (the UTF-8 length of
        // the text above). It answers with an asset id, form fields and the bucket endpoint.
        JsonObject params = JsonParser.parseString(send("POST", "/api/Asset/S3DirectUploadParams",
                "{\"file_name\":\"opener.mp4\",\"content_type\":\"video/mp4\",\"file_size\":" + video.length + "}")).getAsJsonObject();
        int asset = params.get("asset_id").getAsInt();
        // The nanosecond time makes the multipart boundary unlikely to occur inside the body.
        String boundary = "----pitch" + System.nanoTime();
        java.io.ByteArrayOutputStream form = new java.io.ByteArrayOutputStream();
        // Every policy field from the server goes into the form before the file part; S3 POST
        // uploads ignore fields placed after the file.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : params.getAsJsonObject("params").entrySet()) {
            form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue().getAsString() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"opener.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(video);
        form.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection s3 = (HttpURLConnection) new URL(params.get("s3_bucket_endpoint").getAsString()).openConnection();
        s3.setDoOutput(true);
        s3.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        s3.getOutputStream().write(form.toByteArray());
        // Anything but 201 fails the test; on 201 the Location header names where the object was
        // stored.
        assertEquals(201, s3.getResponseCode());
        String location = s3.getHeaderField("Location");
        // Recording the stored location as the asset's file path completes the asset, as the app's
        // own upload does.
        send("PUT", "/api/Asset/S3Key/" + asset, "{\"file_path\":\"" + location + "\"}");
        return asset;
    }

    public static String send(String method, String path, String json) throws Exception {
        // The bearer token comes from the app's user manager, so this only works after sign-in has
        // stored a token.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getUserManager().getAccessToken());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Any status of 300 or more fails with the method, path and code, before the body is read.
        if (c.getResponseCode() >= 300) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads back from the stand-in server with the signed-in user's token. */
    static String get(String path) throws Exception {
        // A plain GET with the signed-in user's token; a 4xx or 5xx response makes getInputStream
        // throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppManager.getInstance().getUserManager().getAccessToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Swallows any failure and returns an empty string, so polling conditions built on contains
    // stay false and retry.
    static String get0(String path) {
        try {
            return get(path);
        } catch (Exception e) {
            return "";
        }
    }
}
