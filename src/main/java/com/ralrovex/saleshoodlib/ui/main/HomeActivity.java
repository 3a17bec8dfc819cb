/*
 * Main tabbed screen for a logged-in user. It builds the bottom tab strip from the user's role and
 * preferences, restores the last chosen tab, and shows that tab's fragment in the content
 * container. Every tab change goes through selectTab, which moves the strip indicator, saves the
 * tab type, finds or creates the fragment under a tag equal to the tab type, replaces the content,
 * and sets the toolbar's right buttons; taps on those buttons are forwarded to whichever listener
 * a fragment registered. Badge counts come from the view model's LiveData and are adjusted by
 * sticky EventBus events while the activity is started. Launch extras for upload notifications,
 * remote notifications, badge details and shortcuts are handled once storage permission is held.
 */
package com.ralrovex.saleshoodlib.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.navigation.NavigationView;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityHomeBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppFactory;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.ConnectionManager;
import com.ralrovex.saleshoodlib.managers.SHNotificationManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.TagFilterService;
import com.ralrovex.saleshoodlib.managers.UserManager;
import com.ralrovex.saleshoodlib.managers.UserPreferenceService;
import com.ralrovex.saleshoodlib.managers.upload.S3UploadTool;
import com.ralrovex.saleshoodlib.models.SlidingTab;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.alert.PendingActivitiesAndAlerts;
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent;
import com.ralrovex.saleshoodlib.models.eventBus.PendingActivityCountEvent;
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.guide.GuideText;
import com.ralrovex.saleshoodlib.ui.main.dashboard.DashboardFragment;
import com.ralrovex.saleshoodlib.ui.main.library.LibraryFragment;
import com.ralrovex.saleshoodlib.ui.main.myactivities.MyActivitiesFragment;
import com.ralrovex.saleshoodlib.ui.main.notifications.NotificationsFragment;
import com.ralrovex.saleshoodlib.ui.main.sliding.SlidingProfileFragment;
import com.ralrovex.saleshoodlib.ui.main.stories.StoryFragment;
import com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment;
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity;
import com.ralrovex.saleshoodlib.ui.splash.SplashActivity;
import com.ralrovex.saleshoodlib.utils.AppVersionTask;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.SlidingFragmentTab;
import com.ralrovex.saleshoodlib.views.SlidingTabRenderer;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the overlay help listener so a finished guide can be recorded and removed. It is also
 * the tab renderer's listener, so taps on the strip arrive in setCurrentTab.
 */
public class HomeActivity extends BaseActivity implements OverlayHelpFragment.OnOverlayHelpListener,
        SlidingTabRenderer.SlidingTabListener {

    NavigationView navigationView;
    protected SlidingTabRenderer slidingTabRenderer;
    /**
     * Currently selected tab. selectTab reads it as the previous tab before reassigning it, so
     * initTabs must set it before the first selectTab call.
     */
    protected SlidingTab currentTab;
    /**
     * Fragment most recently shown by selectTab.
     */
    protected BaseFragment currentView;
    /**
     * The right toolbar buttons call into this listener directly, so a fragment must register one
     * through setOnRightBarButtonItemListener before those buttons are tapped.
     */
    protected OnRightBarButtonItemClick onRightBarButtonItemListener;

    private HomeViewModel homeViewModel;
    private ActivityHomeBinding binding;
    private DrawerLayout drawer;

    /**
     * Time in milliseconds of the last back press on a root fragment. Starting at 0 means the
     * first press always shows the exit toast, because 0 + 2000 is far below the current time.
     */
    private long tapBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager userManager = AppManager.getInstance().getUserManager();
        // Without a user or a login, the activity closes before inflating anything. The rest of
        // onCreate, setupActionBar and initTabs all read the user without null checks.
        if (userManager.getUser() == null || !userManager.isUserHasLoggedIn()) {
            finish();
            return;
        }
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), false);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Choosing an item in the settings drawer closes the drawer.
        ViewModelProviderFactory.INSTANCE.settingsViewModel(HomeActivity.this).getOnSettingItemClicked().observe(HomeActivity.this, aVoid -> {
            drawer.closeDrawers();
        });

        // The view model is scoped to this activity, so it outlives configuration changes. The
        // observers are then attached with this activity as lifecycle owner.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        observeViewModel(homeViewModel);

        homeViewModel.logDeviceInfo(ConnectionManager.Companion.getNetworkStatus(this));

        AnalyticsFactory.setUserProperties(AppManager.getInstance().getUserManager().getUser());

        initTabs();
        // After recreation the fragment manager restores the sliding profile fragment by itself.
        // Adding it again here would put a second copy in the sliding layout.
        if (savedInstanceState == null) {
            setupSlidingMenu();
        }

        homeViewModel.createNoMediaFile();

        // Launch extras are processed only in permissionGranted, so they wait until storage
        // permission is held, either now or after onRequestPermissionsResult.
        if (!isPermissionAllowed()) {
            requestPermission();
        } else {
            permissionGranted();
        }

        new AppVersionTask(this).execute(getApplicationContext().getPackageName());
        showRatingDialog();

        if (getIntent().hasExtra("shortcut")) {
            handleShortcut(getIntent().getStringExtra("shortcut"));
        }

        homeViewModel.getLocale(this);

        final Activity activity = this;

        // A no-argument Handler posts on the current thread's looper, here the main thread. The
        // pending-upload check therefore runs about one second after onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Check for any pending story uploads.
                AppManager.getInstance().getUploadManager().uploadPendingVideosRecorded(activity);
            }

        }, 1000);
    }

    private void setupSlidingMenu() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.slidingLayout, new SlidingProfileFragment())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeViewModel.loadUsers();
        homeViewModel.getUserPreferences();
        homeViewModel.getNumberOfPendingActivitiesAndUnreadAlerts();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        User currentUser = AppManager.getInstance().getUserManager().getUser();
        // Loads the medium-size thumbnail of the current user into the toolbar avatar. Tapping the
        // avatar opens the drawer from the left edge.
        ImageLoader.with(this)
                .load(currentUser.getThumbnailUrl().getMedium().getUrl())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.contentView.toolbar.ivMyAvatar);

        binding.contentView.toolbar.navLeftView.setVisibility(View.VISIBLE);
        binding.contentView.toolbar.ivMyAvatar.setOnClickListener(v -> {
            drawer.openDrawer(Gravity.LEFT);
        });
    }

    @Override
    protected void onStop() {
        // Unregistering in onStop and registering in onStart limits event delivery to the visible
        // period. Sticky events posted while stopped are delivered at the next registration.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupMenuItems() {
        super.setupMenuItems();
        initializeActionEventOnHomeActionBar();
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);
        homeViewModel.getPendingVideoUploadInfo().observe(this, this::handlePendingVideoUploadInfo);
        homeViewModel.getNumberOfActivitiesAndAlerts().observe(this, this::handleNumberOfUnreads);
        // After a language change, the app context is rebuilt with the current language and tag
        // filters are cleared. The app then restarts through SplashActivity so every screen picks
        // up the new locale.
        homeViewModel.getOnLanguageChanged().observe(this, aVoid -> {
            AppManager.getInstance().updateContextBase(AppManager.applyCurrentLanguage(AppManager.getInstance().getAppContext()));

            TagFilterService.Companion.shared().resetFilters();

            startActivity(new Intent(this, SplashActivity.class));
        });
    }

    private void permissionGranted() {
        // The three launch cases are exclusive and checked in order: the "notification" flag, then
        // a "remoteNotification" bundle, then a "KEY_BADGE_ID" extra.
        if (getIntent().getBooleanExtra("notification", false)) {
            // Send log to server before re-uploading new story.

            homeViewModel.sendLogFileToServerBeforeReUploadingStory();

            String recordStoryType = getIntent().getStringExtra("recordStoryType");

            // Only generic record story types fetch pending upload info. The result arrives
            // through the LiveData observed in handlePendingVideoUploadInfo.
            if (AppManager.getInstance().isGenericRecordStory(recordStoryType)) {
                String uploadFolder = getIntent().getStringExtra("StoryUploadFolder");
                homeViewModel.fetchPendingVideoUploadInfo(recordStoryType, uploadFolder);
            }
        } else if (getIntent().getBundleExtra("remoteNotification") != null) {
            handleRemoteNotification(getIntent().getBundleExtra("remoteNotification"));
        } else if (getIntent().hasExtra("KEY_BADGE_ID")) {
            // Both ids default to -1 when the extras are missing.
            showBadgeDetail(getIntent().getIntExtra("KEY_BADGE_ID", -1),
                    getIntent().getIntExtra("UserId", -1),
                    true);
        }
    }

    private void handlePendingVideoUploadInfo(VideoUploadInfo videoUploadInfo) {
        // A null info or an upload still in the queue without failure shows nothing. A failed
        // upload, or one no longer queued, opens the retry dialog.
        if (videoUploadInfo != null && (videoUploadInfo.isUploadFailed() || videoUploadInfo.isNotInQueue())) {
            String recordStoryType = getIntent().getStringExtra("recordStoryType");

            retryUploadStoryDialog(this, videoUploadInfo, recordStoryType);
        }
    }

    private void handleRemoteNotification(Bundle intentExtra) {
        // Bundles that the notification manager does not recognise as remote messages are ignored
        // without tracking.
        boolean isRemoteMessage = SHNotificationManager.Companion.shared(getApplicationContext()).isRemoteMessage(intentExtra.keySet());

        if (!isRemoteMessage) {
            return;
        }

        AnalyticsFactory.track(Constant.AnalyticsEvent.OPEN_NOTIFICATION.getName(), Utils.convertBundleToStringMap(intentExtra));

        Intent intent = SHNotificationManager.Companion.shared(getApplicationContext()).createIntentForNotification(intentExtra);

        if (intent != null) {
            // Puts a new HomeActivity beneath the notification target, so pressing back from the
            // target lands on this screen.
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            builder.addNextIntent(new Intent(this, HomeActivity.class));
            builder.addNextIntent(intent);
            builder.startActivities();
        }
    }

    /**
     * Re-runs the toolbar setup and re-wires the right buttons. Both are needed because
     * setupActionBar alone does not attach the click handlers.
     */
    public void updateActionBar() {
        setupActionBar();
        initializeActionEventOnHomeActionBar();
    }

    public void resetDataOfDealFragment() {
        // Fragments are tagged with their tab type as a string, the same scheme showView uses, so
        // this finds the stories fragment only if it was shown at some point.
        StoryFragment dealFragment = (StoryFragment) findFragmentByTag(String.valueOf(Constant.Tab.TAB_DEALS));
        if (dealFragment != null) {
            dealFragment.resetData();
        }
    }

    private void initializeActionEventOnHomeActionBar() {
        setupRightBarButtonItem(currentTab);

        // Slot 2 forwards to the main button action and slot 1 to the secondary one. Both go to
        // the listener registered at tap time, not the one present when these handlers were set.
        setNavRightActionListener(2, view -> {
            onRightBarButtonItemListener.onRightBarMainButtonItemClicked();
        });

        setNavRightActionListener(1, view -> {
            onRightBarButtonItemListener.onRightBarSecondaryButtonItemClicked();
        });
    }

    /**
     * All three buttons are tinted with the configured primary color. The message is filled with
     * the display name of the story type.
     */
    private void retryUploadStoryDialog(Context context, final VideoUploadInfo videoUploadInfo, final String recordStoryType) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_fail);

        TextView tvUploadMessage = dialog.findViewById(R.id.tv_message);
        Button btnRetry = dialog.findViewById(R.id.btn_retry_upload);
        Button btnSaveVideoToDevice = dialog.findViewById(R.id.btnSaveVideoToDevice);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnRetry.setTextColor(SettingManager.getInstance().getPrimaryColor());
        btnSaveVideoToDevice.setTextColor(SettingManager.getInstance().getPrimaryColor());
        btnCancel.setTextColor(SettingManager.getInstance().getPrimaryColor());

        String format = getResources().getString(R.string.recorder_upload_failed_message_format);
        String displayedRecordStoryType = AppManager.getInstance().getDisplayedRecordStoryType(recordStoryType);
        String message = String.format(format, displayedRecordStoryType);
        tvUploadMessage.setText(message);

        btnRetry.setOnClickListener(view -> {
            // Retry restarts the upload in the foreground with the same info and type, then closes
            // the dialog.
            AppManager.getInstance().getUploadManager().uploadInForeground(recordStoryType, videoUploadInfo, HomeActivity.this);
            dialog.dismiss();
        });

        btnSaveVideoToDevice.setOnClickListener(view -> {
            // The saving spinner is shown before the view model starts zipping the recording into
            // the download folder.
            showProgress(getString(R.string.general_spinner_saving));

            homeViewModel.zipAndSaveRecordedStoryToDownloadFolder(this, videoUploadInfo, recordStoryType, getString(R.string.text_save_compress_package_to_download_format));
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // While permission is still missing, a confirm dialog is shown. Its first callback closes
        // the dialog and asks again; its second closes the activity. The user therefore cycles
        // through requests until permission is granted or they leave.
        if (!isPermissionAllowed()) {
            Resources resources = AppManager.getInstance().getAppContext().getResources();
            String title = resources.getString(R.string.permission_required_title);
            String message = resources.getString(R.string.message_get_read_and_write_external_storage);
            String denyText = resources.getString(R.string.general_deny);
            String allowText = resources.getString(R.string.general_allow);

            LayoutFactory.showConfirmDialogWithCustomTitle(
                    this,
                    title,
                    message,
                    denyText,
                    allowText,
                    (dialog, button) -> {
                        dialog.cancel();
                        requestPermission();
                    },
                    (dialog, button) -> finish()
            );
        } else {
            permissionGranted();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isOnRootFragment = true;

        // An empty back stack counts as root. Otherwise the top entry's name is compared with the
        // view model's bottom navigation names. showView names entries by fragment class name, so
        // a tab fragment on top counts as root and an overlay or other pushed entry does not.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 1);
            isOnRootFragment = homeViewModel.getBottomNavigationFragmentName().contains(backStackEntry.getName());
        }

        if (!isOnRootFragment) {
            super.onBackPressed();
            return;
        }

        // Exit needs two presses within 2000 ms. With a press at 10000, another at 11500 exits
        // because 12000 > 11500. A press at 12500 instead shows the toast again and restarts the
        // window. Before finishing, every request except the video upload thread is cancelled so
        // uploads keep running.
        if (tapBackTime + 2000L > System.currentTimeMillis()) {
            // Cancel all request except video upload thread
            AppManager.getInstance().getCommService().cancelAllRequestsExcept(S3UploadTool.THREAD_UPLOAD_TAG);

            finish();
            return;
        }
        tapBackTime = System.currentTimeMillis();
        Utils.showShortToast(this, getResources().getString(R.string.general_tap_back_again_exit));
    }

    private void handleNumberOfUnreads(PendingActivitiesAndAlerts pendingActivitiesAndAlerts) {
        // Called on every LiveData change, so both badges are redrawn even when only one count
        // changed.
        updateActivityBadge(pendingActivitiesAndAlerts.getPendingActivitiesCount());
        updateNotificationsBadge(pendingActivitiesAndAlerts.getUnreadAlertsCount());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PendingActivityCountEvent activityNumbersEvent) {
        // The sticky event is removed so the next onStart does not apply it again. If the counts
        // have not loaded yet, the event is dropped. Setting the value afterwards triggers
        // handleNumberOfUnreads.
        EventBus.getDefault().removeStickyEvent(activityNumbersEvent);

        PendingActivitiesAndAlerts pendingActivitiesAndAlerts = homeViewModel.getNumberOfActivitiesAndAlerts().getValue();
        if (pendingActivitiesAndAlerts != null) {
            pendingActivitiesAndAlerts.setPendingActivitiesCount(activityNumbersEvent.getCount());
            homeViewModel.getNumberOfActivitiesAndAlerts().setValue(pendingActivitiesAndAlerts);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AlertNumbersEvent alertNumbersEvent) {
        EventBus.getDefault().removeStickyEvent(alertNumbersEvent);

        PendingActivitiesAndAlerts pendingActivitiesAndAlerts = homeViewModel.getNumberOfActivitiesAndAlerts().getValue();
        if (pendingActivitiesAndAlerts == null) {
            return;
        }

        // Type matching ignores case. Counts never drop below zero: a count of 0 with "Decrease"
        // stays 0. An unknown type leaves the count unchanged but still re-posts the value, which
        // redraws the badges.
        if (alertNumbersEvent.getType().equalsIgnoreCase("Increase")) {
            pendingActivitiesAndAlerts.setUnreadAlertsCount(Math.max(0, pendingActivitiesAndAlerts.getUnreadAlertsCount() + 1));
        } else if (alertNumbersEvent.getType().equalsIgnoreCase("Decrease")) {
            pendingActivitiesAndAlerts.setUnreadAlertsCount(Math.max(0, pendingActivitiesAndAlerts.getUnreadAlertsCount() - 1));
        } else if (alertNumbersEvent.getType().equalsIgnoreCase("ClearAll")) {
            pendingActivitiesAndAlerts.setUnreadAlertsCount(0);
        }

        homeViewModel.getNumberOfActivitiesAndAlerts().setValue(pendingActivitiesAndAlerts);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UserProfileChangedEvent userProfileChangedEvent) {
        // Reloads the avatar from the changed user before removing the sticky event, so it is not
        // applied again at the next registration.
        ImageLoader.with(this)
                .load(userProfileChangedEvent.getUser().getThumbnailUrl().getMedium().getUrl())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.contentView.toolbar.ivMyAvatar);

        EventBus.getDefault().removeStickyEvent(userProfileChangedEvent);
    }

    private void updateNotificationsBadge(int unreadAlertsCount) {
        SlidingTab notificationsTab = homeViewModel.getTabWithTypeOrFirstTab(Constant.Tab.TAB_NOTIFICATIONS);
        notificationsTab.updateBadgeCount(unreadAlertsCount);
        slidingTabs().redrawTabs();
    }

    private SlidingFragmentTab slidingTabs() {
        return binding.contentView.slidingTabs;
    }

    public void updateActivityBadge(int numberOfPendingActivities) {
        SlidingTab activityTab = homeViewModel.getTabWithTypeOrFirstTab(Constant.Tab.TAB_MY_ACTIVITIES);
        // The type is checked because initTabs adds the activity tab only for managers and above.
        // When that tab is missing, the lookup's result must not receive the pending-activity
        // badge.
        if (activityTab.getType() == Constant.Tab.TAB_MY_ACTIVITIES) {
            activityTab.updateBadgeCount(numberOfPendingActivities);
        }
        slidingTabs().redrawTabs();
    }

    protected void initTabs() {
        // The tab order is home, activities for managers and above, library, stories when the
        // preference allows it, then notifications. Each tab has normal and selected icons and
        // text colors.
        final int tabbarNormalTextColor = SettingManager.getInstance().getTabbarNormalTextColor();
        final int tabbarSelectedTextColor = SettingManager.getInstance().getTabbarSelectedTextColor();
        final int selectedTabbarIndicatorColor = SettingManager.getInstance().getSelectedTabbarIndicatorColor();

        SlidingTab home = new SlidingTab(Constant.Tab.TAB_DASHBOARD,
                R.drawable.ic_tabbar_startpage,
                getResources().getString(R.string.tab_home), tabbarNormalTextColor);
        home.setSelectedResource(R.drawable.ic_tabbar_startpage_selected, tabbarSelectedTextColor);
        homeViewModel.addSlidingTab(home);

        User currentUser = AppManager.getInstance().getUserManager().getUser();

        // Only managers and above get the activity tab
        if (currentUser.isManagerAndAbove()) {
            SlidingTab activity = new SlidingTab(Constant.Tab.TAB_MY_ACTIVITIES,
                    R.drawable.ic_tabbar_activity,
                    getResources().getString(R.string.tab_my_activities),
                    tabbarNormalTextColor);
            activity.setSelectedResource(R.drawable.ic_tabbar_activity_selected, tabbarSelectedTextColor);
            homeViewModel.addSlidingTab(activity);
        }

        SlidingTab library = new SlidingTab(Constant.Tab.TAB_LIBRARY,
                R.drawable.ic_tabbar_library,
                getResources().getString(R.string.tab_library), tabbarNormalTextColor);
        library.setSelectedResource(R.drawable.ic_tabbar_library_active, tabbarSelectedTextColor);
        homeViewModel.addSlidingTab(library);

        if (UserPreferenceService.Companion.getInstance().getShowStoryTab()) {
            SlidingTab story = new SlidingTab(Constant.Tab.TAB_DEALS,
                    R.drawable.ic_stories,
                    getResources().getString(R.string.tab_stories), tabbarNormalTextColor);
            story.setSelectedResource(R.drawable.ic_stories_active, tabbarSelectedTextColor);
            homeViewModel.addSlidingTab(story);
        }

        SlidingTab notify = new SlidingTab(Constant.Tab.TAB_NOTIFICATIONS,
                R.drawable.ic_tabbar_notifications_unselected,
                getResources().getString(R.string.tab_notifications),
                tabbarNormalTextColor);
        notify.setSelectedResource(R.drawable.ic_tabbar_notifications_selected, tabbarSelectedTextColor);
        homeViewModel.addSlidingTab(notify);

        slidingTabRenderer = new SlidingTabRenderer(homeViewModel.getSlidingTabs(), this);
        // The "section" intent extra overrides the saved tab type, which itself defaults to the
        // dashboard. For example, a saved library tab and no extra reopens on library.
        int lastTabType = AppManager.getInstance().getAppPreference().getInt("HOME_SELECTED_TAB_KEY", Constant.Tab.TAB_DASHBOARD);
        int rememberedTabType = getIntent().getIntExtra("section", lastTabType);
        currentTab = homeViewModel.getTabWithTypeOrFirstTab(rememberedTabType);

        slidingTabs().setCustomTabView(R.layout.layout_tabview, R.id.tv_tabtitle, R.id.img_tabicon, R.id.tv_badge);
        slidingTabs().setDividerColors(0);
        slidingTabs().setBottomBorderColor(SettingManager.getInstance().getSecondaryColor());
        slidingTabs().setSelectedIndicatorColors(selectedTabbarIndicatorColor);

        List<SlidingTab> tabs = homeViewModel.getSlidingTabs();
        // Uses the same index for old and new positions because nothing was selected yet. The
        // final selectTab then runs with currentTab as both old and new tab: deselecting first and
        // selecting second leaves it selected.
        slidingTabs().selectTab(tabs.indexOf(currentTab), tabs.indexOf(currentTab));

        slidingTabs().setTabItemRenderer(slidingTabRenderer);
        slidingTabs().setBackgroundColor(SettingManager.getInstance().getTabbarBackgroundColor());

        selectTab(currentTab);
    }

    public void goToHomeTabFromNotificationsTab() {
        // Switches straight to the dashboard tab through the usual selection path.
        SlidingTab home = homeViewModel.getTabWithTypeOrFirstTab(Constant.Tab.TAB_DASHBOARD);
        selectTab(home);
    }

    private void handleShortcut(String shortcut) {
        // Strings that match no case are ignored.
        switch (shortcut) {
            case "shortcut_record":
                goToStoryTabAndRecordVideo();
                break;
            case "shortcut_search":
                startActivity(new Intent(this, SearchContentResultActivity.class));
                break;
        }
    }

    private void goToStoryTabAndRecordVideo() {
        // Switches to the stories tab only when it is not already current. The recording itself is
        // started from the layout callback below.
        if (currentTab.getType() != Constant.Tab.TAB_DEALS) {
            SlidingTab dealTab = homeViewModel.getTabWithTypeOrFirstTab(Constant.Tab.TAB_DEALS);
            selectTab(dealTab);
        }

        // Wait until the story fragment is attached before starting the recording
        binding.contentView.rlHomeActivity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can run before the fragment is attached. The listener stays
                // registered until the fragment reports isAdded, then removes itself so recording
                // starts only once. The instanceof check skips the call when the current tab's
                // fragment is not a StoryFragment.
                if (getFragment(currentTab).isAdded()) {
                    binding.contentView.rlHomeActivity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (getFragment(currentTab) instanceof StoryFragment) {
                        ((StoryFragment) getFragment(currentTab)).onRightBarMainButtonItemClicked();
                    }
                }
            }
        });
    }

    protected BaseFragment getFragment(SlidingTab tab) {
        // An existing fragment tagged with this tab type is reused, so each tab keeps its state.
        // Otherwise a new one is built for the type. An unknown type leaves the result null.
        BaseFragment slidingFrame = (BaseFragment) findFragmentByTag(String.valueOf(tab.getType()));
        if (slidingFrame != null) {
            return slidingFrame;
        }
        switch (tab.getType()) {
            case Constant.Tab.TAB_MY_ACTIVITIES:
                slidingFrame = new MyActivitiesFragment();
                break;
            case Constant.Tab.TAB_DASHBOARD:
                // The dashboard's inner tab comes from the intent's "HOME_SELECTED_TAB_KEY" extra
                // and defaults to the to-do tab.
                int type = getIntent().getIntExtra("HOME_SELECTED_TAB_KEY", Constant.FeatureTab.TAB_TO_DO);
                slidingFrame = new DashboardFragment(type);
                break;
            case Constant.Tab.TAB_NOTIFICATIONS:
                slidingFrame = new NotificationsFragment();
                break;
            case Constant.Tab.TAB_DEALS:
                slidingFrame = new StoryFragment();
                break;
            case Constant.Tab.TAB_LIBRARY:
                slidingFrame = new LibraryFragment();
                break;
            default:
                break;
        }
        return slidingFrame;
    }

    // Implement from tabbar
    @Override
    public void setCurrentTab(SlidingTab slidingTab) {
        // Comparison is by reference, so tapping the tab that is already selected does nothing.
        if (slidingTab != currentTab) {
            selectTab(slidingTab);
        }
    }

    private void selectTab(SlidingTab slidingTab) {
        List<SlidingTab> tabs = homeViewModel.getSlidingTabs();
        // Both indices must be read before currentTab is reassigned, so the strip can animate from
        // the old tab to the new one.
        slidingTabs().selectTab(tabs.indexOf(currentTab), tabs.indexOf(slidingTab));

        currentTab.setSelected(false);
        slidingTab.setSelected(true);

        slidingTabs().redrawTabs();

        currentTab = slidingTab;

        // Saves the type so the next launch can reopen this tab in initTabs.
        homeViewModel.saveLastTabType(slidingTab.getType());

        currentView = getFragment(slidingTab);
        showView(currentView);

        setupRightBarButtonItem(slidingTab);
    }

    private void showView(BaseFragment view) {
        // Tag and back-stack name must match the schemes used by findFragmentByTag and
        // onBackPressed. Every selection pushes one back-stack entry.
        String tag = String.valueOf(currentTab.getType());
        String backStateName = view.getClass().getSimpleName();

        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(binding.contentView.cntFragment.getId(), view, tag)
                .addToBackStack(backStateName)
                .commit();

        // Runs the transaction now, so the fragment can be found by tag and is attached as soon as
        // selectTab returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void setupRightBarButtonItem(SlidingTab slidingTab) {
        if (slidingTab == null) {
            return;
        }

        Drawable groupFirst = null;
        Drawable groupSecond = null;

        // Library gets a more icon and a magnifier. Stories gets an add icon. Dashboard and
        // activities get a magnifier. Notifications and other types get no right buttons. All
        // icons are tinted with the nav icon color.
        switch (slidingTab.getType()) {
            case Constant.Tab.TAB_LIBRARY:
                groupFirst = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_more), SettingManager.getInstance().getNavIconColorHasLogo());
                groupSecond = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_magnifier), SettingManager.getInstance().getNavIconColorHasLogo());
                break;
            case Constant.Tab.TAB_DEALS:
                groupFirst = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_add_white_36dp), SettingManager.getInstance().getNavIconColorHasLogo());
                break;
            case Constant.Tab.TAB_DASHBOARD:
                groupFirst = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_magnifier), SettingManager.getInstance().getNavIconColorHasLogo());
                break;
            case Constant.Tab.TAB_MY_ACTIVITIES:
                groupFirst = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_magnifier), SettingManager.getInstance().getNavIconColorHasLogo());
                break;
            default:
                break;
        }
        setupNavRightActionBar(null, groupSecond, groupFirst);
    }

    public void setOnRightBarButtonItemListener(OnRightBarButtonItemClick onRightBarButtonItemClick) {
        // Fragments call this to receive the toolbar right-button taps.
        onRightBarButtonItemListener = onRightBarButtonItemClick;
    }

    public void showHelpForSlideRecorder(List<GuideText> guideTextList, List<GuideImage> guideImageList, String guideTitle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Guide texts and images go to the overlay as JSON strings. The overlay is added on top of
        // the home layout rather than replacing the tab fragment.
        OverlayHelpFragment overlayHelpFragment = OverlayHelpFragment.newInstance(guideTitle,
                Utils.toJson(guideTextList),
                Utils.toJson(guideImageList), false);
        overlayHelpFragment.setListener(this);
        transaction.add(R.id.rlHomeActivity,
                overlayHelpFragment,
                OverlayHelpFragment.class.getName());
        // Stored in the back stack under its class name, which is not a bottom navigation name, so
        // back pops it instead of starting the exit check.
        transaction.addToBackStack(OverlayHelpFragment.class.getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onOverlayFinish(String guideTitle) {
        // Marks this guide as seen in preferences, keyed by its title, then removes the overlay if
        // it is still attached.
        AppFactory.getAppPref().saveBoolean(guideTitle, true);

        Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag(OverlayHelpFragment.class.getName());

        if (overlayFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(overlayFragment).commit();
        }
    }

    private Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Main and secondary actions match the toolbar's right button slots 2 and 1.
     */
    public interface OnRightBarButtonItemClick {
        void onRightBarMainButtonItemClicked();

        void onRightBarSecondaryButtonItemClicked();
    }

    @Override
    public String screenName() {
        // Fixed name that identifies this screen.
        return "HomeScreen";
    }

}
