/*
 * Shows the user's alerts in a searchable, swipeable list and opens the matching screen when one
 * is tapped. The view model is built in onCreateView and observed there; onViewCreated then sets
 * up search, the list and swipe gestures before the first fetch. Each alerts emission hides the
 * progress view, builds a new adapter, reapplies any search text and schedules video autoplay on
 * the shared main-thread handler. Swiping an alert left reveals remove and mark-as-read buttons,
 * and removal slides the remaining rows into place. While started, the fragment listens on the
 * EventBus and refetches when the alert count increases.
 */
package com.ralrovex.saleshoodlib.ui.main.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.FragmentNotificationsBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.Material;
import com.ralrovex.saleshoodlib.models.Module;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.alert.Alert;
import com.ralrovex.saleshoodlib.models.alert.Alerts;
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent;
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseCommentInAnswer;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;
import com.ralrovex.saleshoodlib.ui.main.HomeViewModel;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.RecycleSwipeButton;
import com.ralrovex.saleshoodlib.utils.RecycleSwipeButtonInterface;
import com.ralrovex.saleshoodlib.utils.RecycleSwipeButtonType;
import com.ralrovex.saleshoodlib.utils.RecycleSwipeController;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.NotificationsAdapter;
import com.ralrovex.saleshoodlib.views.custom.SearchViewDebounce;
import com.ralrovex.saleshoodlib.views.media.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsFragment extends BaseFragment implements RecycleSwipeButtonInterface {
    /**
     * Wait before autoplay after a new adapter is set, longer than the post-scroll delay so the
     * list can lay out first.
     */
    private static final int AUTO_PLAY_VIDEO_WHEN_INITIALIZING_DELAY_MS = 1000;
    /**
     * Wait after scrolling settles before autoplay, so a quick run of flings and stops ends in one
     * autoplay attempt.
     */
    private static final int AUTO_PLAY_VIDEO_WHEN_SCROLLING_DELAY_MS = 300;

    private FragmentNotificationsBinding binding;
    private NotificationsViewModel notificationsViewModel;
    private HomeViewModel homeViewModel;
    private NotificationsAdapter mAdapter;

    private String mSearchText;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Length in milliseconds of the slide that closes the gap after a row is removed.
     */
    private static final int MOVE_DURATION = 150;
    /**
     * Row tops recorded just before a removal, keyed by first visible position plus child index;
     * read and then cleared in the next pre-draw pass.
     */
    private HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();

    /**
     * Every autoplay post goes through this one handler, so removeCallbacksAndMessages(null)
     * cancels any pending autoplay and only the latest request runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayVideoTask = new Runnable() {
        @Override
        public void run() {
            // The adapter is null until the first alerts arrive, so a task posted before then does
            // nothing.
            if (mAdapter != null) {
                mAdapter.performAutoPlayVideo(binding.rvNotifications);
            }
        }
    };

    /**
     * Supplies the unread alerts count to the adapter and handles its "mark all as read" action
     */
    private NotificationsAdapter.AlertsAdapterListener alertsAdapterListener = new NotificationsAdapter.AlertsAdapterListener() {
        @Override
        public int numberOfUnreadAlerts() {
            // The home counts may not be loaded yet; the adapter then sees zero unread alerts.
            if (homeViewModel.getNumberOfActivitiesAndAlerts().getValue() == null) {
                return 0;
            } else {
                return homeViewModel.getNumberOfActivitiesAndAlerts().getValue().getUnreadAlertsCount();
            }
        }

        @Override
        public void markAllAsReadOnClick() {
            markAllAlertViewed();
        }
    };

    /**
     * Marks media alerts as viewed when their media starts playing
     */
    private MediaView.DefaultMediaListener mMediaListener = new MediaView.DefaultMediaListener() {
        @Override
        public void onPlayMedia(Media media) {
            // Playback, not preparation, is what counts as viewing a media alert.
            notificationsViewModel.markMediaAlertViewed(media);
        }

        @Override
        public void onPrepareMedia(Media media) {
        }
    };

    private RecycleSwipeController swipeController = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        mProgressView = binding.layoutProgress.layoutProgress;
        // The view model factory receives the API cache key first, then the data cache key.
        List<String> cacheKeys = new ArrayList<>();
        cacheKeys.add(getAPICacheKey());
        cacheKeys.add(getDataCacheKey());

        // Scoped to this fragment, while the home view model is scoped to the activity, so the
        // unread counts come from state shared with the host screen.
        notificationsViewModel = ViewModelProviders.of(this, new ParameterViewModelProviderFactory(cacheKeys)).get(NotificationsViewModel.class);
        homeViewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel.class);

        observeViewModel(notificationsViewModel);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearchView();
        initNotificationsRecyclerView();
        setupGestureForRecycleView();
        // The first load passes true; pull-to-refresh and EventBus-triggered reloads pass false.
        notificationsViewModel.fetchAlertsFromAPI(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing focus on resume and pause keeps the search field from reopening the keyboard
        // when the user comes back.
        binding.searchView.clearFocus();
        Utils.hideSoftKeyboard(requireActivity());
    }

    @Override
    public void onPause() {
        binding.searchView.clearFocus();
        Utils.hideSoftKeyboard(requireActivity());

        super.onPause();
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        notificationsViewModel.getAlerts().observe(getViewLifecycleOwner(), alerts -> handleAlerts(alerts));
        // A change in viewed state redraws every row instead of rebuilding the adapter, so
        // filtering and scroll position stay as they are.
        notificationsViewModel.getAlertViewedStatus().observe(getViewLifecycleOwner(), alerts -> mAdapter.notifyDataSetChanged());
        // After a removal, asks the home view model to reload the pending-activity and
        // unread-alert counts shown elsewhere.
        notificationsViewModel.getAlertRemovedStatus().observe(getViewLifecycleOwner(), aBoolean -> homeViewModel.getNumberOfPendingActivitiesAndUnreadAlerts());
    }

    /**
     * The emitted value is not used; displayAlerts reads the current value from the LiveData
     * itself.
     */
    private void handleAlerts(Alerts alerts) {
        hideProgress();
        displayAlerts();
    }

    private void initNotificationsRecyclerView() {
        // Views of type 2 are never kept in the recycled pool, so each one is inflated fresh
        // instead of reused.
        binding.rvNotifications.getRecycledViewPool().setMaxRecycledViews(2, 0);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.rvNotifications.setLayoutManager(linearLayoutManager);
        binding.rvNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when the list comes to rest: cancel any pending autoplay and schedule a new
                // one 300 ms later.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(autoPlayVideoTask, AUTO_PLAY_VIDEO_WHEN_SCROLLING_DELAY_MS);
                }
            }
        });

        // The list stays hidden and pull-to-refresh disabled until the first call to
        // displayAlerts.
        binding.rvNotifications.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setEnabled(false);
        binding.swipeRefreshLayout.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh drops the current filter; setQuery with false clears the box without
            // submitting a search.
            mSearchText = "";
            binding.searchView.setQuery("", false);
            binding.swipeRefreshLayout.setRefreshing(true);
            notificationsViewModel.fetchAlertsFromAPI(false);
        });
    }

    private void initSearchView() {
        binding.searchView.setQueryHint(getString(R.string.general_search));
        binding.searchView.setIconifiedByDefault(false);

        // The inner text field of the SearchView, reached by its framework id so its IME action
        // and background can be changed.
        EditText searchText = binding.searchView.findViewById(R.id.search_src_text);
        searchText.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideSoftKeyboard(requireActivity());
                binding.searchView.clearFocus();
            }
            // Returning false leaves the default editor action handling in place after the
            // keyboard is hidden.
            return false;
        });
        searchText.setBackgroundColor(Color.TRANSPARENT);
        // The debounced query is kept in mSearchText so displayAlerts can apply it again after a
        // reload replaces the adapter.
        SearchViewDebounce.create(binding.searchView).watch(query -> {
            mSearchText = query;
            if (mAdapter != null)
                mAdapter.filterBySearchText(query);

        }, Constant.WAITING_TEXT_CHANGE_TIME);
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, which is why the search
     * filter and autoplay must be set up again here.
     */
    public void displayAlerts() {
        Alerts alerts = notificationsViewModel.getAlerts().getValue();
        // No value yet means an empty list rather than a null passed to the adapter.
        if (alerts == null)
            alerts = new Alerts();

        binding.swipeRefreshLayout.setEnabled(true);
        binding.rvNotifications.setVisibility(View.VISIBLE);

        mAdapter = new NotificationsAdapter(requireActivity(), alerts, mOnClickListener, mMediaListener, alertsAdapterListener);
        binding.rvNotifications.setAdapter(mAdapter);

        if (!TextUtils.isEmpty(mSearchText)) {
            mAdapter.filterBySearchText(mSearchText);
        }

        // Replaces any autoplay scheduled by scrolling with one after the longer startup delay.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(autoPlayVideoTask, AUTO_PLAY_VIDEO_WHEN_INITIALIZING_DELAY_MS);
    }

    private void markAllAlertViewed() {
        notificationsViewModel.markAllAlertViewed();
    }

    // The clicked view's id holds the adapter position of the item
    private View.OnClickListener mOnClickListener = view -> {
        int position = view.getId();
        onItemClick(position);
    };

    /**
     * Only alert rows respond; any other row type is ignored. Media in the list is stopped, and an
     * unread alert is marked viewed before navigation. The branches are checked in order, so an
     * alert matching several kinds goes to the first. An alert that matches none of them is still
     * marked viewed, but no screen opens.
     */
    private void onItemClick(int position) {
        if (mAdapter.isAlert(position)) {
            SHRouterUtils router = SHRouterUtils.INSTANCE;
            Utils.stopPlayMediaInView(binding.rvNotifications, true);
            Alert alert = (Alert) mAdapter.getItemByPos(position);
            Asset asset = alert.getAsset();
            boolean isRead = alert.getEvent().isWatched();
            if (!isRead)  {
                notificationsViewModel.markAlertViewed(alert.getEvent().getIdInString());
            }
            if (alert.isHuddleEventAlert()) {
                router.openHuddleEvent(requireContext(), asset.getId(), null, true);
            } else if (alert.isDealAlert() || alert.isStoryAlert()) {
                // Story
                router.openStoryVideo(requireContext(), asset.getId(), null, true);
            } else if (alert.isSubmissionAlert()) {
                // The submission and pitch ids are added only when the asset is present; the
                // sender id is always added.
                Intent intent = new Intent(getActivity(), PitchSubmissionActivity.class);
                Submission submission = (Submission) alert.getAsset();
                if (submission != null) {
                    intent.putExtra("KEY_SUBMISSION_ID", Integer.toString(submission.getId()));
                    intent.putExtra("KEY_PITCH_ID", submission.getPitchIdInString());
                }

                intent.putExtra("UserId", alert.getSender().getIdInString());

                startActivity(intent);
            } else if (alert.isEventPitchAlert()) {
                HuddleEventPitchSubmission pitchSubmission = (HuddleEventPitchSubmission) alert.getAsset();
                router.openPitchSubmissionDetail(requireContext(), 0, pitchSubmission.getEventPitchId(), pitchSubmission.getUser().getId(), null, true);
            } else if (alert.isMaterialAlert()) {
                Material material = (Material) alert.getAsset();
                router.openMaterial(requireContext(), material.getId(), null, false, true);
            } else if (alert.isEventExerciseAlert()) {
                Module exercise = (Module) alert.getAsset();
                HuddleExerciseCommentInAnswer exerciseAnswer = exercise.getExerciseCommentInAnswer();
                router.openExerciseSubmission(requireContext(), exercise.getId(), exerciseAnswer.getExerciseAnswerId(), null, true);
            } else if (alert.isHuddleModuleEventAlert()) {
                Module module = (Module) alert.getAsset();
                router.openHuddleModule(requireContext(), module.getHuddleEventId(), module.getId(), alert.getEvent().getAlertTypeString(), null, true);
            } else if (alert.isEventFailedLastAttemptAlert()) {
                Module module = (Module) alert.getAsset();
                router.openTestSubmission(requireContext(), module.getEventTestId(), module.getId(), 0, true);
            } else if (alert.isBadgeAlert()) {
                ((BaseActivity) requireActivity()).showBadgeDetail(alert.getAsset().getId(), alert.getSender().getId(), false);
            }
        }
    }

    private void setupGestureForRecycleView() {
        // Only left swipes are handled, and button taps come back to this fragment through
        // onSwipeButtonSelected.
        swipeController = new RecycleSwipeController(ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);

        List<RecycleSwipeButton> buttonList = new ArrayList<>();

        Bitmap markAsReadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_eye_white);
        RecycleSwipeButton markAsRead = new RecycleSwipeButton(getResources().getString(R.string.general_mark_as_read), RecycleSwipeButtonType.MARK_AS_READ, markAsReadIcon,
                getResources().getColor(R.color.white), getResources().getColor(R.color.primaryColor), null);

        Bitmap removeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash);
        RecycleSwipeButton delete = new RecycleSwipeButton(getResources().getString(R.string.general_remove), RecycleSwipeButtonType.DELETE, removeIcon,
                getResources().getColor(R.color.white), getResources().getColor(R.color.swipe_button_background), null);

        buttonList.add(delete);
        buttonList.add(markAsRead);

        swipeController.setRightButtons(buttonList);
        itemTouchHelper.attachToRecyclerView(binding.rvNotifications);
        // Runs on each list draw: before the controller paints its buttons, mark-as-read is hidden
        // when the swiped alert is already watched, so the button follows the alert's current
        // state.
        binding.rvNotifications.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (swipeController.currentViewHolderPosition() != RecyclerView.NO_POSITION) {
                    Object item = mAdapter.getItemByPos(swipeController.currentViewHolderPosition());
                    if (item instanceof Alert) {
                        Alert alert = (Alert) item;
                        // if alert was read, then hide the mark as read button
                        markAsRead.setHidden(alert.getEvent().isWatched());
                    }
                }
                swipeController.onDraw(c);
            }
        });
    }

    private void animateRemoval(final RecyclerView rvNotifications, final LinearLayoutManager linearLayoutManager, final View viewToRemove) {
        // Record where each visible row sits now, skipping the row being removed, so the next
        // layout can be compared with it.
        int firstView = linearLayoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < rvNotifications.getChildCount(); ++i) {
            final View child = rvNotifications.getChildAt(i);
            if (child == viewToRemove) {
                continue;
            }
            final long itemId = firstView + i;
            mItemIdTopMap.put(itemId, child.getTop());
        }

        //Perform the removal action
        if (mAdapter.isAlert(viewToRemove.getId())) {
            // The removed row's view id is its adapter position. The row leaves the adapter at
            // once and the view model then removes the alert, which in turn refreshes the home
            // counts through the removal observer.
            Object notificationItem = mAdapter.getItemByPos(viewToRemove.getId());
            if(notificationItem instanceof Alert) {
                mAdapter.removeViewByPos(notificationItem,viewToRemove.getId());
                notificationsViewModel.removeAlert((Alert) notificationItem);
            }
        }

        //Listener that will take care of the remaining animations
        final ViewTreeObserver observer = rvNotifications.getViewTreeObserver();
        // Runs once, after the layout without the removed row; it removes itself first so later
        // frames do not animate again.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstViewId = linearLayoutManager.findFirstVisibleItemPosition();
                for (int i = 0; i < rvNotifications.getChildCount(); ++i) {
                    final View currentItemView = rvNotifications.getChildAt(i);
                    final long itemId = mAdapter.getItemId(firstViewId + i);
                    final Integer startTop = mItemIdTopMap.get(itemId);
                    final int nextTop = currentItemView.getTop();
                    //Verify if there are child views that need animation, otherwise skip this part
                    if (startTop != null) {
                        // A row that moved starts at its old place and slides to the new one.
                        // Example: old top 300, new top 200 gives delta 100, so the row is drawn
                        // 100 px lower and animates up to 0.
                        if (startTop != nextTop) {
                            int delta = startTop - nextTop;
                            currentItemView.setTranslationY(delta);
                            currentItemView.animate().setDuration(MOVE_DURATION).translationY(0);
                            // Only the first animated row gets the end action that sets the list
                            // enabled again.
                            if (firstAnimation) {
                                firstAnimation = false;
                                currentItemView.animate().withEndAction(() -> {
                                    binding.rvNotifications.setEnabled(true);
                                });
                            }
                        }
                    } else { //Start animation of remaining child views
                        // A row with no recorded top has just come into view. The first child
                        // slides in from one height above, and every other child from one height
                        // below. Example: height 120 and top 600 give a start of 720 and a delta
                        // of 120.
                        int offsetY = currentItemView.getHeight();
                        if (i <= 0) {
                            offsetY = -offsetY;
                        }
                        final int startPosition = nextTop + offsetY;
                        int delta = startPosition - nextTop;
                        currentItemView.setTranslationY(delta);
                        currentItemView.animate().setDuration(MOVE_DURATION).translationY(0);
                        if (firstAnimation) {
                            firstAnimation = false;
                            currentItemView.animate().withEndAction(() -> {
                                binding.rvNotifications.setEnabled(true);
                            });
                        }
                    }
                }
                // Cleared so the next removal starts from an empty record.
                mItemIdTopMap.clear();
                return true;
            }
        });
    }

    @Override
    public void onSwipeButtonSelected(RecycleSwipeButton button, View viewClicked, int position) {
        // The position comes from the swipe controller; swipes on rows that are not alerts do
        // nothing.
        Object swipeItem = mAdapter.getItemByPos(position);
        if (!(swipeItem instanceof Alert)) {
            return;
        }

        if (button.getType() == RecycleSwipeButtonType.MARK_AS_READ) {
            // mark as read
            Alert swipedAlert = (Alert) swipeItem;
            // Mark as read only sends the request; the list is redrawn when the viewed-status
            // LiveData changes.
            notificationsViewModel.markAlertViewed(swipedAlert.getEvent().getIdInString());
        } else if (button.getType() == RecycleSwipeButtonType.DELETE) {
            // remove item action
            animateRemoval(binding.rvNotifications, linearLayoutManager, viewClicked);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Besides the base progress view, this turns the refresh gesture back on and stops its
        // spinner, ending both the first load and a pull-to-refresh.
        binding.swipeRefreshLayout.setEnabled(true);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is matched by the unregister in onStop, so events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            // Stopping clears the adapter's autoplay state and cancels any pending autoplay task,
            // so no video starts while the fragment is off screen.
            mAdapter.resetAutoPlayData();
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertNumbersEvent alertNumbersEvent) {
        // Only an "Increase" event, in any letter case, triggers a reload; other event types are
        // ignored.
        if (alertNumbersEvent.getType().equalsIgnoreCase("Increase")) {
            notificationsViewModel.fetchAlertsFromAPI(false);
        }
    }

    @Override
    public String screenName() {
        return "Notifications";
    }
}
