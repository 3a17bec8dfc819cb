/*
 * Shows the home dashboard: a row of tab buttons kept in step with a calendar ViewPager, a card
 * that resumes the user's most recent work, and navigation for each calendar item. Tab state moves
 * two ways: button clicks go through setCurrentPage, and swipes come back through onPageSelected;
 * both end in setSelectedTab. Item clicks pass through a recording-permission check before
 * handleOnCalendarEventItemClicked chooses a screen. Recent work is fetched on every onStart and
 * on each RefreshLastWorkEvent. The result arrives through a LiveData observer that fills the card
 * and wires its Continue button.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.FragmentDashboardBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.HomeCalendar;
import com.ralrovex.saleshoodlib.models.eventBus.RefreshLastWorkEvent;
import com.ralrovex.saleshoodlib.models.recentwork.OnboardingEvent;
import com.ralrovex.saleshoodlib.models.recentwork.RecentModule;
import com.ralrovex.saleshoodlib.models.recentwork.RecentWork;
import com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity;
import com.ralrovex.saleshoodlib.ui.learningpath.LPHuddleEventHomeActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.library.category.LibrarySubCategoryDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.CalendarAdapter;
import com.ralrovex.saleshoodlib.views.CalendarStatePagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DashboardFragment extends BaseFragment implements CalendarAdapter.CalendarItemListener, HomeActivity.OnRightBarButtonItemClick {

    /**
     * Used both as the pager's offscreen limit and to find the last tab index (4). It matches the
     * five buttons added to tabButtons.
     */
    private static final int NUMBER_OF_TABS = 5;

    private DashboardViewModel dashboardViewModel;
    /**
     * Index of the highlighted tab. It also seeds the Home intent that the Continue button
     * rebuilds, so the new Home opens on the same tab.
     */
    private int mCurrentSelectedTab;
    /**
     * List order must match page order, because setSelectedTab selects the button whose list index
     * equals the page index.
     */
    private ArrayList<Button> tabButtons;
    private FragmentDashboardBinding binding;
    /**
     * Holds the item the user tapped while the record permission request is pending, so
     * onRequestPermissionsResult can resume with it.
     */
    private HomeCalendar selectedCalendar;

    public DashboardFragment() {}

    /**
     * The tab goes into the arguments Bundle rather than a field because the framework restores
     * arguments when it recreates the fragment through the no-argument constructor.
     */
    public DashboardFragment(int selectedTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("HOME_SELECTED_TAB_KEY", selectedTab);
        setArguments(bundle);
    }

    @Override
    public String screenName() {
        return "Home";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentDashboardBinding.inflate(getLayoutInflater());

        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);

        // Starting from NO_SELECT_TAB keeps the first setSelectedTab call from returning early on
        // its equality check, so a button is always highlighted after the view is built.
        mCurrentSelectedTab = Constant.FeatureTab.NO_SELECT_TAB;
        tabButtons = new ArrayList<>();
        tabButtons.add(binding.btnTodo);
        tabButtons.add(binding.btnBookmarks);
        tabButtons.add(binding.btnPinned);
        tabButtons.add(binding.btnCompleted);
        tabButtons.add(binding.btnHosted);

        // A limit of five keeps every calendar page alive off screen, so switching tabs does not
        // rebuild pages.
        binding.pagerCalendar.setOffscreenPageLimit(NUMBER_OF_TABS);
        binding.pagerCalendar.setAdapter(new CalendarStatePagerAdapter(getChildFragmentManager()));
        binding.pagerCalendar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reaches only this path. A button click has already run setSelectedTab
                // before setCurrentItem fires this callback, so the repeated call stops at the
                // equality guard.
                setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only the button is hidden for users below manager. Its page index (TAB_HOSTED_BY_ME) is
        // still reachable through arguments.
        boolean isAbleToSeeHostedTab = AppManager.getInstance().getUserManager().getUser().isManagerAndAbove();
        binding.btnHosted.setVisibility(isAbleToSeeHostedTab ? View.VISIBLE : View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnTodo.setOnClickListener(v -> setCurrentPage(Constant.FeatureTab.TAB_TO_DO));
        binding.btnBookmarks.setOnClickListener(v -> setCurrentPage(Constant.FeatureTab.TAB_BOOKMARKS));
        binding.btnPinned.setOnClickListener(v -> setCurrentPage(Constant.FeatureTab.TAB_PINNED));
        binding.btnCompleted.setOnClickListener(v -> setCurrentPage(Constant.FeatureTab.TAB_COMPLETED));
        binding.btnHosted.setOnClickListener(v -> setCurrentPage(Constant.FeatureTab.TAB_HOSTED_BY_ME));

        Bundle arguments = getArguments();
        // Falls back to TAB_TO_DO when there are no arguments or the key is absent.
        setCurrentPage(arguments != null ? arguments.getInt("HOME_SELECTED_TAB_KEY", Constant.FeatureTab.TAB_TO_DO) : Constant.FeatureTab.TAB_TO_DO);
    }

    /**
     * Updates the buttons first, then scrolls the pager with animation, which in turn triggers
     * onPageSelected.
     */
    private void setCurrentPage(int index) {
        setSelectedTab(index);
        binding.pagerCalendar.setCurrentItem(index, true);
    }

    /**
     * Returns early when the index has not changed. Otherwise it marks exactly the button at that
     * index as selected; for index 2 only the Pinned button ends up selected.
     */
    private void setSelectedTab(int index) {
        if (mCurrentSelectedTab == index)
            return;

        mCurrentSelectedTab = index;
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setSelected(mCurrentSelectedTab == i);

            // Only the first tab (0) and the last tab (4) move the horizontal tab strip to its
            // left or right edge. A middle tab leaves the scroll position as it is.
            if (mCurrentSelectedTab == 0)
                binding.scrollTabs.fullScroll(View.FOCUS_LEFT);
            else if (mCurrentSelectedTab == (NUMBER_OF_TABS - 1))
                binding.scrollTabs.fullScroll(View.FOCUS_RIGHT);
        }
    }

    private void openPitchDetailsScreen(HomeCalendar calendar) {
        // A completed pitch opens on the review tab, and an unfinished one opens on the record
        // tab.
        if (calendar.isCompleted())
            openPitchDetailsScreenWithSpecificTab(calendar.getId(), Constant.Tab.TAB_REVIEW);
        else
            openPitchDetailsScreenWithSpecificTab(calendar.getId(), Constant.Tab.TAB_RECORD);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Checks the current permission state instead of grantResults, so any denial shows the
        // dialog whatever the request code. Only request code 112 resumes with the stored
        // selectedCalendar.
        if (!isRecordPermissionAllowed())
            showRecordPermissionsDeniedDialog();
        else {
            if (requestCode == Constant.RECORD_PERMISSION_REQUEST_CODE_112)
                handleOnCalendarEventItemClicked(selectedCalendar);
        }
    }

    /**
     * Called when detail button is clicked (Not the entire list item)
     */
    @Override
    public void onDetailClicked(HomeCalendar calendar) {
        // Recording permission is required before any item opens, not just pitches. When it is
        // missing, the item is saved and navigation waits for the permission result.
        if (isRecordPermissionAllowed()) {
            handleOnCalendarEventItemClicked(calendar);
        } else {
            selectedCalendar = calendar;
            requestRecordPermission(Constant.RECORD_PERMISSION_REQUEST_CODE_112);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((HomeActivity) getActivity()).setOnRightBarButtonItemListener(this);

        // Observing here relies on dashboardViewModel, which onCreateView has already created.
        observeViewModel(dashboardViewModel);
    }

    @Override
    protected void observeViewModel(@NonNull BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Receives the result of fetchPrerequisiteEventCompletion, started from an onboarding
        // huddle event tap, and opens the learning path with that event data.
        dashboardViewModel.getHuddleAllPrerequisiteEvents().observe(getViewLifecycleOwner(), lpEventWrapper -> {
            SHRouterUtils.INSTANCE.openLearningPathWithEvent(requireContext(), lpEventWrapper, true);
        });

        // Each recent-work result, including null, goes to handleRecentWork, which shows or hides
        // the card.
        dashboardViewModel.getOnGetLastWorkEventSucceed()
                .observe(getViewLifecycleOwner(), this::handleRecentWork);
    }

    @Override
    public void onRightBarSecondaryButtonItemClicked() {
    }

    @Override
    public void onRightBarMainButtonItemClicked() {
        // The main right bar button opens content search. The secondary button does nothing on
        // this screen.
        startActivity(new Intent(getContext(), SearchContentResultActivity.class));
    }

    /**
     * The type checks run in order and the first match wins, so an item that is both a template
     * and an event opens as a template. An item that matches no type is ignored.
     */
    private void handleOnCalendarEventItemClicked(HomeCalendar calendar) {
        SHRouterUtils router = SHRouterUtils.INSTANCE;
        if (calendar.isHuddleTemplate()) { // is Huddle template
            router.openHuddleTemplate(requireContext(), calendar.getId(), true);
        } else if (calendar.isHuddleEvent()) { // is huddle event, could be module
            if (calendar.isOnboardingEvent()) { // prerequisites are fetched with the onboarding event (learning path) id
                // The onboarding case does not navigate right away. The view model fetches
                // prerequisite completion using the learning path id and this event id, and the
                // observer on getHuddleAllPrerequisiteEvents opens the screen.
                dashboardViewModel.fetchPrerequisiteEventCompletion(calendar.getOnboardingEventId(), calendar.getId());
            } else
                router.openHuddleEvent(requireContext(), calendar.getId(), null, true);
        } else if (calendar.isCertificationProgram()) {
            openPitchDetailsScreen(calendar);
        } else if (calendar.isLearningPath()) {
            // A null name is replaced with an empty string before it is passed to the router.
            String name = calendar.getName() == null ? "" : calendar.getName();
            router.openLearningPath(requireContext(), calendar.getId(), name, true);
        } else if (calendar.isCategory()) {
            // Categories and material folders open the same screen. They differ only in the id
            // key: HuddleCategoryId here, KEY_FOLDER_ID below.
            Intent intent = new Intent(getActivity(), LibrarySubCategoryDetailsActivity.class);
            intent.putExtra("HuddleCategoryId", calendar.getId());
            intent.putExtra("KEY_BREADCRUM_ROOT", getString(R.string.tab_home));
            intent.putExtra("KEY_START_FROM_BREADCRUM_ID", calendar.getId());
            startActivity(intent);
        } else if (calendar.isMaterialFolder()) {
            Intent intent = new Intent(getActivity(), LibrarySubCategoryDetailsActivity.class);
            intent.putExtra("KEY_FOLDER_ID", calendar.getId());
            intent.putExtra("KEY_BREADCRUM_ROOT", getString(R.string.tab_home));
            intent.putExtra("KEY_START_FROM_BREADCRUM_ID", calendar.getId());
            startActivity(intent);
        } else if (calendar.isMaterialFile()) {
            router.openMaterial(requireContext(), calendar.getId(), null, false, true);
        }
    }

    /**
     * The section extra chooses which tab PitchDetailActivity opens on, using a Constant.Tab
     * value.
     */
    private void openPitchDetailsScreenWithSpecificTab(int pitchId, int tabIndex) {
        Intent intent = new Intent(getActivity(), PitchDetailActivity.class);
        intent.putExtra("pitch_id", pitchId);
        intent.putExtra("section", tabIndex);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps registration balanced, so the
        // next onStart can register again without EventBus rejecting a duplicate.
        EventBus.getDefault().register(this);
        // Refetches the last work on every start, so the card is current after returning from
        // another screen.
        dashboardViewModel.getRecentWork();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLastWorkEvent(RefreshLastWorkEvent event) {
        dashboardViewModel.getRecentWork();
    }

    private void handleRecentWork(RecentWork work) {
        // A null result or an id of -1 means there is no recent work, and the whole card is
        // hidden.
        if (work == null || work.getId() == -1) {
            binding.layoutLastWork.setVisibility(View.GONE);
        } else {
            binding.layoutLastWork.setVisibility(View.VISIBLE);
            binding.textHuddleName.setText(work.getName());

            if (work.getHasOnboardingEvent()) {
                binding.layoutLearningPath.setVisibility(View.VISIBLE);
                binding.learningPathName.setText(work.getOnboardingEvent().getName());
            } else
                binding.layoutLearningPath.setVisibility(View.GONE);

            if (work.getHasProgression()) {
                binding.layoutLastWorkProgress.setVisibility(View.VISIBLE);
                // Adds a percent sign to the progress value, so a progress of 45 shows as "45%".
                binding.textLastWorkProgress.setText(String.format("%s%s", work.getProgress(), "%"));
            } else
                binding.layoutLastWorkProgress.setVisibility(View.GONE);

            // rebuilds the back stack from Home down to the last visited screen
            binding.btnContinue.setOnClickListener(v -> {
                // Builds a synthetic back stack so that pressing back from the resumed screen
                // walks up through its parents to Home.
                FragmentActivity activity = requireActivity();
                TaskStackBuilder taskBuilder = TaskStackBuilder.create(activity);

                Intent homeActivity = new Intent(activity, HomeActivity.class);
                homeActivity.putExtra("HOME_SELECTED_TAB_KEY", mCurrentSelectedTab);

                taskBuilder.addNextIntent(homeActivity);

                OnboardingEvent onboardingEvent = work.getOnboardingEvent();
                RecentModule recentModule = work.getRecentModule();
                boolean hasOnboardingEvent = work.getHasOnboardingEvent();
                // When there is no onboarding event, -1 is passed as the learning path id to every
                // screen below.
                int onboardingEventId = hasOnboardingEvent ? onboardingEvent.getId() : -1;

                // Example: a certification program with onboarding event 7 and a last-work module
                // stacks Home, LPDetail(7), PitchDetail on the review tab, and PitchSubmission for
                // that module.
                if (work.isCertificationProgram()) {
                    if (hasOnboardingEvent) {
                        Intent onboardingIntent = new Intent(activity, LPDetailActivity.class);
                        // LPDetailActivity receives the learning path id as a String, while the
                        // pitch, submission and huddle screens receive it as an int under the same
                        // key.
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_ID", String.valueOf(onboardingEventId));
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_NAME", onboardingEvent.getName());
                        taskBuilder.addNextIntent(onboardingIntent);
                    }

                    Intent pitchIntent = new Intent(activity, PitchDetailActivity.class);
                    pitchIntent.putExtra("KEY_LEARNING_PATH_ID", onboardingEventId);
                    pitchIntent.putExtra("pitch_id", work.getId());
                    // Opens on the review tab when a module was last worked on, and on the about
                    // tab otherwise.
                    pitchIntent.putExtra("section", work.getHasLastWorkModule() ? Constant.Tab.TAB_REVIEW : Constant.Tab.TAB_ABOUT);
                    taskBuilder.addNextIntent(pitchIntent);

                    if (work.getHasLastWorkModule()) {
                        Intent pitchSubmissionIntent = new Intent(activity, PitchSubmissionActivity.class);
                        pitchSubmissionIntent.putExtra("KEY_LEARNING_PATH_ID", onboardingEventId);
                        pitchSubmissionIntent.putExtra("KEY_SUBMISSION_ID", String.valueOf(recentModule.getId()));
                        taskBuilder.addNextIntent(pitchSubmissionIntent);
                    }
                } else if (work.isOnboardingEvent()) {
                    Intent onboardingIntent = new Intent(activity, LPDetailActivity.class);
                    onboardingIntent.putExtra("KEY_LEARNING_PATH_ID", String.valueOf(work.getId()));
                    onboardingIntent.putExtra("KEY_LEARNING_PATH_NAME", work.getName());
                    taskBuilder.addNextIntent(onboardingIntent);
                } else if (work.isMaterial()) {
                    if (hasOnboardingEvent) {
                        Intent onboardingIntent = new Intent(activity, LPDetailActivity.class);
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_ID", String.valueOf(onboardingEventId));
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_NAME", onboardingEvent.getName());
                        taskBuilder.addNextIntent(onboardingIntent);
                    }

                    Intent materialIntent = new Intent(activity, ContentDetailsActivity.class);
                    materialIntent.putExtra("ContentId", work.getId());
                    taskBuilder.addNextIntent(materialIntent);
                } else if (work.isHuddleEvent()) {
                    if (hasOnboardingEvent) {
                        Intent onboardingIntent = new Intent(activity, LPDetailActivity.class);
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_ID", String.valueOf(onboardingEventId));
                        onboardingIntent.putExtra("KEY_LEARNING_PATH_NAME", onboardingEvent.getName());
                        taskBuilder.addNextIntent(onboardingIntent);
                    }

                    // A huddle event stacks the optional learning path, then the huddle home, then
                    // the module screen when one was last worked on.
                    Intent huddleIntent = new Intent(getActivity(), LPHuddleEventHomeActivity.class);
                    huddleIntent.putExtra("KEY_LEARNING_PATH_ID", onboardingEventId);
                    huddleIntent.putExtra("HuddleId", work.getId());
                    taskBuilder.addNextIntent(huddleIntent);

                    if (work.getHasLastWorkModule()) {
                        // The router returns the module Intent instead of starting it here, so the
                        // learning path id can be added and the Intent pushed onto the stack.
                        Intent intent = SHRouterUtils.INSTANCE.openHuddleModule(activity, work.getId(), recentModule.getId(), recentModule.getType(), null, false);
                        intent.putExtra("KEY_LEARNING_PATH_ID", onboardingEventId);
                        taskBuilder.addNextIntent(intent);
                    }
                }

                // Launches the whole stack at once. The last intent added is shown, and Home sits
                // at the bottom. If the work matched no type, only Home is launched.
                taskBuilder.startActivities();
            });
        }
    }
}
