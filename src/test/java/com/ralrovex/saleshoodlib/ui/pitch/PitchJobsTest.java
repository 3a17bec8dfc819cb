package com.ralrovex.saleshoodlib.ui.pitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Certification pitches (E1–E7), reached from Home's dashboard; the device's camera, recorder and storage are played by shadows. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {PitchJobsTest.DeviceRecorder.class, PitchJobsTest.DeviceStorage.class})
public class PitchJobsTest {
    static final String PITCH = "Elevator Pitch Certification";

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Signs in and returns Home; camera, microphone and storage granted as a user grants them. */
    public static Activity home(String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity lookup = Host.follow(Host.launch());
        if (!email.startsWith("ben.")) return Host.signIn(lookup, email, password);
        // Ben's provider signs in through the device browser, whose page redirects to the app's link.
        ((TextView) lookup.findViewById(R.id.etEmail)).setText(email);
        Host.drain();
        lookup.findViewById(R.id.btnNext).performClick();
        android.content.Intent browser = Host.nextStarted();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(browser.getDataString()), "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(post.getHeaderField("Location")));
        link.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        Host.start(link);
        Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity.class));
        return Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.main.HomeActivity.class));
    }

    /** The shown text views whose text contains the text. */
    public static List<TextView> find(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View view, String text, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    /** Waits for the text, then clicks the list row that shows it, as a finger on the row does. */
    public static void clickRow(Activity activity, String text) {
        View[] root = new View[1];
        try {
            Host.waitFor(() -> (root[0] = rootShowing(activity, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no row shows " + text + "; fragments show " + fragmentTexts(activity), e);
        }
        clickRow(root[0], text);
    }

    /** The window, or the view of a fragment (pages of pagers included), that shows the text. */
    public static View rootShowing(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            fragmentViews(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), roots);
        }
        for (View root : roots) {
            layOutEmptyLists(root);
            if (!find(root, text).isEmpty()) return root;
        }
        return null;
    }

    /**
     * Lists squeezed to no height (the Home page layouts leave their pagers no room under
     * Robolectric) bind no rows; they get a phone screen's size, so their rows exist to be tapped.
     */
    public static void layOutEmptyLists(View view) {
        if (view instanceof RecyclerView && view.getHeight() == 0 && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) layOutEmptyLists(g.getChildAt(i));
        }
    }

    private static void fragmentViews(androidx.fragment.app.FragmentManager fm, List<View> out) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f.getView() != null && f.isVisible()) out.add(f.getView());
            if (f.isAdded()) fragmentViews(f.getChildFragmentManager(), out);
        }
    }

    public static String fragmentTexts(Activity activity) {
        StringBuilder b = new StringBuilder();
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            List<View> roots = new ArrayList<>();
            fragmentViews(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), roots);
            for (View r : roots) b.append(find(r, "").stream().map(t -> t.getText().toString()).collect(java.util.stream.Collectors.toList()));
        }
        return b.toString();
    }

    /** In the dialog shown last, clicks the list row that shows the text. */
    public static void clickDialogRow(String text) {
        clickRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void clickRow(View root, String text) {
        Host.waitFor(() -> !find(root, text).isEmpty());
        View view = find(root, text).get(0);
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int pos = list.getPositionForView(view);
            list.performItemClick(view, pos, list.getItemIdAtPosition(pos));
        } else {
            view.performClick();
        }
        Host.idle();
    }

    /** Waits for the text, then clicks the view showing it, or the nearest clickable parent. */
    public static void clickText(Activity activity, String text) {
        View[] root = new View[1];
        try {
            Host.waitFor(() -> (root[0] = rootShowing(activity, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing shows " + text + "; window shows " + Host.texts(activity) + "; fragments show " + fragmentTexts(activity), e);
        }
        View view = find(root[0], text).get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Host.idle();
    }

    /** Whether the window or a fragment shows the text (lists laid out as on a phone screen). */
    public static boolean shows(Activity activity, String text) {
        return rootShowing(activity, text) != null;
    }

    /** Clicks the view showing the text in the dialog shown last. */
    public static void clickDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text).get(0);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Host.idle();
    }

    /** What the stand-in server answers the signed-in user for the path (read back over HTTP). */
    public static String serverGet(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer "
                + com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getUserManager().getAccessToken());
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).replace(" ", "");
        }
    }

    // ---------------------------------------------------------------- reaching the pitch

    /**
     * Home → the dashboard page (to-do, or completed) → the pitch's row, scrolled to and tapped as
     * a user does (the pitch's name may also stand on Home's "continue" card: the row is meant).
     */
    static Activity openPitch(String email, String password, String pitchName, boolean completed) throws Exception {
        Activity home = home(email, password);
        if (completed) home.findViewById(R.id.btnCompleted).performClick();
        tapDashboardRow(home, completed
                ? com.ralrovex.saleshoodlib.ui.main.dashboard.completed.DashboardCompletedPageFragment.class
                : com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageFragment.class, pitchName);
        Activity pitch = Host.start(Host.nextStarted(PitchDetailActivity.class));
        Host.waitFor(() -> Host.shows(pitch, pitch.getString(R.string.tab_review)));
        return pitch;
    }

    /**
     * On Home's dashboard page of that type, scrolls to the row showing the text and taps it. The
     * page's replies (its reload on resume, the next page asked for when the last row binds) lay the
     * list out again, dropping the rows scrolled to: the row is found again and tapped in one step.
     */
    public static void tapDashboardRow(Activity home, Class<? extends androidx.fragment.app.Fragment> type, String text) {
        View[] page = new View[1];
        Host.waitFor(() -> (page[0] = pageView(home, type)) != null && scrollTo(page[0], text));
        Host.drain();
        assertTrue(scrollTo(page[0], text));
        View row = find(page[0].findViewById(R.id.rvCalendar), text).get(0);
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
    }

    static Activity openPitch(String email, String password) throws Exception {
        return openPitch(email, password, PITCH, false);
    }

    private static View pageView(Activity home, Class<? extends androidx.fragment.app.Fragment> type) {
        androidx.fragment.app.Fragment f = fragmentOf(((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager(), type);
        return f == null ? null : f.getView();
    }

    private static androidx.fragment.app.Fragment fragmentOf(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            if (f.isAdded()) {
                androidx.fragment.app.Fragment inner = fragmentOf(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Scrolls the page's list row by row, as a user does, until a row shows the text. */
    private static boolean scrollTo(View page, String text) {
        return scrollsTo(page.findViewById(R.id.rvCalendar), text);
    }

    /** Scrolls the list row by row (laid out on a phone screen's size), as a user does, until a row shows the text. */
    static boolean scrollsTo(RecyclerView rv, String text) {
        int count = rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 1080), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 1920), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
            if (!find(rv, text).isEmpty()) return true;
        }
        return false;
    }

    /** The tab fragment of the pitch screen that is of the type. */
    @SuppressWarnings("unchecked")
    static <T> T tab(Activity pitch, Class<T> type) {
        Object[] found = new Object[1];
        Host.waitFor(() -> (found[0] = fragmentOf(((androidx.fragment.app.FragmentActivity) pitch).getSupportFragmentManager(), type)) != null
                && ((androidx.fragment.app.Fragment) found[0]).getView() != null);
        return (T) found[0];
    }

    // ---------------------------------------------------------------- the device's camera

    /** The bytes the device's encoder writes for a recorded take (an MP4 header and frames). */
    public static final byte[] TAKE = ("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom" + "frames of the recorded pitch ".repeat(64))
            .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

    /** The device's video recorder: what it records lands in the output file when the take stops. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class DeviceRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        @org.robolectric.annotation.Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), TAKE);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /** The device's storage: the space the recorder may use. */
    @org.robolectric.annotation.Implements(android.os.storage.StorageManager.class)
    public static class DeviceStorage extends org.robolectric.shadows.ShadowStorageManager {
        @org.robolectric.annotation.Implementation
        protected java.util.UUID getUuidForPath(java.io.File path) {
            return android.os.storage.StorageManager.UUID_DEFAULT;
        }

        @org.robolectric.annotation.Implementation
        protected long getAllocatableBytes(java.util.UUID uuid) {
            return 8L * 1024 * 1024 * 1024;
        }
    }

    /** A phone's two cameras (back and front) with their 720p recording profiles. */
    public static void cameras() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        for (int id = 0; id < 2; id++) {
            android.media.CamcorderProfile p = org.robolectric.shadows.ShadowCamcorderProfile.createProfile(0, android.media.CamcorderProfile.QUALITY_720P,
                    android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 4_000_000, 30, 1280, 720,
                    android.media.MediaRecorder.AudioEncoder.AAC, 128_000, 44_100, 2);
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, android.media.CamcorderProfile.QUALITY_720P, p);
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, android.media.CamcorderProfile.QUALITY_HIGH, p);
        }
    }

    /**
     * In the recorder: the camera surfaces come up, the user taps record, waits out the countdown
     * and a few seconds of pitch, pauses, and taps review; the recorded take is then shown for
     * upload.
     */
    public static void recordATake(Activity recorder) {
        recordATake(recorder, -1);
    }

    /** The upload service runs the take once while the server cannot be reached, and gives up. */
    static void uploadFails(android.content.Intent service) {
        Host.serverUnreachable(true);
        try {
            android.app.Service failing = org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class, service).create().startCommand(0, 1).get();
            Host.waitFor(() -> shadowOf(failing).isStoppedBySelf());
        } finally {
            Host.serverUnreachable(false);
        }
    }

    /** The same, the user first picking the record mode at that place of the mode carousel (-1: as it is). */
    static void recordATake(Activity recorder, int mode) {
        for (int id : new int[]{R.id.surfaceView, R.id.surfaceFaceView}) {
            android.view.SurfaceView surface = recorder.findViewById(id);
            shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, 1080, 1920);
        }
        Host.idle();
        View record = recorder.findViewById(R.id.btnRecord);
        Host.waitFor(() -> record.getVisibility() == View.VISIBLE && record.isEnabled()
                && org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId() >= 0);
        if (mode >= 0) {
            // once the recorder has put up the pitch's slides (and its starting mode)
            Host.waitFor(() -> com.ralrovex.saleshoodlib.ui.main.stories.StoryJobs.recordInfo(recorder).hasDisplaySlides());
            ((androidx.viewpager.widget.ViewPager) recorder.findViewById(R.id.pagerMode)).setCurrentItem(mode, false);
            Host.idle();
        }
        record.performClick();
        // The countdown, then at least PAUSE_RECORDING_THRESHOLD seconds of recording bring the pause button back.
        assertFalse("recording did not start", record.getVisibility() == View.VISIBLE);
        waitLong(() -> record.getVisibility() == View.VISIBLE && record.isEnabled()
                && recorder.findViewById(R.id.ltRecordingProgress).isShown(), 30_000);
        record.performClick();
        View review = recorder.findViewById(R.id.ivReviewButton);
        Host.waitFor(() -> review.isShown());
        review.performClick();
        Host.waitFor(() -> recorder.findViewById(R.id.btnUpload).isShown());
    }

    /** Runs the main looper until the condition holds, for steps that take the device seconds. */
    static void waitLong(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Host.idle();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void E1_readWhatThePitchAsks() throws Exception {
        Activity pitch = openPitch("ana.rivera@northwind.test", "ana-pass");
        clickText(pitch, pitch.getString(R.string.tab_start));

        Host.waitFor(() -> Host.shows(pitch, "Marco Keller"));
        WebView description = pitch.findViewById(R.id.web_description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Pitch our value in 60 seconds"));
        assertTrue(Host.shows(pitch, PITCH));
        // The selected tab's word reads: its background is the one the code set, not a fill of the word's own blue.
        android.widget.Button details = pitch.findViewById(R.id.btnDetail);
        android.content.res.ColorStateList fill = details.getBackgroundTintList();
        assertTrue("DETAILS on a fill of its own colour", fill == null || fill.getColorForState(details.getDrawableState(), 0) != details.getCurrentTextColor());
        // Schedule: the pitch's dates (its team meeting among them) in place of the description; Details brings it back.
        clickText(pitch, pitch.getString(R.string.pitch_about_schedule));
        android.widget.ListView calendar = pitch.findViewById(R.id.lvCalendar);
        Host.waitFor(() -> calendar.isShown() && !description.isShown());
        assertEquals(4, calendar.getAdapter().getCount());
        clickText(pitch, pitch.getString(R.string.pitch_about_details));
        Host.waitFor(() -> description.isShown() && !calendar.isShown());
    }

    @Test
    public void E2_prepareWithPracticeVideoAndDocuments() throws Exception {
        Activity pitch = openPitch("ana.rivera@northwind.test", "ana-pass");
        clickText(pitch, pitch.getString(R.string.tab_prepare));
        Host.waitFor(() -> Host.shows(pitch, "Value message"));
        View player = com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.findType(pitch.getWindow().getDecorView(), com.ralrovex.saleshoodlib.views.media.MediaContainerView.class);
        assertTrue(player != null && player.isShown());
        // the practice video lasts as long as the seed says (3 minutes)
        assertEquals(180, tab(pitch, PitchPrepareFragment.class).getPitch().getBestPractice().getMedia().getDurationInSeconds());
        android.widget.ListView list = pitch.findViewById(R.id.lstCriterion);
        list.setSelection(list.getCount() - 1);
        Host.waitFor(() -> Host.shows(pitch, "Platform Overview Deck"));
        assertTrue(((TextView) pitch.findViewById(R.id.documentCreatedDate)).getText().toString().contains("2026"));
        Host.drain();
        clickText(pitch, "Platform Overview Deck");
        android.content.Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity.class);
        assertEquals(30, open.getIntExtra("ContentId", 0));
    }

    @Test
    public void E3_recordAPitchVideo() throws Exception {
        cameras();
        // Ben has uploaded his pitch: the record tab shows it, with the re-record button.
        Activity pitch = openPitch("ben.okafor@northwind.test", "ben-pass", PITCH, true);
        clickText(pitch, pitch.getString(R.string.tab_record));
        GenericPitchRecordFragment recordTab = tab(pitch, GenericPitchRecordFragment.class);
        Host.waitFor(() -> recordTab.requireView().findViewById(R.id.llRerecordButton).isShown()
                && Host.shows(pitch, pitch.getString(R.string.recorder_rerecord)));
        Host.drain();
        clickText(pitch, pitch.getString(R.string.recorder_rerecord));
        assertTrue(Host.dialogShows(pitch.getString(R.string.recorder_alert_pitch_rerecord_warning_message)));
        clickDialogText(pitch.getString(R.string.recorder_rerecord));

        android.content.Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class);
        assertEquals(400, open.getIntExtra("KEY_PITCH_ID", 0));
        Activity recorder = Host.start(open);
        // The pitch's slides come with it; the user records in the camera-over-slide mode.
        recordATake(recorder, 0);
        recorder.findViewById(R.id.btnUpload).performClick();
        Host.idle();

        assertTrue(recorder.isFinishing());
        android.content.Intent result = shadowOf(recorder).getResultIntent();
        com.ralrovex.saleshoodlib.models.GenericPitchVideoUploadInfo info = result.getParcelableExtra("KEY_VIDEO_UPLOAD_INFO");
        com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem take = (com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem) info.getUploadItems().get(0);
        assertEquals(2, take.getRecordMode());
        assertEquals(866, take.getSlideTimings().get(0).getId());
        String video = take.getRecordVideoPaths().get(0);
        org.junit.Assert.assertArrayEquals(TAKE, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(video)));
        // The upload goes to the foreground upload service.
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("PitchMode", service.getStringExtra("KEY_VIDEO_UPLOAD_TYPE"));
        assertEquals(400, service.getIntExtra("KEY_VIDEO_UPLOAD_INFO", 0));

        // Back on the pitch, the record tab shows the upload under way.
        shadowOf(pitch).receiveResult(open, Activity.RESULT_OK, result);
        Host.waitFor(() -> Host.shows(pitch, pitch.getString(R.string.general_uploading_dot)));
    }

    /** E3 rule: the recorder opened without its pitch (no id or title extra) closes at once, and quietly. */
    @Test
    public void E3_rule_recorderWithoutItsPitchCloses() throws Exception {
        home("ana.rivera@northwind.test", "ana-pass");
        org.robolectric.android.controller.ActivityController<com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity> recorder =
                org.robolectric.Robolectric.buildActivity(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class,
                        new android.content.Intent(Host.context(), com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class)).create();
        assertTrue(recorder.get().isFinishing());
        // A screen finished in onCreate goes straight to onDestroy.
        recorder.destroy();
    }

    /** Ben's recorder, opened from the record tab's re-record as in E3. */
    static Activity rerecorder() throws Exception {
        cameras();
        Activity pitch = openPitch("ben.okafor@northwind.test", "ben-pass", PITCH, true);
        clickText(pitch, pitch.getString(R.string.tab_record));
        Host.waitFor(() -> Host.shows(pitch, pitch.getString(R.string.recorder_rerecord)));
        Host.drain();
        clickText(pitch, pitch.getString(R.string.recorder_rerecord));
        clickDialogText(pitch.getString(R.string.recorder_rerecord));
        return Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class));
    }

    /** The record modes set again, one more than before: the added mode can be picked. */
    @Test
    public void E3_rule_modesSetAgainCanBePicked() throws Exception {
        Activity recorder = rerecorder();
        com.ralrovex.saleshoodlib.views.CarouselViewPager modes = recorder.findViewById(R.id.pagerMode);
        List<String> picked = new ArrayList<>();
        modes.setItems(java.util.Arrays.asList("A", "B", "C", "D", "E"), (item, index) -> picked.add(item));
        Host.idle();
        modes.setCurrentItem(4, false);
        Host.idle();
        assertEquals(java.util.Collections.singletonList("E"), picked);
    }

    @Test
    public void E6_listAndSearchSubmissionsToReview() throws Exception {
        // Marco reviews Ben again (60, 45): Ben's average score is no longer whole
        java.net.HttpURLConnection review = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + "/api/Pitch/SubmissionReviews/410").openConnection();
        review.setRequestProperty("Authorization", "Bearer " + token("marco.keller@northwind.test", "marco-pass"));
        review.setRequestProperty("Content-Type", "application/json");
        review.setDoOutput(true);
        review.getOutputStream().write("{\"comment\":\"Tighter close\",\"scoreCriterias\":[{\"id\":1,\"score\":60},{\"id\":2,\"score\":45}]}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, review.getResponseCode());
        Activity pitch = openPitch("ana.rivera@northwind.test", "ana-pass");
        clickText(pitch, pitch.getString(R.string.tab_review));
        PitchReviewFragment reviewTab = tab(pitch, PitchReviewFragment.class);
        RecyclerView list = reviewTab.requireView().findViewById(R.id.rvReview);
        Host.waitFor(() -> scrollsTo(list, "Ben Okafor") && scrollsTo(list, "Gina Lopez"));
        // the rows' scores read with one decimal
        scrollsTo(list, "Ben Okafor");
        List<TextView> scores = find(list, "%");
        assertTrue(!scores.isEmpty() && scores.stream().allMatch(t -> t.getText().toString().matches("(?s).*\\b\\d+\\.\\d%.*")));
        // the last row asked for the next page, which holds no one more: the three participants stay three rows
        Host.waitFor(() -> !reviewTab.requireView().findViewById(R.id.layoutProgressLoadMore).isShown());
        assertEquals(3, list.getAdapter().getItemCount());

        androidx.appcompat.widget.SearchView search = reviewTab.requireView().findViewById(R.id.svSearchView);
        search.setQuery("gina", false);
        Host.waitFor(() -> scrollsTo(list, "Gina Lopez") && !scrollsTo(list, "Ben Okafor") && !scrollsTo(list, "Ana Rivera"));
    }

    @Test
    public void E7_watchAndGradeASubmission() throws Exception {
        // Ben (the owner) and Ana (the grader) have each uploaded a photo: both have a picture.
        uploadPhoto("ben.okafor@northwind.test", "ben-pass");
        uploadPhoto("ana.rivera@northwind.test", "ana-pass");
        Activity pitch = openPitch("ana.rivera@northwind.test", "ana-pass");
        clickText(pitch, pitch.getString(R.string.tab_review));
        RecyclerView list = tab(pitch, PitchReviewFragment.class).requireView().findViewById(R.id.rvReview);
        Host.drain();
        Host.waitFor(() -> scrollsTo(list, "Ben Okafor"));
        // tapped as soon as it is scrolled into view (the tab's own layout pass would take the rows away again)
        scrollsTo(list, "Ben Okafor");
        View row = find(list, "Ben Okafor").get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        Activity submission = Host.start(Host.nextStarted(PitchSubmissionActivity.class));
        Host.waitFor(() -> Host.shows(submission, "Ben Okafor")
                && ((GridView) submission.findViewById(R.id.grid_criteria)).getChildCount() == 2);
        // the submission's video is in the media area, ready to play
        assertTrue(com.ralrovex.saleshoodlib.ui.huddle.HuddleJobsTest.findType(submission.findViewById(R.id.container_media), com.ralrovex.saleshoodlib.views.media.MediaContainerView.class) != null);
        // the owner's picture and, once the form opens, the grader's stand at 40dp
        android.widget.ImageView owner = submission.findViewById(R.id.img_owner_avatar), grader = submission.findViewById(R.id.img_ava);
        String dp40 = Math.round(40 * submission.getResources().getDisplayMetrics().density) + "x" + Math.round(40 * submission.getResources().getDisplayMetrics().density);
        Host.waitFor(() -> owner.getDrawable() != null && !owner.isLayoutRequested());
        assertEquals(dp40, owner.getWidth() + "x" + owner.getHeight());
        // with it, the reviews are in view on the first screen: the first review row stands within the window
        RecyclerView reviewList = submission.findViewById(R.id.rvReviews);
        Host.waitFor(() -> reviewList.getAdapter() != null && reviewList.getAdapter().getItemCount() > 0 && !reviewList.isLayoutRequested());
        int[] at = new int[2];
        if (reviewList.getChildCount() > 0) reviewList.getChildAt(0).getLocationInWindow(at);
        int window = submission.getWindow().getDecorView().getHeight();
        assertTrue("rows shown " + reviewList.getChildCount() + ", first at y " + at[1] + " of " + window, reviewList.getChildCount() > 0 && at[1] < window);

        Host.touch(submission.findViewById(R.id.container_expand));
        Host.waitFor(() -> grader.getDrawable() != null && grader.isShown() && !grader.isLayoutRequested());
        assertEquals(dp40, grader.getWidth() + "x" + grader.getHeight());
        GridView criteria = submission.findViewById(R.id.grid_criteria);
        ((RatingBar) criteria.getChildAt(0).findViewById(R.id.rating_score)).setRating(4);
        ((RatingBar) criteria.getChildAt(1).findViewById(R.id.rating_score)).setRating(3);
        String comment = "Strong opener, slow close " + System.nanoTime();
        ((TextView) find(submission.findViewById(R.id.container_add_comment), "").stream()
                .filter(v -> v instanceof android.widget.EditText).findFirst().get()).setText(comment);
        submission.findViewById(R.id.btn_submit_comment).performClick();

        View reviews = submission.findViewById(R.id.rvReviews);
        Host.waitFor(() -> !find(reviews, comment).isEmpty());
        String held = serverGet("/api/Pitch/SubmissionReviews/410?page=1&per_page=50");
        assertTrue(held.contains(comment.replace(" ", "")));
        assertTrue(held.contains("\"score\":80") && held.contains("\"score\":60"));
        // the reloaded pitch folds the form; scrolled back into view, one tap on "Review this pitch" opens it again
        View form = submission.findViewById(R.id.container_add_comment), toggle = submission.findViewById(R.id.container_expand);
        Host.waitFor(() -> !form.isShown());
        toggle.requestRectangleOnScreen(new android.graphics.Rect(0, 0, toggle.getWidth(), toggle.getHeight()), true);
        Host.idle();
        Host.touch(toggle);
        assertTrue(form.isShown());
    }

    static final String PRICING = "Pricing Conversation Certification";

    /**
     * The device's gallery: the media provider answers a picked image's row (its file and type),
     * as it does for the gallery app's pick result.
     */
    public static class Gallery extends android.content.ContentProvider {
        static final java.util.Map<String, java.io.File> FILES = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            java.io.File file = FILES.get(uri.getLastPathSegment());
            String[] columns = projection == null ? new String[]{android.provider.MediaStore.MediaColumns.DATA} : projection;
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            if (file == null) return cursor;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = android.provider.MediaStore.MediaColumns.DATA.equals(columns[i]) ? file.getPath()
                        : android.provider.MediaStore.MediaColumns.DISPLAY_NAME.equals(columns[i]) ? file.getName() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return FILES.containsKey(uri.getLastPathSegment()) ? "image/png" : null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo in the gallery: the file in the device's Pictures folder and its media URI. */
    static android.net.Uri galleryPhoto(String name) throws Exception {
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        String id = String.valueOf(Math.abs(name.hashCode()));
        Gallery.FILES.put(id, file);
        return android.net.Uri.parse("content://media/external/images/media/" + id);
    }

    /**
     * The editor's page reports its HTML to the app as the page's script does after each edit
     * (the script itself cannot run here).
     */
    static void pageReports(jp.wasabeef.richeditor.RichEditor editor, String html) {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + android.net.Uri.encode(html));
        Host.idle();
    }

    /** A short tap (down, then up) on the view, as a finger gives it. */
    static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Host.idle();
    }

    @Test
    public void E4_writeTheSubmissionDescription() throws Exception {
        Activity pitch = openPitch("ben.okafor@northwind.test", "ben-pass", PITCH, true);
        clickText(pitch, pitch.getString(R.string.tab_record));
        GenericPitchRecordFragment recordTab = tab(pitch, GenericPitchRecordFragment.class);
        jp.wasabeef.richeditor.RichEditor shown = recordTab.requireView().findViewById(R.id.etDescription);
        Host.waitFor(() -> shown.getHtml() != null && shown.getHtml().contains("My first try."));
        Host.drain();

        // A short tap on the description opens the editor with it.
        tap(shown);
        android.content.Intent edit = Host.nextStarted(com.ralrovex.saleshoodlib.activities.PitchDescriptionActivity.class);
        assertTrue(edit.getStringExtra("Submission").contains("My first try."));
        Activity editor = Host.start(edit);
        jp.wasabeef.richeditor.RichEditor rich = editor.findViewById(R.id.etDescription);
        shadowOf(rich).getWebViewClient().onPageFinished(rich, "file:///android_asset/editor.html");
        String text = "<p>My first try.</p><p>Second take: a shorter opener.</p>";
        pageReports(rich, text);

        // An image from the gallery is uploaded (progress shown) and goes into the text.
        Host.drain();
        editor.findViewById(R.id.action_insert_image).performClick();
        android.content.Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        android.net.Uri photo = galleryPhoto("whiteboard-" + System.nanoTime() + ".png");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(photo));
        assertTrue(Host.dialogShows(editor.getString(R.string.general_uploading_dot))
                || Host.dialogShows(editor.getString(R.string.general_uploading_percent_format, 0).replace("0%", "")));
        String[] inserted = new String[1];
        Host.waitFor(() -> {
            String js = shadowOf(rich).getLastEvaluatedJavascript();
            if (js == null || !js.contains("insertImage")) return false;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(http://127\\.0\\.0\\.1:\\d+/files/uploads/[^'\"]+)").matcher(js);
            return m.find() && (inserted[0] = m.group(1)) != null;
        });
        pageReports(rich, text + "<img src=\"" + inserted[0] + "\" alt=\"\">");

        // Done saves it on the server; the record tab shows what the server holds.
        View done = shadowOf(editor).getOptionsMenu().getItem(1).getActionView().findViewById(R.id.iconButton);
        assertTrue(done.isEnabled());
        done.performClick();
        Host.waitFor(editor::isFinishing);
        shadowOf(pitch).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Host.waitFor(() -> shown.getHtml().contains("Second take") && shown.getHtml().contains(inserted[0]));
        String held = serverGet("/api/Pitch/Description/400/4");
        assertTrue(held, held.contains("Secondtake") && held.contains(inserted[0].replace(" ", "")));
    }

    @Test
    public void E5_submitThePitch() throws Exception {
        cameras();
        Activity pitch = openPitch("ana.rivera@northwind.test", "ana-pass", PRICING, false);
        // Not recorded yet: the record tab opens the recorder.
        android.content.Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class);
        assertEquals(401, open.getIntExtra("KEY_PITCH_ID", 0));
        Activity recorder = Host.start(open);
        recordATake(recorder);
        recorder.findViewById(R.id.btnUpload).performClick();
        Host.idle();
        shadowOf(pitch).receiveResult(open, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        GenericPitchRecordFragment recordTab = tab(pitch, GenericPitchRecordFragment.class);
        TextView status = recordTab.requireView().findViewById(R.id.tvPitchStatus);
        assertEquals(pitch.getString(R.string.general_uploading_dot), status.getText().toString());
        // A blank submission holds the description meanwhile.
        Host.waitFor(() -> {
            try {
                return serverGet("/api/Pitch/Basic/401").contains("\"submission\":{");
            } catch (Exception e) {
                return false;
            }
        });

        // The foreground upload service's first try cannot reach the server: the record tab offers retry or save.
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("PitchMode", service.getStringExtra("KEY_VIDEO_UPLOAD_TYPE"));
        uploadFails(service);
        View retry = recordTab.requireView().findViewById(R.id.llRetryUpload);
        Host.waitFor(() -> retry.isShown() && recordTab.requireView().findViewById(R.id.llSaveVideoToDevice).isShown());
        assertFalse(serverGet("/api/Pitch/Basic/401").contains("\"isUploaded\":true"));
        // Save to device: the take is zipped into Downloads and the user is told.
        recordTab.requireView().findViewById(R.id.llSaveVideoToDevice).performClick();
        String saved = String.format(pitch.getString(R.string.text_save_compress_package_to_download_format), pitch.getString(R.string.general_itemtype_certification));
        Host.waitFor(() -> saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Retry: the service sends the take through S3 and creates the submission.
        retry.performClick();
        service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        android.app.Service uploads = org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class, service).create().startCommand(0, 1).get();
        Host.waitFor(() -> !pitch.getString(R.string.general_uploading_dot).equals(status.getText().toString())
                && recordTab.requireView().findViewById(R.id.llRerecordButton).isShown() && shadowOf(uploads).isStoppedBySelf());
        // The user is told: a toast in the app, a notification when it is in the background.
        String uploaded = pitch.getString(R.string.upload_service_pitch_uploaded);
        android.app.NotificationManager notifications = pitch.getSystemService(android.app.NotificationManager.class);
        assertTrue(uploaded.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> uploaded.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));

        String held = serverGet("/api/Pitch/Basic/401");
        assertTrue(held, held.contains("\"isUploaded\":true"));
        // Ana's manager got it as a pending activity; he dismisses it, as the other jobs expect his list as seeded.
        String marco = token("marco.keller@northwind.test", "marco-pass");
        com.google.gson.JsonArray pending = com.google.gson.JsonParser.parseString(call("GET", "/api/Activity/Pending?page=1&per_page=50", marco))
                .getAsJsonObject().getAsJsonArray("items");
        int dismissed = 0;
        for (com.google.gson.JsonElement a : pending) {
            com.google.gson.JsonObject o = a.getAsJsonObject();
            if (PRICING.equals(o.get("name").getAsString()) && o.getAsJsonObject("user").get("id").getAsInt() == 1) {
                call("PUT", "/api/Activity/Dismiss/" + o.get("id").getAsInt(), marco);
                dismissed++;
            }
        }
        assertEquals(1, dismissed);
    }

    /** E5 rule: a failed upload saved to the device from its notification's screen still lands in Downloads when that screen closes before the zip is done. */
    @Test
    public void E5_rule_savingGoesOnWhenTheScreenCloses() throws Exception {
        cameras();
        Activity pitch = openPitch("marco.keller@northwind.test", "marco-pass", PRICING, false);
        android.content.Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity.class);
        Activity recorder = Host.start(open);
        recordATake(recorder);
        recorder.findViewById(R.id.btnUpload).performClick();
        Host.idle();
        shadowOf(pitch).receiveResult(open, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The user leaves the app; the upload service cannot reach the server, and the user is notified.
        Host.cover(pitch);
        com.ralrovex.saleshoodlib.managers.AppManager app = com.ralrovex.saleshoodlib.managers.AppManager.getInstance();
        Host.waitFor(() -> app.wasInBackground);
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        uploadFails(service);
        android.app.Notification failed = shadowOf(app.getAppContext().getSystemService(android.app.NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null && PitchDetailActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())).findFirst().get();

        // The notification's screen offers to save the take; the user taps it and leaves the screen before the zip is done.
        Activity fromNotification = Host.start(shadowOf(failed.contentIntent).getSavedIntent());
        android.app.Dialog[] offer = new android.app.Dialog[1];
        Host.waitFor(() -> (offer[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.btnSaveVideoToDevice) != null).findFirst().orElse(null)) != null);
        offer[0].findViewById(R.id.btnSaveVideoToDevice).performClick();
        Host.close(fromNotification);
        // The zip still goes into Downloads.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .anyMatch(i -> String.valueOf(i.getContentValues().getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME)).startsWith("Pricing_Conversation_Certification_401_2_")));
    }

    /** An access token of the user, signed in over HTTP as the provider's page and the app's client do. */
    static String token(String email, String password) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + "/sso").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String oauth = post.getHeaderField("Location").replaceFirst(".*[?&]oauth_token=([^&]+).*", "$1");
        java.net.HttpURLConnection login = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + "/api/User/Login").openConnection();
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        login.getOutputStream().write(("{\"client_id\":\"android-app\",\"client_secret\":\"android-app-secret\",\"redirect_uri\":\"http://127.0.0.1:"
                + Host.PORT + "\",\"oauth_token\":\"" + oauth + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = login.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().get("access_token").getAsString();
        }
    }

    /** The user's photo upload (User.UpdateProfile, as the app sends it): from now on the user has a picture. */
    public static void uploadPhoto(String email, String password) throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + "/api/User/UpdateProfile").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token(email, password));
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=photo");
        c.setDoOutput(true);
        c.getOutputStream().write(("--photo\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"avatar.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        c.getOutputStream().write(jpeg.toByteArray());
        c.getOutputStream().write("\r\n--photo--\r\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** Calls the stand-in server with the token. */
    static String call(String method, String path, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (method.equals("PUT") || method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write("{}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String body = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            if (c.getResponseCode() >= 400) throw new AssertionError(method + " " + path + ": " + c.getResponseCode() + " " + body);
            return body;
        }
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** Ben's record tab → a short tap on his description → the description editor, its page loaded. */
    static Activity descriptionEditor() throws Exception {
        Activity pitch = openPitch("ben.okafor@northwind.test", "ben-pass", PITCH, true);
        clickText(pitch, pitch.getString(R.string.tab_record));
        GenericPitchRecordFragment recordTab = tab(pitch, GenericPitchRecordFragment.class);
        jp.wasabeef.richeditor.RichEditor shown = recordTab.requireView().findViewById(R.id.etDescription);
        Host.waitFor(() -> shown.getHtml() != null && shown.getHtml().contains("My first try."));
        Host.drain();
        tap(shown);
        Activity editor = Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.activities.PitchDescriptionActivity.class));
        jp.wasabeef.richeditor.RichEditor rich = editor.findViewById(R.id.etDescription);
        shadowOf(rich).getWebViewClient().onPageFinished(rich, "file:///android_asset/editor.html");
        return editor;
    }

    /** Leaving the editor with changed text asks first; Discard leaves without saving. */
    @Test
    public void E4_rule_leavingChangedTextAsksToDiscard() throws Exception {
        Activity editor = descriptionEditor();
        String before = serverGet("/api/Pitch/Description/400/4");
        pageReports(editor.findViewById(R.id.etDescription), "<p>Half a thought</p>");

        editor.onBackPressed();
        Host.idle();
        assertTrue(Host.dialogShows(editor.getString(R.string.huddle_question_discard_description_message)));
        assertFalse(editor.isFinishing());
        clickDialogText(editor.getString(R.string.general_discard));
        assertTrue(editor.isFinishing());
        assertEquals(before, serverGet("/api/Pitch/Description/400/4"));
    }

    /** A picked image whose file is gone is not uploaded: the user is told. */
    @Test
    public void E4_rule_aPickedImageThatIsGoneIsNotUploaded() throws Exception {
        Activity editor = descriptionEditor();
        Host.drain();
        editor.findViewById(R.id.action_insert_image).performClick();
        android.content.Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        android.net.Uri photo = galleryPhoto("gone-" + System.nanoTime() + ".png");
        assertTrue(Gallery.FILES.get(photo.getLastPathSegment()).delete());

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(photo));
        assertEquals(editor.getString(R.string.text_file_is_not_exist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(Host.dialogShows(editor.getString(R.string.general_uploading_dot)));
    }
}
