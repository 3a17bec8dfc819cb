package com.ralrovex.saleshoodlib.ui.main.stories;

import static com.ralrovex.saleshoodlib.ui.main.stories.StoryJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stories jobs (D1–D6) from the app's start. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", shadows = {StoryJobsTest.EncodingMediaRecorder.class, StoryJobsTest.JpegCamera.class, com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.DeviceStorage.class})
public class StoryJobsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }



    /** D1: the Stories tab lists the stories; search narrows the list; the type filter shows its count; a row is bookmarked. */
    @Test
    public void D1_browseSearchAndFilterStories() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        // First use: a guide over the list; a touch on it dismisses it.
        String guide = home.getString(R.string.recorder_guide_create_story);
        waitOn(home, () -> Host.shows(home, guide));
        ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(
                com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment.class.getName()).requireView()
                .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.idle();
        waitOn(home, () -> !Host.shows(home, guide));
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.rvDeals);
        waitOn(home, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        SearchView search = home.findViewById(R.id.searchView);
        search.setQuery("contoso", true);
        waitOn(home, () -> Host.shows(home, "Closed Contoso in 30 days") && !Host.shows(home, "Fabrikam renewal"));
        search.setQuery("", false);

        // Filter: only recognitions; the badge counts one filter.
        Host.touch(home.findViewById(R.id.viewSearchBar).findViewById(R.id.llFilter));
        Host.idle();
        android.app.Dialog filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(filters, home.getString(R.string.story_type_recognition));
        tap(filters, home.getString(R.string.general_apply));
        TextView badge = home.findViewById(R.id.viewSearchBar).findViewById(R.id.tvBadgeNumber);
        waitOn(home, () -> badge.isShown() && "1".contentEquals(badge.getText())
                && Host.shows(home, "Thank you, support team") && !Host.shows(home, "Fabrikam renewal"));

        // Bookmark the row: the icon and the server turn together.
        boolean before = get("/api/Story/Detail/501").contains("\"bookmarked\":true");
        rowOf(home, "Thank you, support team").findViewById(R.id.iv_bookmark).performClick();
        waitOn(home, () -> rowOf(home, "Thank you, support team").findViewById(R.id.iv_bookmark).isSelected() != before);
        assertEquals(!before, get("/api/Story/Detail/501").contains("\"bookmarked\":true"));

        // Clear then Apply drops the filter; a choice left with Cancel is not applied.
        home.findViewById(R.id.llFilter).performClick();
        Host.idle();
        filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(filters, home.getString(R.string.general_clear));
        tap(filters, home.getString(R.string.general_apply));
        waitOn(home, () -> !badge.isShown() && Host.shows(home, "Fabrikam renewal"));
        home.findViewById(R.id.llFilter).performClick();
        Host.idle();
        filters = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(filters, home.getString(R.string.story_type_recognition));
        tap(filters, home.getString(R.string.general_cancel));
        waitOn(home, () -> !badge.isShown() && Host.shows(home, "Fabrikam renewal"));
    }

    /** D5: open a story from the list, rate and comment it, like the comment; the screen and the server hold each. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void D5_watchStoryCommentRateAndLike() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        Activity detail = openStory(home, "contoso", "Closed Contoso in 30 days");
        waitOn(detail, () -> Host.shows(detail, "Great job finding the champion!"));
        assertEquals("opens scrolled", 0, detail.findViewById(R.id.sv_deal_content).getScrollY());
        // The story's name shows with its video, within the window.
        View storyName = find(detail.findViewById(android.R.id.content), "Closed Contoso in 30 days");
        int[] nameAt = new int[2];
        storyName.getLocationInWindow(nameAt);
        assertTrue("name at " + nameAt[1], media(detail.findViewById(R.id.container_media)) != null && storyName.isShown()
                && nameAt[1] < detail.getWindow().getDecorView().getHeight());
        // Another's story: no trash.
        assertFalse(rightBarButton(detail, 1).isShown() || rightBarButton(detail, 2).isShown());

        com.ralrovex.saleshoodlib.views.rte.RichTextEditor editor = detail.findViewById(R.id.richTextEditor);
        // the format buttons stand in one row
        assertEquals(editor.findViewById(R.id.rteBtnBold).getTop(), editor.findViewById(R.id.rteButtonFont).getTop());
        // Sending with neither text nor rating is refused with a warning.
        editor.findViewById(R.id.btnSend).performClick();
        Host.idle();
        assertEquals(detail.getString(R.string.huddle_submit_with_empty_comment_or_rating_warning), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        editor.getEditText().setText("Loved the champion map");
        ((android.widget.RatingBar) detail.findViewById(R.id.rating_bar_new)).setRating(4);
        editor.findViewById(R.id.btnSend).performClick();
        // (the editor holds the text until the reply clears it: wait for the comment's own row)
        waitOn(detail, () -> find(detail.findViewById(R.id.container_comments), "Loved the champion map") != null);
        com.google.gson.JsonObject posted = comment(500, "Loved the champion map");
        assertEquals(80, posted.get("ratingValue").getAsInt());

        // Like the new comment: its count turns to 1 on the screen and on the server.
        View mine = commentRow(detail, "Loved the champion map");
        mine.requestRectangleOnScreen(new android.graphics.Rect(0, 0, mine.getWidth(), mine.getHeight()), true);
        Host.idle();
        Host.touch(mine.findViewById(R.id.container_like));
        waitOn(detail, () -> "1".contentEquals(((TextView) commentRow(detail, "Loved the champion map").findViewById(R.id.tv_like_value)).getText()));
        assertEquals(1, comment(500, "Loved the champion map").get("votesCount").getAsInt());
        // A comment's timestamp, tapped, seeks the story's video there.
        editor.getEditText().setText("Watch from 2:05");
        editor.findViewById(R.id.btnSend).performClick();
        waitOn(detail, () -> find(detail.findViewById(R.id.container_comments), "Watch from 2:05") != null);
        TextView mine2 = (TextView) find(detail.findViewById(R.id.container_comments), "Watch from 2:05");
        ((android.text.Spanned) mine2.getText()).getSpans(11, 15, android.text.style.ClickableSpan.class)[0].onClick(mine2);
        Host.idle();
        long at = media(detail.findViewById(R.id.container_media)).getVideoView().getCurrentPosition();
        assertTrue("seeks to " + at, at >= 125000 && at < 135000);
        // a story whose video is still being processed says so where the video would play
        Activity processing = openStory(home, "fabrikam", "Fabrikam renewal");
        waitOn(processing, () -> find(processing.findViewById(R.id.container_media), processing.getString(R.string.video_processing_message)) != null);
        // Marco's story: his picture stands at 40dp (not the window's size) beside his name, and the comment box starts on the first screen
        Activity marco = openStory(home, "support", "Thank you, support team");
        android.widget.ImageView avatar = marco.findViewById(R.id.img_avatar);
        waitOn(marco, () -> avatar.getDrawable() != null && !avatar.isLayoutRequested() && Host.shows(marco, "Marco Keller"));
        assertEquals(Math.round(40 * marco.getResources().getDisplayMetrics().density), avatar.getHeight());
        assertTrue(marco.findViewById(R.id.container_add_comment).getTop() < marco.findViewById(R.id.sv_deal_content).getHeight());
    }

    /** D6: rename, bookmark and delete my own story; the server holds each change and the list drops it. */
    @Test
    public void D6_renameBookmarkDeleteMyStory() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        Activity detail = openStory(home, "first month", "My first month");
        waitOn(detail, () -> Host.shows(detail, "My first month") && detail.findViewById(R.id.img_edit_name).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.img_edit_name).performClick();
        android.widget.EditText name = detail.findViewById(R.id.txt_name);
        name.setText("My first quarter");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitOn(detail, () -> Host.shows(detail, "My first quarter"));
        assertTrue(get("/api/Story/Detail/502").contains("My first quarter"));

        boolean before = get("/api/Story/Detail/502").contains("\"bookmarked\":true");
        detail.findViewById(R.id.btn_bookmark).performClick();
        waitOn(detail, () -> detail.findViewById(R.id.btn_bookmark).isSelected() != before);
        assertEquals(!before, get("/api/Story/Detail/502").contains("\"bookmarked\":true"));

        Host.touch(rightBarButton(detail, 1));
        Host.idle();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), detail.getString(R.string.general_delete));
        waitOn(detail, detail::isFinishing);
        assertEquals(502, shadowOf(detail).getResultIntent().getIntExtra("KEY_DELETED_DEAL_ID", -1));
        assertFalse(get("/api/Story/List?page=1&per_page=50").contains("My first quarter"));

        // Back in the list (still searching for it), the story is gone.
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Host.idle();
        waitOn(home, () -> !Host.shows(home, "My first month") && !Host.shows(home, "My first quarter"));
    }

    private static android.content.Intent opened;

    /** D2: "+" → Deal win opens the recorder with the deal-win slide template; a take is recorded with the device camera. */
    @Test
    public void D2_recordStoryWithSlideTemplate() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        // a timing file left empty (a save cut short) reads as no timing
        new java.io.File(com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getUploadManager().fullTemporaryFolderPathForGenericRecord("DealWinMode"), "recordInfoModule.json").createNewFile();
        Activity recorder = recordDealWin(home);
        com.ralrovex.saleshoodlib.models.GenericRecordingInfo info = recordInfo(recorder);
        // the template's slide was downloaded into the record folder, the take was written by the camera
        assertEquals(1, info.getSlides().size());
        java.util.List<String> takes = info.getRecordedVideoPaths();
        assertFalse(takes.isEmpty());
        assertTrue(new java.io.File(takes.get(takes.size() - 1)).length() > 0);
        assertTrue(recorder.findViewById(R.id.btnUpload).isShown());
        // Delete and record again: once confirmed, the take is gone and the recorder is ready to record.
        recorder.findViewById(R.id.btnDelete).performClick();
        Host.idle();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), recorder.getString(R.string.recorder_delete_and_record_video));
        View record = recorder.findViewById(R.id.btnRecord);
        waitOn(recorder, () -> record.isShown() && recordInfo(recorder).getRecordedVideoPaths().isEmpty());
        // (a story is recorded, not imported from the gallery)
        assertFalse(recorder.findViewById(R.id.btnImportVideo).isShown());
    }

    /** D3: the recording is named, given a thumbnail and uploaded; the server holds the new story and the list shows it. */
    @Test
    public void D3_nameThumbnailAndUploadStory() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        Activity recorder = recordDealWin(home);
        // (the label is tapped, as a finger on the button does)
        click(recorder, recorder.getString(R.string.general_upload_recorded_video));

        // Upload without a name, then without a thumbnail: each is refused with its message.
        View upload = recorder.findViewById(R.id.container_story_overlay).findViewById(R.id.btnUpload);
        Host.idle();
        Host.touch(upload);
        Host.idle();
        String type = com.ralrovex.saleshoodlib.utils.LocaleUtils.INSTANCE.textsForRecordType(recorder, "DealWinMode");
        assertTrue(Host.dialogShows(String.format(recorder.getString(R.string.recorder_story_missing_name_message_format), type)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        String name = "Won Tailspin " + System.nanoTime();
        ((TextView) recorder.findViewById(R.id.txtName)).setText(name);
        Host.touch(upload);
        Host.idle();
        assertTrue(Host.dialogShows(String.format(recorder.getString(R.string.recorder_story_missing_thumbnail_message_format), type)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        takeThumbnail(recorder);
        Host.touch(upload);
        waitOn(recorder, recorder::isFinishing);
        android.app.Service service = runStartedUploadService();
        Host.uncover(home);
        waitOn(home, () -> {
            try {
                return get("/api/Story/List?page=1&per_page=5").contains(name);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(get("/api/Story/List?page=1&per_page=5").contains("\"name\":\"" + name + "\",\"createdAt"));
        waitOn(home, () -> Host.shows(home, name));
        // The upload service stops once its upload ends (not after this test's app is gone).
        Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The user is told in the app.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(home.getString(R.string.upload_service_story_uploaded)));
    }

    /** D3 rule: a take that can no longer be read fails the upload; no story is made from an empty video. */
    @Test
    public void D3_rule_aTakeThatCannotBeReadFailsTheUpload() throws Exception {
        String name = "Unread take " + System.nanoTime();
        uploadDealWin(storiesTab("ana.rivera@northwind.test", "ana-pass"), name);
        // The takes are gone from storage before the upload service reads them.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(
                com.ralrovex.saleshoodlib.managers.AppManager.getInstance().getStorageVideoPath()))) {
            files.filter(f -> f.toString().endsWith(".mp4")).forEach(f -> assertTrue(f.toFile().delete()));
        }
        android.app.Service service = runStartedUploadService();
        Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(get("/api/Story/List?page=1&per_page=5").contains(name));
    }

    /** A recorded deal win named and sent from the upload screen, which then closes. */
    private static Activity uploadDealWin(Activity home, String name) throws Exception {
        Activity recorder = recordDealWin(home);
        recorder.findViewById(R.id.btnUpload).performClick();
        Host.idle();
        ((TextView) recorder.findViewById(R.id.txtName)).setText(name);
        takeThumbnail(recorder);
        Host.touch(recorder.findViewById(R.id.container_story_overlay).findViewById(R.id.btnUpload));
        waitOn(recorder, recorder::isFinishing);
        return recorder;
    }

    /** Thumbnail: the camera screen takes a picture, the cropper returns it to the upload screen. */
    private static void takeThumbnail(Activity recorder) {
        Host.touch(recorder.findViewById(R.id.ltThumbnail));
        Activity photo = Host.follow(recorder);
        waitOn(photo, () -> photo.findViewById(R.id.btnCapture) != null);
        surfacesReady(photo);
        waitOn(photo, () -> photo.findViewById(R.id.btnCapture).isEnabled());
        photo.findViewById(R.id.btnCapture).performClick();
        waitOn(photo, () -> photo.findViewById(R.id.btn_ok) != null);
        photo.findViewById(R.id.btn_ok).performClick();
        waitOn(photo, photo::isFinishing);
        waitOn(recorder, () -> recorder.findViewById(R.id.tvTapToRetake).isShown());
    }

    /** D4: an upload that fails while the app is in the background is offered again: the failed row saves it to the device, the notification's retry uploads it. */
    @Test
    public void D4_retryOrSaveFailedStoryUpload() throws Exception {
        Activity home = storiesTab("ana.rivera@northwind.test", "ana-pass");
        String name = "Fabrikam expansion " + System.nanoTime();
        Activity recorder = uploadDealWin(home, name);

        // The user leaves the app; the upload service then cannot reach the server, and the upload fails.
        Host.cover(recorder);
        com.ralrovex.saleshoodlib.managers.AppManager app = com.ralrovex.saleshoodlib.managers.AppManager.getInstance();
        Host.waitFor(() -> app.wasInBackground);
        Host.serverUnreachable(true);
        try {
            android.app.Service failing = runStartedUploadService();
            Host.waitFor(() -> shadowOf(failing).isStoppedBySelf());
        } finally {
            Host.serverUnreachable(false);
        }
        // (the app's notifier holds the context the app was first created with)
        android.app.Notification failed = shadowOf(app.getAppContext().getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().stream().filter(n -> n.contentIntent != null
                        && shadowOf(n.contentIntent).getSavedIntent().getStringExtra("StoryUploadFolder") != null).findFirst().get();
        assertFalse(get("/api/Story/List?page=1&per_page=5").contains(name));

        // Back in the app: the Stories tab shows the failed upload; Save to device zips it into Downloads.
        Host.uncover(home);
        String type = app.getDisplayedRecordStoryType("DealWinMode");
        String failedMessage = String.format(home.getString(R.string.recorder_upload_failed_message_format), type);
        click(home, name);
        waitOn(home, () -> Host.dialogShows(failedMessage));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), home.getString(R.string.recorder_save_video_to_device));
        String saved = String.format(home.getString(R.string.text_save_compress_package_to_download_format), type);
        waitOn(home, () -> saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The notification opens Home with the retry dialog; Retry uploads in the foreground service and the story is created.
        Activity fromNotification = Host.start(shadowOf(failed.contentIntent).getSavedIntent());
        android.app.Dialog[] offer = new android.app.Dialog[1];
        waitOn(fromNotification, () -> (offer[0] = shownDialog(failedMessage)) != null);
        tap(offer[0], home.getString(R.string.recorder_retry_upload));
        android.app.Service retry = runStartedUploadService();
        Host.waitFor(() -> shadowOf(retry).isStoppedBySelf());
        assertTrue(get("/api/Story/List?page=1&per_page=5").contains("\"name\":\"" + name + "\""));
    }

    /** The device: a front camera with a 720p profile, camera, microphone and storage allowed. */
    private static void device() {
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        for (int id = 0; id < 2; id++) {
            for (int quality : new int[]{android.media.CamcorderProfile.QUALITY_720P, android.media.CamcorderProfile.QUALITY_HIGH}) {
                org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, quality,
                        org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, quality, android.media.MediaRecorder.OutputFormat.MPEG_4,
                                android.media.MediaRecorder.VideoEncoder.H264, 4_000_000, 30, 1280, 720,
                                android.media.MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
            }
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the Stories tab: "+" → Deal win, the recorder loads the template, a take is recorded and reviewed. */
    private static Activity recordDealWin(Activity home) {
        device();
        waitOn(home, () -> rightBarButton(home, 2).isShown());
        rightBarButton(home, 2).performClick();
        Host.idle();
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog(), home.getString(R.string.story_type_dealwin));
        Activity recorder = Host.follow(home);
        // the recorder covers Home
        Host.cover(home);
        View record = recorder.findViewById(R.id.btnRecord);
        waitOn(recorder, () -> {
            surfacesReady(recorder);
            return record.isShown() && record.isEnabled();
        });
        record.performClick();
        Host.idle();
        com.ralrovex.saleshoodlib.models.GenericRecordingInfo info = recordInfo(recorder);
        // (a low-storage warning is answered with Continue)
        waitOn(recorder, () -> {
            tapIfShown(recorder.getString(R.string.general_continue));
            return info.getRecordVideoPath().size() == 1 && info.isRecording();
        });
        record.performClick();
        Host.idle();
        recorder.findViewById(R.id.ivReviewButton).performClick();
        Host.idle();
        waitOn(recorder, () -> recorder.findViewById(R.id.btnUpload).isShown());
        // (the recorder's first-time guide is tapped away, as the user does)
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) recorder).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment) Host.touch(f.requireView());
        }
        Host.idle();
        return recorder;
    }

    /** The platform has laid out the activity's camera surfaces (Robolectric's surface holders report their size). */
    private static void surfacesReady(Activity activity) {
        for (android.view.SurfaceView surface : surfaces(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            if (!surfaced.contains(holder)) {
                surfaced.add(holder);
                for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, 720, 1280);
            }
        }
        Host.idle();
    }

    private static final java.util.Set<Object> surfaced = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private static java.util.List<android.view.SurfaceView> surfaces(View view, java.util.List<android.view.SurfaceView> out) {
        if (view instanceof android.view.SurfaceView) {
            out.add((android.view.SurfaceView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                surfaces(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void tapIfShown(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
            tap(dialog, text);
        }
    }

    /** The system starts the foreground service the app asked for (Robolectric records the start only). */
    private static com.ralrovex.saleshoodlib.utils.MultipartUploadService runStartedUploadService() {
        android.content.Intent[] started = new android.content.Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class.getName(), started[0].getComponent().getClassName());
        return org.robolectric.Robolectric.buildService(com.ralrovex.saleshoodlib.utils.MultipartUploadService.class, started[0]).create().startCommand(0, 1).get();
    }

    /** The device's encoder: a stopped take leaves its video in the output file. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class EncodingMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        @org.robolectric.annotation.Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's camera sensor: a picture arrives as a real JPEG. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class JpegCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.Implementation
        @Override
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
            frame.eraseColor(android.graphics.Color.rgb(40, 90, 160));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            if (jpeg != null) {
                jpeg.onPictureTaken(out.toByteArray(), null);
            }
        }
    }

    /** Searches the list for the term and opens the story's detail by tapping its row. */
    private static Activity openStory(Activity home, String term, String name) {
        ((SearchView) home.findViewById(R.id.searchView)).setQuery(term, true);
        click(home, name);
        Host.waitFor(() -> (opened = shadowOf(home).getNextStartedActivity()) != null);
        return Host.start(opened);
    }

    /** The story's comment with that text, as the server holds it. */
    private static com.google.gson.JsonObject comment(int story, String text) throws Exception {
        String reply = get("/api/Story/Comments/" + story);
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(reply.substring(reply.indexOf(' ') + 1)).getAsJsonArray()) {
            if (text.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no comment " + text + " in " + reply);
    }

    /** The story's player inside the view. */
    private static com.ralrovex.saleshoodlib.views.media.MediaVideoView media(View v) {
        if (v instanceof com.ralrovex.saleshoodlib.views.media.MediaVideoView) return (com.ralrovex.saleshoodlib.views.media.MediaVideoView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            com.ralrovex.saleshoodlib.views.media.MediaVideoView found = media(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The comment view (child of the comments container) showing the text. */
    private static View commentRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (((View) view.getParent()).getId() != R.id.container_comments) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row holding the shown text. */
    private static View rowOf(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown dialog holding the text (another, e.g. the app's rating prompt, may have come up over it). */
    private static android.app.Dialog shownDialog(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && com.ralrovex.saleshoodlib.ui.pitch.PitchJobsTest.find(dialog.getWindow().getDecorView(), text).size() > 0) {
                return dialog;
            }
        }
        return null;
    }

    private static void tap(android.app.Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("dialog shows " + text, view != null);
        view.performClick();
        Host.idle();
    }
}
