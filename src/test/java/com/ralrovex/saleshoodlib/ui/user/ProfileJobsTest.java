package com.ralrovex.saleshoodlib.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.testing.Host;
import com.ralrovex.saleshoodlib.ui.main.stories.StoryJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User profile jobs (I1–I5) from the app's start: Home → drawer → my account header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Signs in, opens the drawer by the avatar and taps the account header. */
    static Activity myProfile(String email, String password) throws Exception {
        Activity home = Host.signIn(Host.follow(Host.launch()), email, password);
        home.findViewById(R.id.ivMyAvatar).performClick();
        Host.idle();
        home.findViewById(R.id.rlCurrentAccountInfo).performClick();
        Activity profile = Host.follow(home);
        assertEquals(UserProfileActivity.class, profile.getClass());
        return profile;
    }

    /** I1: the profile shows the person's title, segment, e-mail, time zone and manager from the server. */
    @Test
    public void I1_viewProfile() throws Exception {
        Activity profile = myProfile("ana.rivera@northwind.test", "ana-pass");
        Host.waitFor(() -> Host.shows(profile, "ana.rivera@northwind.test") && Host.shows(profile, "Marco Keller"));
        assertTrue(Host.shows(profile, "Ana Rivera"));
        assertTrue(Host.shows(profile, "Mid-Market"));
        assertTrue(Host.shows(profile, "Europe/Berlin"));
        // the manager's picture (his avatar, not the placeholder) is loaded
        Host.waitFor(() -> ((android.widget.ImageView) profile.findViewById(R.id.ivYourManager)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Another person's profile (a link to it): fetched from the server, without the edit button.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("shlib://open?type=profile&id=2")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(Host.context().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        Host.start(link);
        Host.start(Host.nextStarted(com.ralrovex.saleshoodlib.ui.schemelookup.SchemeLookupAccountActivity.class));
        Activity marco = Host.start(Host.nextStarted(UserProfileActivity.class));
        Host.waitFor(() -> Host.shows(marco, "marco.keller@northwind.test") && Host.shows(marco, "Sales Manager"));
        assertTrue(marco.findViewById(R.id.btnEdit).getVisibility() != View.VISIBLE);
    }

    /** I2: edit my title and save; the profile shows it and the server holds it. */
    @Test
    public void I2_editMyTitle() throws Exception {
        Activity profile = myProfile("marco.keller@northwind.test", "marco-pass");
        Host.waitFor(() -> Host.shows(profile, "Sales Manager"));
        profile.findViewById(R.id.btnEdit).performClick();
        Activity editor = Host.follow(profile);
        Host.waitFor(() -> "Sales Manager".equals(((EditText) editor.findViewById(R.id.etTitle)).getText().toString()));

        ((EditText) editor.findViewById(R.id.etTitle)).setText("Sales Manager EMEA");
        StoryJobs.rightBarButton(editor, 2).performClick();
        Host.waitFor(editor::isFinishing);

        String me = StoryJobs.get("/api/User/Profile");
        assertTrue(me, me.contains("Sales Manager EMEA"));
        Host.waitFor(() -> Host.shows(profile, "Sales Manager EMEA"));

        // Saving with nothing changed just closes the editor.
        profile.findViewById(R.id.btnEdit).performClick();
        Activity again = Host.follow(profile);
        Host.waitFor(() -> "Sales Manager EMEA".equals(((EditText) again.findViewById(R.id.etTitle)).getText().toString()));
        StoryJobs.rightBarButton(again, 2).performClick();
        Host.waitFor(again::isFinishing);

        // A change of capitals only is still a change, and is saved.
        profile.findViewById(R.id.btnEdit).performClick();
        Activity third = Host.follow(profile);
        Host.waitFor(() -> "Sales Manager EMEA".equals(((EditText) third.findViewById(R.id.etTitle)).getText().toString()));
        ((EditText) third.findViewById(R.id.etTitle)).setText("Sales Manager Emea");
        StoryJobs.rightBarButton(third, 2).performClick();
        Host.waitFor(third::isFinishing);
        assertTrue(StoryJobs.get("/api/User/Profile").contains("Sales Manager Emea"));
    }

    /** I3: the Badges tab lists my badges; tapping one shows its detail. */
    @Test
    public void I3_seeBadges() throws Exception {
        Activity profile = myProfile("ana.rivera@northwind.test", "ana-pass");
        StoryJobs.click(profile, profile.getString(R.string.user_tab_badges));
        StoryJobs.waitOn(profile, () -> Host.shows(profile, "Discovery Pro") && Host.shows(profile, "Completed the discovery program."));
        assertTrue(!Host.shows(profile, "Certified Pitcher"));

        // Tap the badge: its detail names the program to earn it; tapping that opens the program.
        StoryJobs.click(profile, "Discovery Pro");
        Host.waitFor(() -> Host.dialogShows("Discovery Call Program"));
        View criterion = StoryJobs.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Discovery Call Program");
        while (!criterion.isClickable()) criterion = (View) criterion.getParent();
        criterion.performClick();
        Host.idle();
        // An open program outside any path opens her event of it (its cohort).
        Intent open = Host.nextStarted(com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity.class);
        assertEquals(101, open.getIntExtra("HuddleId", -1));
        Activity program = Host.start(open);
        StoryJobs.waitOn(program, () -> Host.shows(program, "Discovery Call Program - Q4 Cohort"));

        // Her path's badge opened by its id (as its link or push does): its program, in the path, opens its event home once.
        Host.start(com.ralrovex.saleshoodlib.utils.SHRouterUtils.INSTANCE.openUserProfileActivity(profile, 1, 802, false));
        Host.waitFor(() -> Host.dialogShows("Pitch Practice"));
        Host.drain();
        Host.touch(StoryJobs.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pitch Practice"));
        Host.nextStarted(com.ralrovex.saleshoodlib.ui.learningpath.LPHuddleEventHomeActivity.class);
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** I4: the Learning tab shows my learning stats. */
    @Test
    public void I4_seeLearningStats() throws Exception {
        Activity profile = myProfile("ana.rivera@northwind.test", "ana-pass");
        StoryJobs.click(profile, profile.getString(R.string.user_tab_learning));
        String stats = StoryJobs.get("/api/Profile/LearningStats/1");
        int rate = com.google.gson.JsonParser.parseString(stats.substring(4)).getAsJsonObject().get("completionRate").getAsInt();
        StoryJobs.waitOn(profile, () -> Host.shows(profile, rate + "%"));
        assertTrue(Host.shows(profile, profile.getString(R.string.profile_completion_rate)));
    }

    /** I5: the Statistics tab shows my login and activity counts and my video time. */
    @Test
    public void I5_seeActivityStatistics() throws Exception {
        Activity profile = myProfile("ana.rivera@northwind.test", "ana-pass");
        StoryJobs.click(profile, profile.getString(R.string.user_tab_statistics));
        String stats = StoryJobs.get("/api/Profile/Statistics/1");
        String logins = com.google.gson.JsonParser.parseString(stats.substring(4)).getAsJsonObject().get("totalLogin").getAsString();
        assertTrue(Integer.parseInt(logins) > 41);
        StoryJobs.waitOn(profile, () -> Host.texts(profile).contains(logins) && Host.texts(profile).contains("2h 1m"));
        assertTrue(Host.shows(profile, profile.getString(R.string.profile_total_logins)));
    }

    /**
     * L1 (from the profile editor, I2's photo): the camera screen opens once the camera permission
     * is granted; this device has no camera, so the picture comes from the gallery; it is cropped
     * square and saved as my avatar on the server.
     */
    @Test
    public void L1_pickPhotoAndCrop() throws Exception {
        Activity profile = myProfile("marco.keller@northwind.test", "marco-pass");
        Host.waitFor(() -> profile.findViewById(R.id.btnEdit).getVisibility() == View.VISIBLE && Host.shows(profile, "Marco Keller"));
        profile.findViewById(R.id.btnEdit).performClick();
        Activity editor = Host.follow(profile);
        Host.waitFor(() -> Host.shows(editor, "marco.keller@northwind.test"));

        // The device's permission dialog: the user allows the camera.
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Host.touch(editor.findViewById(R.id.ivCameraBorder));
        editor.onRequestPermissionsResult(2021, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        Activity takePhoto = Host.follow(editor);

        // The camera screen: its preview surface comes up (the device's part), the camera is absent.
        Host.waitFor(() -> takePhoto.findViewById(R.id.ibGallery) != null);
        android.view.SurfaceView surface = findSurface(takePhoto.getWindow().getDecorView());
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 480, 480);
        }
        Host.waitFor(() -> takePhoto.findViewById(R.id.ibGallery).isEnabled());
        Host.touch(takePhoto.findViewById(R.id.ibGallery));

        // The gallery hands back a picture.
        Intent chooser = shadowOf(takePhoto).getNextStartedActivityForResult().intent;
        java.io.File picture = new java.io.File(takePhoto.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(takePhoto).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Host.waitFor(() -> takePhoto.findViewById(R.id.cropImageView) != null);

        assertEquals(takePhoto.getString(R.string.general_ok), ((android.widget.TextView) takePhoto.findViewById(R.id.btn_ok)).getText().toString());
        takePhoto.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(takePhoto::isFinishing);

        StoryJobs.rightBarButton(editor, 2).performClick();
        Host.waitFor(editor::isFinishing);
        String me = StoryJobs.get("/api/User/Profile");
        assertTrue(me, me.contains("avatars/2-"));
    }

    private static android.view.SurfaceView findSurface(View view) {
        if (view instanceof android.view.SurfaceView) {
            return (android.view.SurfaceView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
