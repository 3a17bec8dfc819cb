/*
 * Shows one learning path: a summary header with progress, dates, bookmark, share and goal
 * controls, a tab per week listing its events, and a next-to-do card. Events open either in the
 * embedded event container or in other screens. Data flows from LPDetailViewModel LiveData
 * observers into the views, and several one-shot streams are reset to null after handling so each
 * result is acted on once. Opening an event can first load its prerequisites, then either open it
 * or show a reusable dialog that keeps a back stack of prerequisite events. Results return through
 * the activity result launcher, the embedded fragment's listener and EventBus events; the
 * visibility of flEventContainer decides whether back reloads the summary and whether the
 * collapsing app bar drives the action bar.
 */
package com.ralrovex.saleshoodlib.ui.learningpath;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityLpDetailBinding;
import com.ralrovex.saleshoodlib.fragments.BaseLPEventFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion;
import com.ralrovex.saleshoodlib.models.LPCompletion;
import com.ralrovex.saleshoodlib.models.LPEventWrapper;
import com.ralrovex.saleshoodlib.models.LPMetadata;
import com.ralrovex.saleshoodlib.models.LPNextEvent;
import com.ralrovex.saleshoodlib.models.LPSummary;
import com.ralrovex.saleshoodlib.models.LearningPathWeek;
import com.ralrovex.saleshoodlib.models.SHCalendar;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.eventBus.GenericPitchDetailEvent;
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent;
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest;
import com.ralrovex.saleshoodlib.repo.LPDetailRepositoryImplement;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailFragment;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.LPEventAdapter;
import com.ralrovex.saleshoodlib.views.PrerequisiteEventAdapter;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives taps on week events through onItemClick, which routes them through the join banner, the
 * prerequisite check or straight to the matching opener.
 */
public class LPDetailActivity extends BaseActivity implements LPEventAdapter.LPItemListener {

    private ActivityLpDetailBinding binding;
    private LPDetailViewModel lpDetailViewModel;
    private LPWeekFragmentAdapter adapter;
    /**
     * Set while the next-event dialog is up so that a second completion result or pitch event
     * cannot stack another dialog; cleared by either dialog button.
     */
    private boolean isShowingNextEventDialog = false;
    /**
     * Work deferred from onRequestPermissionsResult until the next onResume, where it runs once
     * and is cleared.
     */
    private Runnable mRunnable = null;
    /**
     * Built on first need and then reused, so its adapter and back stack survive between
     * prerequisite lookups.
     */
    private Dialog prerequisiteDialog = null;
    /**
     * Empty until the first share fetch completes; a non-empty value skips the fetch on later
     * shares.
     */
    private String sharingUrl = "";
    /**
     * The fragment shown in flEventContainer, or null while the path summary is shown.
     */
    private BaseLPEventFragment currentEventView;
    /**
     * Created once from the first summary's metadata and reused for every later tap on the goal
     * button.
     */
    private LPGoalBottomSheetDialogFragment lpGoalFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLpDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The path id is required; without it the screen closes before any view model is created.
        if (!getIntent().hasExtra("KEY_LEARNING_PATH_ID")) {
            finish();
            return;
        }

        // The id arrives as a string extra and must parse as an int, or parseInt throws
        // NumberFormatException.
        int lpId = Integer.parseInt(getIntent().getStringExtra("KEY_LEARNING_PATH_ID"));
        String lpName = getIntent().getStringExtra("KEY_LEARNING_PATH_NAME");

        initLPSummaryPage(lpName);

        // Constructor arguments for the view model factory, in order: repository, path id and,
        // only when the extra exists, the event wrapper, so the list holds two or three entries.
        ArrayList<Object> params = new ArrayList<>();
        params.add(new LPDetailRepositoryImplement());
        params.add(lpId);

        if (getIntent().hasExtra("KEY_LEARNING_PATH_EVENT_WRAPPER")) {
            LPEventWrapper lpEventWrapper = getIntent().getParcelableExtra("KEY_LEARNING_PATH_EVENT_WRAPPER");
            params.add(lpEventWrapper);
        }

        lpDetailViewModel = ViewModelProviders.of(this, new ParameterViewModelProviderFactory(params)).get(LPDetailViewModel.class);
        observeViewModel(lpDetailViewModel);
        // Update Recent Work
        Utils.updateRecentWork(new UpdateRecentWorkRequest(lpId, "Onboarding", null));
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);
        // A non-null summary rebuilds the header, builds the week tabs on first delivery, returns
        // to the summary screen from any open event and then asks for statistics.
        lpDetailViewModel.getLpSummary().observe(this, lpSummary -> {
            if (lpSummary != null) {
                displayLPSummary(lpSummary);
                displayWeeks(lpSummary);
                displayLPDetailScreen();
                lpDetailViewModel.loadLPStatistics();
            }
        });

        // A non-null flag means metadata was reloaded: the header is redrawn only when true, the
        // next to-do event is always refetched, and the flag is reset to null, which re-notifies
        // this observer but is ignored by the null check.
        lpDetailViewModel.getLpSummaryMetadataUpdated().observe(this, isUpdated -> {
            if (isUpdated != null) {
                if (isUpdated) {
                    displayLPSummary(lpDetailViewModel.getLpSummary().getValue());
                }
                lpDetailViewModel.loadNextTodoEvent();
                lpDetailViewModel.getLpSummaryMetadataUpdated().setValue(null);
            }
        });

        lpDetailViewModel.getLpSummaryLoadFailedMessage().observe(this, nsError -> {
            // Content-invalid errors replace this screen with the invalid-content screen; any
            // other error shows a dialog whose button closes the screen.
            if (Utils.isInvalidContentError(nsError)) {
                finish();
                SHRouterUtils.INSTANCE.openInvalidContentActivity(this, nsError.getErrorCode());
            } else {
                showErrorWithCallback(nsError.getErrorMessage(), (dialog, which) -> {
                    finish();
                });
            }
        });

        lpDetailViewModel.getLpNextTodoEvent().observe(this, nextLPEvent -> {
            if (nextLPEvent != null && nextLPEvent.getLPNextEvent() != null) {
                // The type arrives as a string and is converted to its int form before display
                // reads it.
                nextLPEvent.getLPNextEvent().convertTypeFromString2Int();
                displayNextToDoEvent(nextLPEvent.getLPNextEvent());
            } else {
                binding.viewNextEvent.setVisibility(View.GONE);
            }

            // Load prerequisite event of this onboarding event
            if (lpDetailViewModel.getSelectedLPEvent() != null) {
                lpDetailViewModel.loadAllPrerequisiteEvents(lpDetailViewModel.getSelectedLPEvent().getLpEventId(), null);
            }
        });

        lpDetailViewModel.getLpEventsInWeek().observe(this, eventsInWeek -> {
            if (eventsInWeek != null) {
                // Hands the week's events to the page currently on screen; read-only mode is
                // passed when the user is not a participant, and the value is reset so the same
                // list is not applied again.
                adapter.setDataForFragmentAtPosition(binding.viewPager.getCurrentItem(), eventsInWeek.getSecond(), !lpDetailViewModel.currentUserIsLearningPathParticipant());
                lpDetailViewModel.getLpEventsInWeek().setValue(null);
            }
        });

        // Each value pairs the calendar event being opened (may be null) with the prerequisite
        // completion state.
        lpDetailViewModel.getLpAllPrerequisiteEvents().observe(this, prerequisiteEvents -> {
            if (prerequisiteEvents != null) {
                // With all prerequisites done the dialog closes and the event opens; without a
                // calendar the selected path event's id is opened as a huddle.
                if (prerequisiteEvents.getSecond().getCompleteAllPrerequisiteEvents()) {
                    // Hide prerequisite if open
                    if (prerequisiteDialog != null) {
                        prerequisiteDialog.dismiss();
                    }
                    // Open event
                    SHCalendar shCalendar = prerequisiteEvents.getFirst();
                    if (shCalendar != null) {
                        openSHCalendarEvent(shCalendar);
                    } else {
                        // don't have event
                        openHuddleEvent(lpDetailViewModel.getSelectedLPEvent().getEventId());
                    }
                } else {
                    // Otherwise the dialog shows or refreshes the list of unfinished
                    // prerequisites.
                    showPrerequisiteEventDialog(prerequisiteEvents.getSecond());
                }

                // Both resets come after the branch because the huddle fallback above reads the
                // selected path event.
                lpDetailViewModel.getLpAllPrerequisiteEvents().setValue(null);
                lpDetailViewModel.setSelectedLPEvent(null);
            }
        });
        // Emitted when the dialog's back icon is pressed; the list steps back to the prerequisites
        // of the previous event.
        lpDetailViewModel.getLpAllPrerequisiteEventsOfPreviousEvent().observe(this, allPrerequisiteEvents -> {
            if (allPrerequisiteEvents != null) {
                displayPrerequisiteEventsOfPreviousEvent(allPrerequisiteEvents.getSecond());
                lpDetailViewModel.getLpAllPrerequisiteEventsOfPreviousEvent().setValue(null);
            }
        });

        lpDetailViewModel.getBookmarkChanged().observe(this, isBookmarked -> {
            // Re-enables the bookmark button disabled on tap, so only one toggle request is in
            // flight at a time.
            binding.btnBookmark.setClickable(true);
            setBookmarkIcon(isBookmarked);
        });

        // After joining or leaving a public path the current week's events are reloaded to reflect
        // the new access.
        lpDetailViewModel.getOnPublicEventJoined().observe(this, aBoolean -> loadCurrentWeekEvents());

    }

    /**
     * Registered as a field so it exists before the activity starts, which the result API
     * requires; receives the outcome of a huddle opened from this screen.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->{
        if (result.getResultCode() == Activity.RESULT_OK){
            Intent data = result.getData();

            // A completion result either goes straight to the next event (still through the
            // prerequisite check) or asks first with the next-event dialog.
            if (data != null && data.hasExtra("KEY_LP_COMPLETION")) {
                LPCompletion lpCompletion = data.getParcelableExtra("KEY_LP_COMPLETION");
                String onboardingEventName = data.getStringExtra("KEY_LEARNING_PATH_EVENT_NAME");
                if (data.getBooleanExtra("KEY_SHOULD_OPEN_NEXT_EVENT_IMMEDIATELY", false)) {
                    // Open immediately
                    checkPreReqAndOpenNextEvent(lpCompletion.getLPNextEvent());
                } else {
                    showNextEventDialog(lpCompletion, onboardingEventName);
                }
            }
        }
    });

    @Override
    protected void setupMenuItems() {
        super.setupMenuItems();

        // One tint is shared by the nav share icon and the in-header share button.
        int currentMenuTint = SettingManager.getInstance().getNavIconColorWithoutLogo();
        showActionButtons(true, true);
        setupNavRightActionBar(null, null,
                Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_share), currentMenuTint));
        // The share action listens on right-action slot 2, the slot given the share icon above.
        setNavRightActionListener(2, v -> shareLearningPathUrl());

        ColorStateList colorStateList = ColorStateList.valueOf(currentMenuTint);
        binding.btnShare.setImageTintList(colorStateList);
    }

    /**
     * While the summary is shown the action bar starts hidden and is toggled by the app bar scroll
     * offset.
     */
    private void setupParallaxScrollBehavior() {
        getSupportActionBar().hide();
        binding.appBarLayout.addOnOffsetChangedListener(parallaxListener);
    }

    /**
     * Detaches the listener before showing the bar, so no later offset change can hide it while an
     * event is open.
     */
    private void removeParallaxScrollBehavior() {
        binding.appBarLayout.removeOnOffsetChangedListener(parallaxListener);
        getSupportActionBar().show();
    }

    private AppBarLayout.OnOffsetChangedListener parallaxListener = (appBarLayout, verticalOffset) -> {
        // verticalOffset is zero when expanded and negative as the bar collapses, so the absolute
        // value measures how far it scrolled; at or beyond the threshold the action bar appears.
        if (Math.abs(verticalOffset) >= Constant.MAXIMUM_LP_SCROLL) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    };

    /**
     * Shows the prompt only with a completion, a non-empty event name, a next event and no prompt
     * already up; otherwise the call does nothing.
     */
    private void showNextEventDialog(LPCompletion lpCompletion, String onboardingEventName) {
        if (lpCompletion != null &&
                !TextUtils.isEmpty(onboardingEventName) &&
                !isShowingNextEventDialog &&
                lpCompletion.getLPNextEvent() != null) {
            isShowingNextEventDialog = true;

            LayoutFactory.showLPNextEventDialog(this, onboardingEventName, lpCompletion.getLPNextEvent(), new LayoutFactory.DialogListener() {
                @Override
                public void onPositiveClick() {
                    isShowingNextEventDialog = false;
                    // Open next event
                    checkPreReqAndOpenNextEvent(lpCompletion.getLPNextEvent());
                }

                @Override
                public void onCancelClick() {
                    isShowingNextEventDialog = false;
                }
            });
        }
    }

    /**
     * Converts the next event into a calendar entry and routes it through the prerequisite check;
     * the prerequisite observer opens it once all are complete.
     */
    private void checkPreReqAndOpenNextEvent(LPNextEvent lpNextEvent) {
        SHCalendar shCalendar = lpNextEvent.generateCalendarEvent();
        lpDetailViewModel.loadAllPrerequisiteEvents(shCalendar.getOnboardingEventId(), shCalendar);
    }

    /**
     * Opens the next event directly, without loading its prerequisites.
     */
    private void openNextEvent(LPNextEvent lpNextEvent) {
        openSHCalendarEvent(lpNextEvent.generateCalendarEvent());
    }

    private void initLPSummaryPage(String lpName) {
        setScreenTitle(lpName);
    }

    /**
     * Redraws the whole header from a summary; called on each summary delivery, on metadata
     * updates and on every resume with a cached summary.
     */
    private void displayLPSummary(LPSummary lpSummary) {
        binding.loadingProgressBar.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        binding.tvLPName.setText(lpSummary.getName());

        LPMetadata metadata = lpSummary.getMetadata();

        // The category label is only set when the metadata carries an event type; otherwise it
        // keeps its previous text.
        if (metadata.getEventType() != null) {
            binding.tvCategoryName.setText(lpSummary.getCategoryName());
        }

        // Progress
        if (lpSummary.currentUserIsParticipant()) {
            binding.lpProgressContainer.setVisibility(View.VISIBLE);
            binding.lpProgressBar.setProgress(lpSummary.getMetadata().getCompletionRate());

            if (lpSummary.getMetadata().isCompleted()) {
                binding.lpProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progress_learning_path_green));
                binding.tvLpProgressValue.setVisibility(View.GONE);
                binding.imgCheckCompleted.setVisibility(View.VISIBLE);
            } else {
                binding.lpProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progress_learning_path));
                binding.imgCheckCompleted.setVisibility(View.GONE);
                binding.tvLpProgressValue.setText(lpSummary.getMetadata().getCompletionRate() + "%");
            }

        } else {
            binding.lpProgressContainer.setVisibility(View.GONE);
        }

        // Dates
        String startDateStr = DateTimeUtils.Companion.formatDate(lpSummary.getStartDate(), AppManager.currentLocale(this));
        String dueDateStr = DateTimeUtils.Companion.formatDate(lpSummary.getDueDate(), AppManager.currentLocale(this));
        ArrayList<android.util.Pair> keyValues = new ArrayList<>();

        if (!TextUtils.isEmpty(startDateStr)) {
            keyValues.add(new android.util.Pair<>(getString(R.string.general_start_colon), startDateStr));
        }

        if (!TextUtils.isEmpty(dueDateStr)) {
            keyValues.add(new android.util.Pair<>(getString(R.string.general_due), dueDateStr));
        }
        binding.tvStartDate.setVisibility(keyValues.size() > 0 ? View.VISIBLE : View.GONE);
        binding.tvStartDate.setText(LayoutFactory.composeKeyValues(keyValues, (int) getResources().getDimension(R.dimen.mediumFontSize)));

        setupLPSummaryForBranding();

        if (lpSummary.isActivitiesHidden()) {
            binding.tvHideOtherParticipantsActivities.setVisibility(View.VISIBLE);
            binding.tvHideOtherParticipantsActivities.setText(lpSummary.getActivitiesHiddenMessage());
        } else {
            binding.tvHideOtherParticipantsActivities.setVisibility(View.GONE);
        }

        // The click is disabled until the bookmark observer re-enables it.
        binding.btnBookmark.setOnClickListener(v -> {
            binding.btnBookmark.setClickable(false);
            lpDetailViewModel.toggleBookmark();
        });

        setBookmarkIcon(lpSummary.isBookmarked());

        binding.btnShare.setOnClickListener(v -> shareLearningPathUrl());

        // The goal button appears when there is goal HTML or an instruction video.
        if(metadata.getLpGoalHtml().isEmpty() && metadata.getInstructionVideo() == null) {
            binding.btnGoal.setVisibility(View.GONE);
        }
        else {
            binding.btnGoal.setVisibility(View.VISIBLE);

            // The goal tooltip shows while AppManager says it should; tapping it or the goal
            // button updates that setting and hides it.
            if(AppManager.getInstance().shouldShowLPGoalTooltip()) {
                binding.tvCheckGoals.setVisibility(View.VISIBLE);
                binding.tvCheckGoals.setOnClickListener(v -> dismissGoalsTooltip());
            } else {
                binding.tvCheckGoals.setVisibility(View.GONE);
            }

            if(lpGoalFragment == null) {
                lpGoalFragment = new LPGoalBottomSheetDialogFragment(metadata.getInstructionVideo(), metadata.getLpGoalHtml());
            }
            binding.btnGoal.setOnClickListener(v -> {
                dismissGoalsTooltip();
                lpGoalFragment.show(getSupportFragmentManager(), lpGoalFragment.getTag());
            });
        }
    }

    private void dismissGoalsTooltip() {
        AppManager.getInstance().updateShowLPGoalTooltip();
        binding.tvCheckGoals.setVisibility(View.GONE);
    }

    /**
     * Bookmarked uses the drawable as-is; unbookmarked uses the stroke icon tinted with the nav
     * icon colour.
     */
    private void setBookmarkIcon(boolean isBookmarked){
        if(isBookmarked){
            binding.btnBookmark.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_bookmark));
        }else{
            int currentTint = SettingManager.getInstance().getNavIconColorWithoutLogo();
            binding.btnBookmark.setImageDrawable(Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_unbookmark_stroke_white), currentTint));
        }
    }

    /**
     * Applies branding text colours from SettingManager to the header labels.
     */
    private void setupLPSummaryForBranding() {
        // Name
        binding.tvLPName.setTextColor(SettingManager.getInstance().getTextColor());

        // Category
        binding.tvCategoryName.setTextColor(SettingManager.getInstance().getSecondaryTextColor());

        binding.tvLpProgressValue.setTextColor(SettingManager.getInstance().getPrimaryColor());

        binding.tvStartDate.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
    }

    private void displayWeeks(LPSummary lpSummary) {
        // Runs only while no adapter exists and the path has at least one week, so tabs and the
        // page callback are attached once even though this is called on each summary and resume.
        if (adapter == null && lpSummary != null && lpSummary.getMetadata().getWeeks().size() > 0) {
            // List weeks
            List<LearningPathWeek> weeks = lpSummary.getMetadata().getWeeks();
            adapter = new LPWeekFragmentAdapter(this, weeks);

            // Keeps every week page alive, so events already handed to a page stay in place when
            // swiping away and back.
            binding.viewPager.setOffscreenPageLimit(weeks.size());
            binding.viewPager.setAdapter(adapter);

            binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Each page selection loads that week's events; they arrive through the
                    // events-in-week observer, which targets the current item.
                    loadCurrentWeekEvents();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });

            // Tab titles come from the week names in the same order as the pages.
            TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
                tab.setText(weeks.get(position).getName());
            });
            mediator.attach();
        }
    }

    /**
     * Does nothing until the week adapter exists, since the current page's week cannot be looked
     * up without it.
     */
    private void loadCurrentWeekEvents() {
        if (adapter == null) {
            return;
        }
        LearningPathWeek lpWeek = adapter.getLPWeekAtPosition(binding.viewPager.getCurrentItem());
        lpDetailViewModel.loadEvents(lpWeek.getId());
    }

    private void displayNextToDoEvent(LPNextEvent nextEvent) {
        // Hides the card and returns early for a completed event and in the non-participant case;
        // otherwise the thumbnail, name and category are filled in.
        if (lpDetailViewModel.getLpSummary().getValue() != null && !lpDetailViewModel.currentUserIsLearningPathParticipant() || nextEvent.isCompleted()) {
            binding.viewNextEvent.setVisibility(View.GONE);
            return;
        }

        ImageLoader.with(this).load(nextEvent.getThumbnailUrl().getSmall().getUrl()).into(binding.imgNextEvent);

        binding.viewNextEvent.setVisibility(View.VISIBLE);
        binding.tvNextEventName.setText(nextEvent.getEventName());
        binding.tvNextEventType.setText(nextEvent.getCategoryName());
        // Continue goes through the prerequisite check rather than opening the event directly.
        binding.btnContinueNextEvent.setOnClickListener(v ->
                checkPreReqAndOpenNextEvent(nextEvent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A deferred action (set after a permission grant) takes priority; otherwise a cached
        // summary is redrawn and statistics reloaded, or, with no summary, a valid id and no open
        // event, the summary is fetched.
        if (mRunnable != null) {
            mRunnable.run();
            mRunnable = null;
        } else if (lpDetailViewModel.getLpSummary().getValue() != null) {
            displayLPSummary(lpDetailViewModel.getLpSummary().getValue());
            displayWeeks(lpDetailViewModel.getLpSummary().getValue());
            lpDetailViewModel.loadLPStatistics();
        } else {
            if (lpDetailViewModel.getLPId() > 0 && isHidingLPEvent()) {
                lpDetailViewModel.loadLPSummary();
            }
        }

        // The collapsing behaviour is reattached whenever the summary, not an event, is on screen.
        if (!isShowingLPEvent()) {
            setupParallaxScrollBehavior();
        }
    }

    @Override
    public void onBackPressed() {
        // An open goal sheet is dismissed first, then back continues with the normal handling
        // below.
        if(lpGoalFragment != null
                && lpGoalFragment.getDialog() != null
                && lpGoalFragment.getDialog().isShowing()
                && !lpGoalFragment.isRemoving()) {
            lpGoalFragment.dismiss();
        }

        // With an event open, reloading the summary triggers its observer, which closes the event
        // container; otherwise back leaves the screen.
        if (isShowingLPEvent()) {
            // Show LP Summary
            lpDetailViewModel.loadLPSummary();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns from any open event to the summary: restores the share action, removes the event
     * fragment, clears currentEventView and resets the title.
     */
    private void displayLPDetailScreen() {
        showActionButtons(true, true);
        setupNavRightActionBar(null, null,
                Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_share), SettingManager.getInstance().getNavIconColorWithoutLogo()));

        getSupportActionBar().show();
        hideEventContainer();
        currentEventView = null;
        setScreenTitle(lpDetailViewModel.getLpSummary().getValue().getName());

        setupParallaxScrollBehavior();
        renderJoinLeavePublicEventButtons();
    }

    private void renderJoinLeavePublicEventButtons() {
        LPSummary lpSummary = lpDetailViewModel.getLpSummary().getValue();
        if (lpSummary == null)
            return;
        User host = lpSummary.getHost();
        // The host is compared with the signed-in user from AppManager's user manager.
        boolean currentUserIsHost = host != null && host.isMe(AppManager.getInstance().getUserManager().getUser());

        // Hosts, non-public paths and "assigned" participants get neither button; joined
        // participants of a public path get leave; everyone else gets the join banner.
        if (currentUserIsHost || !lpSummary.isPublic() || lpSummary.getParticipantType().equalsIgnoreCase("assigned")) {
            binding.vLeaveEvent.setVisibility(View.GONE);
            binding.vJoinPublicLP.setVisibility(View.GONE);
        } else if (lpSummary.currentUserIsParticipant()) {
            binding.vJoinPublicLP.setVisibility(View.GONE);
            binding.vLeaveEvent.setVisibility(View.VISIBLE);
            binding.vLeaveEvent.setOnClickListener(v -> handleLeavePublicEventClick());
        } else {
            binding.vJoinPublicLP.show();
            binding.vLeaveEvent.setVisibility(View.GONE);
            binding.vJoinPublicLP.setListener(() -> lpDetailViewModel.setPublicLpParticipation(true));
        }
    }

    private void handleLeavePublicEventClick() {
        // Leaving only happens after the user confirms with yes; the dialog is closed before the
        // request is sent.
        LayoutFactory.showConfirmDialog(this, getString(R.string.path_leave_warning_message), getString(R.string.general_no), getString(R.string.general_yes), (dialog, which) -> {
            dialog.dismiss();
            lpDetailViewModel.setPublicLpParticipation(false);
        });
    }

    @Override
    public void onItemClick(SHCalendar shCalendar) {
        // Events whose detail cannot be accessed are ignored entirely.
        if (!shCalendar.canAccessEventDetail())
            return;
        // check show join banner or not
        LPSummary lpSummary = lpDetailViewModel.getLpSummary().getValue();
        // On a public path the user cannot yet access, the tap shows the join banner instead, with
        // its translation reset in case scrolling faded it away.
        if (!lpDetailViewModel.canAccessLpWeekItem() && lpSummary != null && lpSummary.isPublic()) {
            binding.vJoinPublicLP.setTranslationY(0);
            binding.vJoinPublicLP.show();
            return;
        }

        // Check has pre requester event or not
        if (shCalendar.hasPrerequisiteEvent()) {
            lpDetailViewModel.loadAllPrerequisiteEvents(shCalendar.getOnboardingEventId(), shCalendar);
        } else {
            openSHCalendarEvent(shCalendar);
        }
    }

    private void openSHCalendarEvent(SHCalendar shCalendar) {
        // The collapsing behaviour is removed first so the action bar stays shown over the event;
        // the type checks run in order and a type matching none opens nothing.
        removeParallaxScrollBehavior();
        if (shCalendar.isHuddleType()) {
            openHuddleEvent(shCalendar.getId());
        } else if (shCalendar.isCertificationType()) {
            openPitchDetailsScreen(shCalendar);
        } else if (shCalendar.isExternalEvent() && shCalendar.hasExternalLink()){
            openExternalEvent(shCalendar);
        } else if (shCalendar.isMaterialFile()){
            openMaterialFile(shCalendar.getId());
        }
    }

    private void openHuddleEvent(int eventId) {
        // Launched through the result launcher so completion and next-event data come back to this
        // screen.
        Intent intent = SHRouterUtils.INSTANCE.getHuddleInLPIntent(this, eventId, lpDetailViewModel.getLPId(), false);
        launcher.launch(intent);
    }

    /**
     * Holds the event that was being opened while permissions were requested, so it can be
     * reopened after they are granted.
     */
    private SHCalendar selectedCalendar;
    private void openPitchDetailsScreen(SHCalendar shCalendar) {
        // Certification events need camera and microphone; without both the event is parked and
        // permissions are requested.
        if (!isPermissionAllowed()) {
            selectedCalendar = shCalendar;
            requestPermission(Constant.RECORD_PERMISSION_REQUEST_CODE);
        } else {
            // Tab choice: completed events open tab 4, uploadable ones tab 3, and the rest tab 2.
            if (shCalendar.isCompleted()) {
                openPitchDetailsScreenWithSpecificTab(shCalendar.getId(), 4, shCalendar.getType());
            } else {
                if (shCalendar.canUpload()) {
                    openPitchDetailsScreenWithSpecificTab(shCalendar.getId(), 3, shCalendar.getType());
                } else {
                    openPitchDetailsScreenWithSpecificTab(shCalendar.getId(), 2, shCalendar.getType()); // View Info Tab
                }
            }
        }
    }

    /**
     * Shows the pitch fragment inside this screen instead of the week list, wiring it to
     * lpEventListener so it can open the next event or close back to the summary.
     */
    private void openPitchDetailsScreenWithSpecificTab(int pitchId, int tabId, String type) {
        getSupportActionBar().show();
        showEventContainer();
        currentEventView = PitchDetailFragment.newInstance(tabId, pitchId, true, lpDetailViewModel.getLPId(), type);
        currentEventView.setListener(lpEventListener);
        showFragment(currentEventView, R.id.flEventContainer);
    }

    /**
     * Material files open in a separate content screen that is told the path id.
     */
    private void openMaterialFile(int contentId) {
        Intent intent = new Intent(this, ContentDetailsActivity.class);
        intent.putExtra("KEY_LEARNING_PATH_ID", lpDetailViewModel.getLPId());
        intent.putExtra("ContentId", contentId);
        startActivity(intent);
    }

    private void showPrerequisiteEventDialog(AllPrerequisiteEventsCompletion prerequisiteEvents) {
        // The first call builds the dialog, hides its path-detail link, sets up the list and
        // progress, and wires cancel.
        if (prerequisiteDialog == null) {
            prerequisiteDialog = LayoutFactory.createPrerequisiteEventDialog(this);

            View vViewLPDetail = prerequisiteDialog.findViewById(R.id.tvViewLPDetail);
            vViewLPDetail.setVisibility(View.GONE);

            // Setup Recyclerview
            RecyclerView rvPrerequisiteEvent = prerequisiteDialog.findViewById(R.id.rvPrerequisiteEvent);

            // Tapping a prerequisite builds a minimal calendar entry from it and starts another
            // prerequisite lookup, so a chain of prerequisites is walked inside the same dialog.
            PrerequisiteEventAdapter adapter = new PrerequisiteEventAdapter(prerequisiteEvents.getSelectingOnboardingEventId(), prerequisiteEvents.getPrerequisiteEvents(), prerequisiteEvent -> {
                // Check pre requisite of this event
                SHCalendar shCalendar = new SHCalendar();
                shCalendar.setId(prerequisiteEvent.getId());
                shCalendar.setType(prerequisiteEvent.getType());
                shCalendar.convertTypeFromString2Int();
                // The prerequisite's onboarding event id is a string and must parse as an int.
                shCalendar.setOnboardingEventId(Integer.parseInt(prerequisiteEvent.getOnboardingEventId()));

                if (shCalendar.isExternalEvent()) {
                    shCalendar.setExternalLink(prerequisiteEvent.getExternalLink());
                }

                lpDetailViewModel.loadAllPrerequisiteEvents(shCalendar.getOnboardingEventId(), shCalendar);
            });

            rvPrerequisiteEvent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvPrerequisiteEvent.setAdapter(adapter);

            TextView tvPrerequisiteEventProgress = prerequisiteDialog.findViewById(R.id.tvPrerequisiteEventProgress);

            // The progress reads completed over total, e.g. 2 of 5 done gives "2/5" before
            // styling.
            CharSequence statsText = prerequisiteEvents.getNumberOfCompletePrerequisiteEvents() + "/" + prerequisiteEvents.getPrerequisiteEvents().size();

            statsText = LayoutFactory.setupStatsForPrerequisiteEvent(statsText.toString());

            tvPrerequisiteEventProgress.setText(statsText);

            TextView tvCancel = prerequisiteDialog.findViewById(R.id.tvCancel);

            tvCancel.setOnClickListener(v -> prerequisiteDialog.dismiss());


        } else {
            // Setup data
            RecyclerView rvPrerequisiteEvent = prerequisiteDialog.findViewById(R.id.rvPrerequisiteEvent);
            PrerequisiteEventAdapter adapter = (PrerequisiteEventAdapter) rvPrerequisiteEvent.getAdapter();

            if (adapter != null) {
                adapter.setDataAndAddPrerequisiteEventIdToEventBackStack(prerequisiteEvents.getSelectingOnboardingEventId(), prerequisiteEvents.getPrerequisiteEvents());
            }

            displayHeaderAndFooterOfPrerequisiteEventDialog(prerequisiteEvents);
        }

        prerequisiteDialog.show();
    }

    /**
     * Called from the back icon's result: the adapter swaps in the list and pops its back stack,
     * then header and footer are refreshed.
     */
    private void displayPrerequisiteEventsOfPreviousEvent(AllPrerequisiteEventsCompletion prerequisiteEvents) {
        // Setup data
        RecyclerView rvPrerequisiteEvent = prerequisiteDialog.findViewById(R.id.rvPrerequisiteEvent);
        PrerequisiteEventAdapter adapter = (PrerequisiteEventAdapter) rvPrerequisiteEvent.getAdapter();

        if (adapter != null) {
            adapter.setDataAndRemovePrerequisiteEventIdFromEventBackStack(prerequisiteEvents.getPrerequisiteEvents());
        }

        displayHeaderAndFooterOfPrerequisiteEventDialog(prerequisiteEvents);
    }

    /**
     * The back icon shows only while the adapter's back stack holds an event; pressing it loads
     * the prerequisites of the most recently pushed event id.
     */
    private void displayHeaderAndFooterOfPrerequisiteEventDialog(AllPrerequisiteEventsCompletion prerequisiteEvents) {
        // Setup data
        RecyclerView rvPrerequisiteEvent = prerequisiteDialog.findViewById(R.id.rvPrerequisiteEvent);
        PrerequisiteEventAdapter adapter = (PrerequisiteEventAdapter) rvPrerequisiteEvent.getAdapter();
        ImageView ivBack = prerequisiteDialog.findViewById(R.id.ivBack);
        TextView tvInstruction = prerequisiteDialog.findViewById(R.id.tvInstruction);
        if (adapter.hasLeastOneEventInEventBackStack()) {
            ivBack.setOnClickListener(v -> lpDetailViewModel.loadAllPrerequisiteEventsOfPreviousEvent(adapter.getRecentAddedPrerequisiteEventIdInEventBackStack()));
            ivBack.setVisibility(View.VISIBLE);

            // With a back stack the instruction names the selecting event in bold by replacing
            // {{PROGRAM}} and rendering the result as HTML; otherwise the generic guide text is
            // shown.
            tvInstruction.setText(Utils.toHtml(getString(R.string.huddle_prerequisite_open_next_program_guide_format)
                    .replace("{{PROGRAM}}", "<b>" + prerequisiteEvents.getSelectingOnboardingEventName() + "</b>")));

        } else {
            ivBack.setVisibility(View.GONE);

            tvInstruction.setText(getString(R.string.huddle_prerequisite_program_guide));
        }

        TextView tvPrerequisiteEventProgress = prerequisiteDialog.findViewById(R.id.tvPrerequisiteEventProgress);

        CharSequence statsText = prerequisiteEvents.getNumberOfCompletePrerequisiteEvents() + "/" + prerequisiteEvents.getPrerequisiteEvents().size();

        statsText = LayoutFactory.setupStatsForPrerequisiteEvent(statsText.toString());

        tvPrerequisiteEventProgress.setText(statsText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks current permission state rather than grantResults; if either permission is still
        // missing an error dialog is shown whatever the request code.
        if (!isPermissionAllowed()) {
            LayoutFactory.showErrorDialogWithCallback(this, AppManager.getInstance().getAppContext().getResources().getString(R.string.mesage_get_camera_and_microphone),
                    (dialog, which) -> {
                        dialog.cancel();
                    });
        } else {
            switch (requestCode) {
                case Constant.RECORD_PERMISSION_REQUEST_CODE:
                    // The event is reopened from onResume, which follows the permission result,
                    // rather than here.
                    mRunnable = () -> {
                        openSHCalendarEvent(selectedCalendar);
                    };
                    break;
                default:
                    super.onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    /**
     * True only when both camera and audio recording are granted.
     */
    @Override
    protected boolean isPermissionAllowed() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(int permissionRequestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
    }

    /**
     * Shows the week list again and removes the event fragment from flEventContainer before hiding
     * it.
     */
    private void hideEventContainer() {
        binding.hsvWeekContainer.setVisibility(View.VISIBLE);
        removeFragment(R.id.flEventContainer);
        binding.flEventContainer.setVisibility(View.GONE);
    }

    /**
     * Swaps the week list for the event container; the fragment is added separately by the caller.
     */
    private void showEventContainer() {
        binding.hsvWeekContainer.setVisibility(View.GONE);
        binding.flEventContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the external event completed and then hands its link to the browser.
     */
    private void openExternalEvent(SHCalendar shCalendar) {
        lpDetailViewModel.markExternalEventCompleted(shCalendar.getId());
        // Open external url
        Utils.openLinkByBrowser(shCalendar.getExternalLink(), this);
    }

    /**
     * The container is only ever set to VISIBLE or GONE here, so these two checks act as
     * opposites.
     */
    private boolean isHidingLPEvent() {
        return binding.flEventContainer.getVisibility() == View.GONE;
    }

    private boolean isShowingLPEvent() {
        return binding.flEventContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * With no cached URL a spinner shows while AppManager fetches one, and the callback stores it
     * and hides the spinner; once sharingUrl is set, a call starts the text sharing intent.
     */
    private void shareLearningPathUrl() {
        if (sharingUrl.isEmpty()) {
            showProgress(getString(R.string.general_spinner_loading));
            AppManager.getInstance().fetchUrlAndShare(BaseLPEventFragment.class.getName(),
                    lpDetailViewModel.getLpSummary().getValue().getIdInString(), "Onboarding", uri -> {
                        sharingUrl = uri.toString();
                        hideProgress();
                    });
        } else {
            Utils.startTextSharingIntent(this, sharingUrl);
        }
    }

    /**
     * Callbacks from the embedded event fragment: opening the next event skips the prerequisite
     * check, and closing reloads the summary, whose observer returns to the summary view.
     */
    private BaseLPEventFragment.LPEVentListener lpEventListener = new BaseLPEventFragment.LPEVentListener() {
        @Override
        public void openNextEvent(LPCompletion lpCompletion) {
            LPDetailActivity.this.openNextEvent(lpCompletion.getLPNextEvent());
        }

        @Override
        public void closeEvent() {
            lpDetailViewModel.loadLPSummary();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between start and stop; sticky events posted meanwhile are delivered on
        // the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Finger drags fade the join banner while the view model says the user can still join.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                && lpDetailViewModel.canJoinPublicHuddle()) {
            binding.vJoinPublicLP.fadeOnScroll();
        }
        return super.dispatchTouchEvent(event);
    }

    @Subscribe
    public void onEvent(GenericPitchDetailEvent event) {
        // Only acts when an embedded event fragment is open, using its completion and name for the
        // next-event prompt.
        if (event.isShowNextEventViewEvent() && currentEventView != null) {
            showNextEventDialog(currentEventView.getLPCompletion(), currentEventView.getEventName());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LearningPathEvent event) {
        // The sticky event is removed once handled so it is not delivered again at the next
        // onStart; it opens the next event without the prerequisite check.
        if (event.isOpenNextLpEvent() && event.getLpCompletion() != null) {
            EventBus.getDefault().removeStickyEvent(event);
            openNextEvent(event.getLpCompletion().getLPNextEvent());
        }
    }

    @Override
    public String screenName() {
        return "LearningPathsDetailScreen";
    }
}
