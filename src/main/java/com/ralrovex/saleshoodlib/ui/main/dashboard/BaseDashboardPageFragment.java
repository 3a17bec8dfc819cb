/*
 * Shows a vertical, pageable list of calendar items with pull-to-refresh, bookmark removal and a
 * load-more spinner. The adapter's callbacks feed back here: reaching the end asks for another
 * page when allowed, and removing a bookmark opens a confirm dialog whose Yes calls the view
 * model. LiveData results then replace or extend the list, or undo the spinners on error. Data
 * reloads on each onResume, and requests are cancelled in onStop. Subclasses shape the list
 * through the should* hooks and must assign baseDashboardPageViewModel in initPageViewModel,
 * because it is dereferenced in onActivityCreated.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutCalendarPageBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.DialogButtonInfo;
import com.ralrovex.saleshoodlib.models.HomeCalendar;
import com.ralrovex.saleshoodlib.models.HomeCalendarConfig;
import com.ralrovex.saleshoodlib.models.eventBus.RefreshLastWorkEvent;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.CalendarAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;

public class BaseDashboardPageFragment extends BaseFragment {

    /*Private views */
    private LayoutCalendarPageBinding binding;
    private CalendarAdapter calendarAdapter;
    protected BaseDashboardPageViewModel baseDashboardPageViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutCalendarPageBinding.inflate(getLayoutInflater());
        binding.rvCalendar.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        CalendarAdapter.CalendarItemListener listener = null;
        // The item listener is the parent fragment only when it implements the interface.
        // Otherwise the adapter gets null.
        if(getParentFragment() instanceof CalendarAdapter.CalendarItemListener) {
            listener = (CalendarAdapter.CalendarItemListener) getParentFragment();
        }
        calendarAdapter = new CalendarAdapter(listener, getContext(), getCalendarConfig(), new CalendarAdapter.CalendarLoadItemListener() {
            @Override
            public void onLoadMoreItem() {
                if(canLoadMoreData()) {
                    loadMoreData();
                }
            }

            @Override
            public void onBookmarkRemoved(HomeCalendar calendar, int position) {
                LayoutFactory.showVerticalOptionConfirmDialog(
                        getActivity(),
                        getResources().getString(R.string.huddle_question_remove_bookmark),
                        createDialogButtonInfos(calendar, position));
            }

        });
        binding.rvCalendar.setAdapter(calendarAdapter);
        binding.swipeView.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());
        binding.swipeView.setOnRefreshListener(this::refreshEventData);
        mProgressView = binding.layoutProgress.layoutProgress;

        // Tint load-more progress with the primary color
        binding.pbLoadMore.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        // The base initPageViewModel is empty. It runs here, before onActivityCreated observes the
        // view model, so a subclass that sets nothing leaves baseDashboardPageViewModel null and
        // observation fails.
        initPageViewModel();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel(baseDashboardPageViewModel);
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);
        baseDashboardPageViewModel.getBookmarkResult().observe(getViewLifecycleOwner(), this::handleBookmarkResult);
        baseDashboardPageViewModel.getEvents().observe(getViewLifecycleOwner(), this::displayEvent);
        baseDashboardPageViewModel.getLoadMoreEvents().observe(getViewLifecycleOwner(), this::displayAppendEvent);
        // A failed load or next page also re-enables swiping and stops both spinners.
        baseDashboardPageViewModel.getShowError().observe(getViewLifecycleOwner(), message -> {
            enableSwipeView();
            toggleLoadMoreProgress(false);
        });
    }

    /**
     * The Triple holds the new bookmark state, the item and its adapter position. Only an
     * unbookmarked result removes the row locally and reloads the list; a bookmarked result
     * changes nothing here.
     */
    private void handleBookmarkResult(Triple<Boolean, HomeCalendar, Integer> result) {
        boolean isBookmarked = result.getFirst();
        HomeCalendar homeCalendar = result.getSecond();
        int index = result.getThird();
        if(!isBookmarked) {
            calendarAdapter.removeCalendar(homeCalendar, index);
            loadEventData();
        }
    }

    private List<DialogButtonInfo> createDialogButtonInfos(HomeCalendar homeCalendar, int position) {
        List<DialogButtonInfo> dialogButtonInfos = new ArrayList<>();
        // Only the red Yes button acts; Cancel passes a null action, so the dialog just closes.
        dialogButtonInfos.add(new DialogButtonInfo(getActivity(), R.string.general_yes, R.color.red, () -> {
            baseDashboardPageViewModel.removeBookmark(homeCalendar, position);
        }));
        dialogButtonInfos.add(new DialogButtonInfo(getActivity(), R.string.general_cancel, R.color.home_video_percentage_color, null));
        return dialogButtonInfos;
    }

    private boolean canLoadMoreData() {
        // Paging is refused while a pull-to-refresh is running, so a reload and an append cannot
        // overlap.
        return !binding.swipeView.isRefreshing() && baseDashboardPageViewModel.canLoadMore();
    }

    protected void loadMoreData() {
        // Pull-to-refresh stays disabled while more items load, so both loads cannot run at once.
        // displayAppendEvent, or the error observer, re-enables it.
        binding.swipeView.setEnabled(false);
        toggleLoadMoreProgress(true);
        baseDashboardPageViewModel.loadMoreEventData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning to the page always asks for current data with
        // the subclass's cache keys.
        loadEventData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // In-flight requests stop when the page is no longer visible; onResume loads again.
        baseDashboardPageViewModel.cancelRequests();
    }

    protected void loadEventData() {
        baseDashboardPageViewModel.loadEventData(getDataCacheKey(), getAPICacheKey());
    }

    private void refreshEventData() {
        // Other listeners are told about the refresh, and the request parameters are reset so the
        // load starts from the first page rather than the next one.
        EventBus.getDefault().post(RefreshLastWorkEvent.INSTANCE);
        baseDashboardPageViewModel.resetRequestParams();
        // Swiping stays disabled until displayEvent or the error observer turns it back on.
        binding.swipeView.setEnabled(false);
        loadEventData();
    }

    protected void displayEvent(List<HomeCalendar> calendarList) {
        // The null check guards against results that arrive before onCreateView has built the
        // adapter.
        if (calendarAdapter != null) {
            calendarAdapter.setupCalendars(calendarList);
        }
        enableSwipeView();
    }

    protected void displayAppendEvent(List<HomeCalendar> calendarList) {
        if (calendarAdapter != null) {
            calendarAdapter.appendCalendars(calendarList);
        }
        enableSwipeView();
        toggleLoadMoreProgress(false);
    }

    /**
     * Turns swiping back on and stops the refresh spinner. Every success and error path ends here.
     */
    private void enableSwipeView() {
        binding.swipeView.setEnabled(true);
        binding.swipeView.setRefreshing(false);
    }

    private void toggleLoadMoreProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space below the list.
        binding.layoutProgressLoadMore.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected SpannableString getNoEventText() {
        return new SpannableString("");
    }

    protected String getProgressText() {
        return getResources().getString(R.string.general_progress);
    }

    @Override
    public String screenName() {
        return "BaseCalendarPageFragment";
    }

    protected boolean shouldShowPinIcon() {
        return false;
    }

    protected boolean shouldShowHostAndDueDate() {
        return true;
    }

    protected boolean shouldShowBookmark() {
        return false;
    }

    protected boolean shouldShowYearInDueDate() {
        return false;
    }

    protected boolean shouldCustomDueDateColor() {
        return false;
    }

    protected boolean shouldShowProgress() {
        return true;
    }

    /**
     * Built once in onCreateView from the overridable hooks. In this base class, host and due date
     * and progress are shown, the pin, bookmark, year and custom due date color are off, and the
     * no-event text is empty.
     */
    protected HomeCalendarConfig getCalendarConfig() {
        return new HomeCalendarConfig(getNoEventText(),
                shouldCustomDueDateColor(),
                shouldShowHostAndDueDate(),
                getProgressText(),
                shouldShowYearInDueDate(),
                shouldShowPinIcon(),
                shouldShowProgress(),
                shouldShowBookmark());
    }

    protected void initPageViewModel() {

    }


}
