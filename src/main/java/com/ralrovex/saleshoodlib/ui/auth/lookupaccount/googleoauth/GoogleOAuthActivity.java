/*
 * Handles Google sign-in and then sends the user to the screen a deep link names, or to the home
 * screen. onCreate builds a Google API client that connects in onStart and disconnects in onStop.
 * googleSignInWithEmail opens the account picker, and onActivityResult hands the account id and ID
 * token to the view model. The observed LiveData streams then drive the rest: a successful login
 * fetches the UI configuration, and its completion triggers routing by schemeUri, which is checked
 * for access first. Most destinations are started with the home activity placed beneath them, so
 * Back returns to home.
 */
package com.ralrovex.saleshoodlib.ui.auth.lookupaccount.googleoauth;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.fragments.UnauthorizedInformationFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.LPEventWrapper;
import com.ralrovex.saleshoodlib.models.SchemeUri;
import com.ralrovex.saleshoodlib.models.SearchContentItem;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;

import kotlin.Pair;

/**
 * Signs the user in with Google, then opens the screen a deep link or shortcut points to,
 * or the home screen.
 */

public class GoogleOAuthActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag for the sign-in id, the sign-out status and connection failures.
     */
    private static final String TAG = "GoogleOAuthActivity";

    /**
     * Built in onCreate and auto-managed by this activity. Every sign-in and sign-out call goes
     * through it, so it must be connected (onStart) before those calls.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleOAuthViewModel googleOAuthViewModel;
    //pre requisite event
    private Dialog preRequisiteDialog = null;
    /**
     * When non-null, this event takes precedence over schemeUri in navigateToLPEvent and
     * navigateToPitchDetail, and it supplies the id and link for external events.
     */
    private SearchContentItem currentPreRequisiteEvent = null; // to open external event

    /**
     * Read from the launch intent. When it is set, deep-link routing is skipped and the value is
     * passed on to the home screen instead.
     */
    private String shortcutExtra = null;
    //deep link
    protected SchemeUri schemeUri;
    //login
    protected boolean sessionExpiredReLogin = false;
    /**
     * Set in onActivityResult. Together with sessionExpiredReLogin it makes
     * navigateToHomeOrOtherScreen simply finish rather than navigate.
     */
    protected boolean sameLoginEmail = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Scoped to this activity, so the same view model instance and its LiveData survive
        // configuration changes.
        googleOAuthViewModel = ViewModelProviders.of(this).get(GoogleOAuthViewModel.class);

        // [START configure_signin]
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppManager.getInstance().getGoogleServiceClientId())
                .requestEmail()
                .requestId()
                .build();
        // [END configure_signin]

        // [START build_client]
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // [END build_client]

        if (getIntent().hasExtra("shortcut")) {
            // Only read when the extra is present, so shortcutExtra stays null for ordinary
            // launches and deep links.
            shortcutExtra = getIntent().getStringExtra("shortcut");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog if one exists, so it does not outlive the activity's window.
        if (preRequisiteDialog != null) {
            preRequisiteDialog.dismiss();
        }
    }

    @Override
    protected void requestPermission() {
        // Asks for microphone and camera together, which is what the pitch screen needs; the
        // answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                121);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks with isPermissionAllowed instead of reading grantResults or the request code.
        // Any denial shows the camera-and-microphone error and stops; otherwise the pitch detail
        // screen opens.
        if (!isPermissionAllowed()) {
            LayoutFactory.showErrorDialog(this, getString(R.string.mesage_get_camera_and_microphone));
            return;
        }
        navigateToPitchDetail();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with disconnect in onStop, so the client is connected only while the activity is
        // visible.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Google Sign In
        if (requestCode == Constant.RC_GOOGLE_GET_TOKEN) { // 9002 is the Google sign-in request code
            // Unpacks the picker's result intent; a cancelled or failed pick gives a result whose
            // isSuccess is false.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // [START get_id_token]
                if (account != null) {
                    Log.d(TAG, "Id:" + account.getId());
                    sameLoginEmail = AppManager.getInstance().getUserManager().getLastLoginEmail()
                            .equalsIgnoreCase(account.getEmail());

                    // The server login runs only with a network connection; offline, an error is
                    // shown and no login request is made.
                    if (Utils.isNetworkAvailable(this)) {
                        // The outcome comes back through getGoogleLoginSuccess, observed in
                        // observeViewModel.
                        googleOAuthViewModel.performGoogleLogin(account.getId(), account.getIdToken());
                    } else {
                        showError(getString(R.string.general_no_internet_connection_message));
                    }
                }

                // [END get_id_token]
            } else {
                // A failed or cancelled pick signs the Google client out without contacting the
                // server.
                signOutGoogle();
            }
        }

    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // These observers form the login chain: login result, then UI configuration fetch, then
        // navigation. The prerequisite, access and external-event streams continue deep-link
        // routing.
        googleOAuthViewModel.getGoogleLoginSuccess().observe(this, isLoggedIn -> {
            onGoogleLoginCompleted(isLoggedIn);
        });

        googleOAuthViewModel.getMarkExternalCompleted().observe(this, external -> {
            onMarkExternalEventCompletedResult();
        });

        googleOAuthViewModel.getPreRequisiteEventCompletion().observe(this, lpEventWrapper -> {
            handlePreRequisiteEventCompletion(lpEventWrapper);
        });

        googleOAuthViewModel.getCurrentUserCanAccessContent().observe(this, userCanAccessToEvent -> {
            handleUserAccessibilityToEvent(userCanAccessToEvent);
        });

        // The emitted value is ignored; any completion of the configuration fetch triggers
        // navigation.
        googleOAuthViewModel.getFetchUIConfigCompleted().observe(this, aBoolean -> {
            navigateToHomeOrOtherScreen();
        });


    }

    /**
     * Entry point of the flow. The email is stored on the view model before the picker opens, so
     * it is already in place when the login request is made.
     */
    public void googleSignInWithEmail(String email) {
        googleOAuthViewModel.setEmail(email);

        getIdToken();
    }

    // [START signIn]
    private void getIdToken() {
        // Show an account picker to let the user choose a Google account from the device.
        // If the GoogleSignInOptions only asks for IDToken and/or profile and/or email then no
        // consent screen will be shown here.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result returns to onActivityResult under this same request code.
        startActivityForResult(signInIntent, Constant.RC_GOOGLE_GET_TOKEN);
    }
    // [END signIn]

    private void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                status -> Log.d(TAG, "signOut:onResult:" + status));
    }

    /**
     * On success the UI configuration is fetched before any navigation happens; on failure a toast
     * is shown and the user stays on this screen.
     */
    private void onGoogleLoginCompleted(boolean loggedIn) {
        if (loggedIn) {
            fetchUIConfigurationThenNavigate();
        } else {
            showToastMessage(getString(R.string.login_ssowithweb_failed_message));
        }

        // The Google session is signed out whether or not the server login succeeded.
        signOutGoogle(); //for any result
    }

    // [START on_connection_failed]
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }
    // [END on_connection_failed]


    protected void fetchUIConfigurationThenNavigate() {
        // The online start time is recorded first. Completion of the configuration fetch is
        // delivered through getFetchUIConfigCompleted, which starts navigation.
        googleOAuthViewModel.updateStartOnlineTime();

        googleOAuthViewModel.fetchUIConfiguration();
    }

    /**
     * A new screen will be opened for the user as per the link.
     */
    private void navigateToAppropriateScreenByURIScheme() {
        // The checks run in order and the first match wins. A link that matches none of them falls
        // through to the home screen.
        if (schemeUri.isCertificationSubmissionEvent()) {

            navigateToPitchSubmissionScreen(schemeUri.getId());

        } else if (schemeUri.isEventPitchSubmissionEvent()) {

            navigateToHuddlePitchSubmissionScreen(schemeUri.getId(), schemeUri.getHuddlePitchUploaderId());

        } else if (schemeUri.isHuddleEvent() || schemeUri.isHuddleTemplateEvent()) {

            navigateToHuddleEventOrTemplate();

        } else if (schemeUri.isLearningPathEvent()) {

            navigateToLearningPathDetailScreen();

        } else if (schemeUri.isLPHuddleEvent() || schemeUri.isLPPitchEvent()) {

            navigateToLPOnBoardingEvent();

        } else if (schemeUri.isHomePageEvent()) {

            navigateToHomeTab();

        } else if (schemeUri.isLibraryPageEvent()) {

            navigateToLibraryTab();

        } else if (schemeUri.isCategoryEvent()) {

            // Category and category-folder links open the same library screen; only the key paired
            // with the link id differs.
            navigateToCategoryScreen("HuddleCategoryId");

        } else if (schemeUri.isCategoryFolderEvent()) {

            navigateToCategoryScreen("KEY_FOLDER_ID");

        } else if (schemeUri.isMaterialEvent()) {

            navigateToMaterialScreen();

        } else if (schemeUri.isSearchResultEvent()) {

            navigateToSearchScreen();

        } else if (schemeUri.isNewBadgeEvent()) {

            navigateToProfileBadgesScreen();

        } else if (schemeUri.isProfileEvent()) {

            navigateToProfileScreen();

        } else { // unknown link

            navigateToHomeScreen();

        }
    }

    /**
     *  After google oAuth completes and UIConfiguration load completes
     */
    private void navigateToHomeOrOtherScreen() {
        // A re-login after session expiry with the same email just closes this screen and returns
        // to the one underneath. A different email falls through to normal routing.
        if (sessionExpiredReLogin && sameLoginEmail) {
            finish();

        } else if ((schemeUri != null && schemeUri.isKnownScheme()) && shortcutExtra == null) {

            // A shortcut wins over a known deep link: when both are present, the user goes home
            // with the shortcut.
            navigateToAppropriateScreenByURISchemeOrHomeScreen();

        } else {

            navigateToHomeScreen();
        }
    }

    private void navigateToHomeScreen() {
        // Home is opened with everything above it cleared, and this activity finishes so Back does
        // not return to sign-in.
        SHRouterUtils.INSTANCE.clearTopAndOpenHomeScreen(this, shortcutExtra, true);
        finish();
    }

    protected void navigateToProfileScreen() {
        // Integer.parseInt throws NumberFormatException if the link's id is not numeric; the same
        // holds for every parse in this class.
        Intent profileIntent = SHRouterUtils.INSTANCE.openUserProfileActivity(this, Integer.parseInt(schemeUri.getId()), null, false);
        startIntentWithHomeIsInBackTask(profileIntent);
    }

    protected void navigateToProfileBadgesScreen() {
        // For badge links, the profile belongs to getUserId and getId identifies the badge.
        Intent profileIntent = SHRouterUtils.INSTANCE.openUserProfileActivity(this, Integer.parseInt(schemeUri.getUserId()), Integer.parseInt(schemeUri.getId()), false);
        startIntentWithHomeIsInBackTask(profileIntent);
    }

    protected void navigateToHuddlePitchSubmissionScreen(String submissionId, String uploaderId) {
        // The first argument is fixed at 0; the submission and uploader ids come from the link.
        Intent intent = SHRouterUtils.INSTANCE.openPitchSubmissionDetail(this, 0, Integer.parseInt(submissionId), Integer.parseInt(uploaderId), null, false);
        startIntentWithHomeIsInBackTask(intent);
    }

    protected void navigateToPitchSubmissionScreen(String submissionId) {
        Intent intent = new Intent(this, PitchSubmissionActivity.class);
        // The user id comes from the view model, while the pitch and submission ids come from the
        // link.
        intent.putExtra("UserId", googleOAuthViewModel.getUserIdInString());
        intent.putExtra("KEY_PITCH_ID", schemeUri.getPitchId());
        intent.putExtra("KEY_SUBMISSION_ID", submissionId);
        startIntentWithHomeIsInBackTask(intent);
    }

    protected void navigateToAppropriateScreenByURISchemeOrHomeScreen() {

        // Home-page links skip the access check. Every other link is checked by the view model,
        // whose answer arrives in handleUserAccessibilityToEvent.
        if (schemeUri.isHomePageEvent()) {

            navigateToHomeTab();

        } else {

            googleOAuthViewModel.checkUserAccessibilityToEvent(schemeUri.getJsonObject());

        }

    }

    private void handleUserAccessibilityToEvent(boolean userCanAccessToEvent) {
        if (userCanAccessToEvent) {

            // With access granted, the link is routed directly.
            navigateToAppropriateScreenByURIScheme();
        } else {
            // Tell the user they are not authorized for the linked content
            final User anotherAuthorizedUser = googleOAuthViewModel.getAnotherAuthorizedUser();
            UnauthorizedInformationFragment fragment;
            // When the view model knows another account that may see the content, the fragment is
            // created with that user; otherwise a plain instance is shown.
            if (anotherAuthorizedUser == null) {
                fragment = new UnauthorizedInformationFragment();
            } else {
                fragment = UnauthorizedInformationFragment.Companion.newInstance(anotherAuthorizedUser);
            }

            // When the fragment calls its listener, routing to the linked screen continues anyway.
            fragment.listener = () -> navigateToAppropriateScreenByURIScheme();
            // The container is made visible and focused before the fragment is placed in it.
            findViewById(R.id.flUnauthorizedInformation).setVisibility(View.VISIBLE);
            findViewById(R.id.flUnauthorizedInformation).requestFocus();
            showFragment(fragment, R.id.flUnauthorizedInformation);
        }
    }

    /**
     * Builds two intents: the parent huddle (event or template) and the module inside it. Both are
     * started above home, so Back goes module, then huddle, then home.
     */
    private void navigateToHuddleModule(int huddleId, int huddleModuleId, String huddleModuleType, boolean forEvent) {
        Intent intentToOpen = null;

        Intent intent = null;

        if (forEvent) {
            intent = SHRouterUtils.INSTANCE.openHuddleEvent(this, huddleId, null, false);

            // Exercise modules open the submission for the answer id carried in the link rather
            // than the module itself.
            if (huddleModuleType.equals("CoachExercise") || huddleModuleType.equals("NormalExercise")) {
                intentToOpen = SHRouterUtils.INSTANCE.openExerciseSubmission(this, huddleModuleId, Integer.parseInt(schemeUri.getHuddleModuleAnswerId()), null, false);
            } else {
                intentToOpen = SHRouterUtils.INSTANCE.openHuddleModule(this, huddleId, huddleModuleId, huddleModuleType, null, false);
            }

        } else {
            intent = SHRouterUtils.INSTANCE.openHuddleTemplate(this, huddleId, false);
            intentToOpen = SHRouterUtils.INSTANCE.openHuddleTemplateModule(this, huddleId, huddleModuleId, huddleModuleType, false);
        }

        startIntentWithHomeIsInBackTask(intent, intentToOpen);
    }

    private void navigateToHuddleEventOrTemplate() {
        final int huddleId = Integer.parseInt(schemeUri.getId());
        String huddleModuleType = schemeUri.getHuddleModuleType();
        // A module link opens the huddle plus the module; otherwise only the huddle event or
        // template opens.
        if (schemeUri.isHuddleModuleEvent()) {
            navigateToHuddleModule(huddleId, Integer.parseInt(schemeUri.getHuddleModuleId()), huddleModuleType, schemeUri.isHuddleEvent());
        } else {
            Intent intent = schemeUri.isHuddleEvent()
                    ? SHRouterUtils.INSTANCE.openHuddleEvent(this, huddleId, null, false)
                    : SHRouterUtils.INSTANCE.openHuddleTemplate(this, huddleId, false);
            startIntentWithHomeIsInBackTask(intent);
        }
    }

    private void navigateToLearningPathDetailScreen() {
        startIntentWithHomeIsInBackTask(SHRouterUtils.INSTANCE.openLearningPath(this, Integer.parseInt(schemeUri.getId()), "", false));
    }

    private void navigateToLPOnBoardingEvent() {
        // Links with an onboarding event id first ask the view model for prerequisite completion;
        // the answer arrives in handlePreRequisiteEventCompletion.
        if (schemeUri.hasOnBoardingEventId()) {

            fetchPrerequisiteEventsOrOpenLPEventNormally(schemeUri.getLPOnBoardingEventId(), schemeUri.getLPEventId());
        } else {
            navigateToLPEvent();
        }
    }

    private void navigateToLPEvent() {
        final SearchContentItem preRequisiteEvent = currentPreRequisiteEvent;
        // A stored prerequisite event decides the screen before any link type is considered.
        if (preRequisiteEvent != null) {
            if (preRequisiteEvent.isLPPitchEvent()) {
                requestPermissionOrOpenPitchEventNormally();
            } else if (currentPreRequisiteEvent.isLPHuddleEvent()) {
                // Unlike most branches, the returned intent is not passed to
                // startIntentWithHomeIsInBackTask, and the last argument is true; the same holds
                // at the LP huddle branch below.
                SHRouterUtils.INSTANCE.openHuddleEvent(this, currentPreRequisiteEvent.getId(), null, true);
            } else if (currentPreRequisiteEvent.isLPExternalEvent()) {
                navigateToExternalEvent();
            }

        } else if (schemeUri.isLPCertificationSubmissionEvent()) {
            navigateToPitchSubmissionScreen(schemeUri.getLPCertificationSubmissionId());
        } else if (schemeUri.isLPPitchEvent()) {
            requestPermissionOrOpenPitchEventNormally();
        } else if (schemeUri.isLPHuddleModuleEvent()) {

            navigateToHuddleModule(Integer.parseInt(schemeUri.getLPEventId()), Integer.parseInt(schemeUri.getLPHuddleModuleId()), schemeUri.getLPHuddleModuleType(), true);
        } else if (schemeUri.isLPHuddleEvent()) {
            SHRouterUtils.INSTANCE.openHuddleEvent(this, Integer.parseInt(schemeUri.getLPEventId()), null, true);
        }
    }

    private void navigateToExternalEvent() {
        // The event is marked completed first. The browser opens only after
        // getMarkExternalCompleted reports back, in onMarkExternalEventCompletedResult.
        googleOAuthViewModel.markHuddleEventExternalCompleted(currentPreRequisiteEvent.getId());
    }

    private void onMarkExternalEventCompletedResult() {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The prerequisite event's external link is opened in a browser, with home placed beneath
        // it.
        browserIntent.setData(Uri.parse(currentPreRequisiteEvent.getExternalLink()));
        startIntentWithHomeIsInBackTask(browserIntent);
    }

    protected void navigateToHomeTab() {
        // The tab id is saved before home opens, so the home screen can read the selection.
        int yourSweetId = 8;  //Your Sweet HomeID
        googleOAuthViewModel.saveSelectedHomeTab(yourSweetId);
        navigateToHomeScreen();
    }

    private void navigateToLibraryTab() {
        int librarySweetId = 5;   //Library HomeID
        googleOAuthViewModel.saveSelectedHomeTab(librarySweetId);
        navigateToHomeScreen();
    }

    private void navigateToCategoryScreen(String key) {
        startIntentWithHomeIsInBackTask(SHRouterUtils.INSTANCE.openLibraryCategoryScreen(this, new Pair<>(key, Integer.valueOf(schemeUri.getId())), false));
    }

    private void navigateToMaterialScreen() {
        final Intent materialIntent = SHRouterUtils.INSTANCE.openMaterial(this, Integer.parseInt(schemeUri.getId()), null, false, false);
        startIntentWithHomeIsInBackTask(materialIntent);
    }

    private void navigateToSearchScreen() {
        final Intent searchScreenIntent = SHRouterUtils.INSTANCE.openSearchScreen(this, schemeUri.getSearchTerm(), false);
        startIntentWithHomeIsInBackTask(searchScreenIntent);
    }

    /**
     * navigate to pitch detail screen
     */
    private void navigateToPitchDetail() {
        int pitchId;
        // Without a stored prerequisite event, the pitch id is parsed from the link's LP event id.
        if (currentPreRequisiteEvent == null) {
            pitchId = Integer.parseInt(schemeUri.getLPEventId());
        } else {
            pitchId = currentPreRequisiteEvent.getId();
        }

        Intent intent = new Intent(this, PitchDetailActivity.class);
        intent.putExtra("pitch_id", pitchId);
        // Opens the pitch on its Prepare tab.
        intent.putExtra("section", Constant.Tab.TAB_PREPARE);
        startIntentWithHomeIsInBackTask(intent);

    }

    /**
     * Opens the pitch detail screen if camera and microphone are allowed, otherwise asks for them.
     */
    private void requestPermissionOrOpenPitchEventNormally() {
        // If permission is missing, the request's result calls navigateToPitchDetail later from
        // onRequestPermissionsResult.
        if (isPermissionAllowed()) {
            navigateToPitchDetail();
        } else {
            requestPermission();
        }
    }

    /**
     * Only the last intent gets FLAG_ACTIVITY_CLEAR_TOP, and setFlags replaces any flags it
     * already had. For two intents, index reaches 1 (skipped) and then 2, which equals the count,
     * so the flag is set. The home activity intent is passed first, ahead of the given intents.
     */
    private void startIntentWithHomeIsInBackTask(Intent... intents) {
        int intentsCount = intents.length;
        int index = 0;
        for (Intent intent : intents) {
            // only the last intent clears the top
            if (++index == intentsCount) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        SHRouterUtils.INSTANCE.startIntentsWithBackTasks(this, SHRouterUtils.INSTANCE.openHomeActivity(this, false), intents);
    }

    private void fetchPrerequisiteEventsOrOpenLPEventNormally(String onboardingEventId, String lpEventId) {
        // Results come back through getPreRequisiteEventCompletion.
        googleOAuthViewModel.fetchPrerequisiteEventCompletion(onboardingEventId, lpEventId);
    }

    private void handlePreRequisiteEventCompletion(LPEventWrapper lpEventWrapper) {
        // A null wrapper sends the user home; otherwise the learning path opens on the given
        // event, above home.
        if (lpEventWrapper == null) {
            navigateToHomeScreen();
        } else {
            startIntentWithHomeIsInBackTask(SHRouterUtils.INSTANCE.openLearningPathWithEvent(this, lpEventWrapper, false));
        }
    }


    @Override
    protected int getStatusBarColor() {
        // Status bar is black on this screen.
        return Color.BLACK;
    }

    @Override
    public String screenName() {
        // Screen name reported by this activity.
        return "GoogleOAuthScreen";
    }

}
