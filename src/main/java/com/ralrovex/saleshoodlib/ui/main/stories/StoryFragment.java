/*
 * Shows a grid of stories with pull-to-refresh, paged loading on scroll, a search bar with tag
 * filters, placeholder items for videos still uploading, and a dialog that opens the story
 * recorder. StoryViewModel holds the shared state: story lists, regular or search mode, paging
 * parameters, and loading and loaded flags. The fragment starts requests through the view model,
 * and results come back through the observers registered in observeViewModel, which either rebuild
 * the DealsAdapter or append to it. Upload progress arrives through the CHANNEL_UPLOAD_STORY
 * listener, bookmark changes through sticky EventBus events, and edits made on the detail screen
 * through onActivityResult. The view model must exist before the list and search bar are set up in
 * onCreateView, observers attach in onActivityCreated, and onResume does its work only while
 * isFragmentCreated is set.
 */
package com.ralrovex.saleshoodlib.ui.main.stories;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.DialogRecordOptionsBinding;
import com.ralrovex.saleshoodlib.databinding.DialogStoryFiltersBinding;
import com.ralrovex.saleshoodlib.databinding.DialogUploadFailBinding;
import com.ralrovex.saleshoodlib.databinding.FragmentStoryBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppFactory;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.GenericStoryUploading;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.guide.GuideText;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.stories.record.SlideTemplateRecordActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.DealsAdapter;
import com.ralrovex.saleshoodlib.views.DialogStoryFiltersAdapter;
import com.ralrovex.saleshoodlib.views.tagfilter.TagItemsHorizontalAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item and bookmark taps from DealsAdapter and clicks on the home activity's right bar
 * buttons. The main right button leads to the record options dialog.
 */
public class StoryFragment extends BaseFragment implements DealsAdapter.OnDealItemClickListener, HomeActivity.OnRightBarButtonItemClick {

    /**
     * Span sizes for the grid, which has Constant.NUMBER_OF_COLLUMN columns. When the adapter
     * reports empty data, each item takes two spans so the empty-state cell can spread wider;
     * otherwise each story takes one.
     */
    private static final int TWO_COLUMN_SPAN_SIZE = 2;
    private static final int ONE_COLUMN_SPAN_SIZE = 1;

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so the lists, mode and flags it
     * holds are shared by every method here.
     */
    private StoryViewModel storyViewModel;

    /**
     * Replaced by a new instance on every full display or search result, so it stays null until
     * the first result arrives. The span lookup checks for null for that reason.
     */
    private DealsAdapter dealsAdapter;
    private FragmentStoryBinding binding;

    private DialogStoryFiltersAdapter dialogStoryFiltersAdapter;
    private TagItemsHorizontalAdapter filterTagsAdapter;
    /**
     * Keeps the last filter dialog so the button lambdas and onStop can dismiss it.
     */
    private Dialog filterDialog = null;

    /**
     * Minimum vertical scroll, in pixels per onScrolled call, that toggles the search bar. With a
     * value of 10, dy = 15 hides the bar, dy = -15 shows it, and dy = 5 leaves it as it is.
     */
    private int showHideSearchBarOffset = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view model is fetched before the list and search bar are set up, because both read
        // it: the scroll listener reads its flags and setUpSearchBar reads the filter count.
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentStoryBinding.inflate(getLayoutInflater(), container, false);
        storyViewModel = ViewModelProviders.of(this).get(StoryViewModel.class);
        // Points the inherited mProgressView field at this layout's progress view.
        mProgressView = binding.layoutProgress.layoutProgress;

        setUpStoriesRecyclerView();
        setUpSearchBar();

        // Only CHANNEL_UPLOAD_STORY is handled directly in onDispatch. Events on every other
        // channel, including CHANNEL_UPLOAD_DEAL, are passed to the superclass.
        AppManager.getInstance().getEventManager().putListener(this, "CHANNEL_UPLOAD_DEAL");
        AppManager.getInstance().getEventManager().putListener(this, "CHANNEL_UPLOAD_STORY");

        return binding.getRoot();
    }

    /**
     * Observers attach here with getViewLifecycleOwner, after the view exists. The host must be a
     * HomeActivity, because the cast that registers this fragment as the right bar button listener
     * would fail otherwise.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel(storyViewModel);

        ((HomeActivity) requireActivity()).setOnRightBarButtonItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until isFragmentCreated is set, a resume does nothing. resetData clears the flag for
        // that reason.
        if (isFragmentCreated) {
            showSearchView();

            // Reloads the pending uploads before anything is displayed, so the merged list can
            // include upload placeholders.
            storyViewModel.loadAllPendingUploads();

            // An empty cache means the fragment has nothing to show. Resetting the loaded flag
            // makes shouldGetNewData pass, unless a load is already running.
            if (storyViewModel.getStories().isEmpty()) {
                showProgress();
                storyViewModel.setStoriesLoaded(false);
                prepareData();
            } else {
                // With stories already cached, the fragment redisplays them in regular mode, or
                // reruns the current term from page one in search mode.
                if (storyViewModel.isRegularMode()) {
                    mergeDealsAndDisplay(storyViewModel.getStories());
                    // Clears any leftover query text in the search field.
                    binding.viewSearchBar.searchView.setQuery("", true);
                } else if (storyViewModel.isSearchMode()) {
                    handleQuerySearchSubmit();
                }
            }

            // The guide is shown on every resume while the STORIES_GUIDE_HELPER preference is
            // false. The same key is passed to HomeActivity when the guide is shown and when it is
            // closed.
            if (!AppFactory.getAppPref().getBoolean("STORIES_GUIDE_HELPER", false)) {
                showGuideHelper();
            }
        }
    }

    private void setUpStoriesRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Constant.NUMBER_OF_COLLUMN, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Called for every position. Example: when isEmptyData() is true, the one
                // empty-state item spans 2 columns; otherwise each story spans 1.
                if (dealsAdapter != null && dealsAdapter.isEmptyData()) {
                    return TWO_COLUMN_SPAN_SIZE;
                }
                return ONE_COLUMN_SPAN_SIZE;
            }
        });
        binding.rvDeals.setLayoutManager(layoutManager);
        // Pull-to-refresh stays disabled until the first result reaches mergeDealsAndDisplay or a
        // search observer, which enable it again.
        binding.swipe.setEnabled(false);
        binding.swipe.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());
        binding.swipe.setOnRefreshListener(this::refreshData);

        binding.rvDeals.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more fires when the last attached child reaches the end. Example: 6
                // children, first visible position 14, total 20 gives 20 >= 20, so the next page
                // is requested. The zero check keeps an empty adapter from triggering it.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if ((visibleItemCount + firstVisibleItem) >= totalItemCount && totalItemCount != 0) {
                    // The loading flags are set before each request starts, so the many onScrolled
                    // calls that arrive during a fling do not request the same page twice. A
                    // regular load-more is also skipped while a pull refresh is running.
                    if (!binding.swipe.isRefreshing() && !storyViewModel.isStoriesLoading() && storyViewModel.isRegularMode() && storyViewModel.getStoryRequestParam().canLoadMore()) {
                        //get more stories when "regular mode"
                        loadMoreData();
                    } else if (!storyViewModel.isSearchingStoriesLoading() && storyViewModel.isSearchMode() && storyViewModel.getSearchingStoryRequest().canLoadMore()) {
                        //get more stories when "search mode"
                        handleLoadMoreSearchResult();
                    }
                }

                // The search bar is hidden when scrolling down past the offset and shown when
                // scrolling up past it. Smaller movements leave it as it is.
                if (dy > showHideSearchBarOffset) {
                    //hide search bar
                    binding.viewSearchBar.viewSearchBar.setVisibility(View.GONE);
                } else if (dy < -showHideSearchBarOffset) {
                    //show search bar.
                    binding.viewSearchBar.viewSearchBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setUpSearchBar() {
        // Keeps the search field expanded instead of collapsing it to an icon.
        binding.viewSearchBar.searchView.setIconifiedByDefault(false);
        showFilterCount(storyViewModel.getNumberOfFilters());

        // search_src_text is the SearchView's inner EditText. Making its background transparent
        // removes the default plate behind the typed text.
        EditText searchPlate = binding.viewSearchBar.searchView.findViewById(R.id.search_src_text);

        searchPlate.setBackgroundColor(Color.TRANSPARENT);

        binding.viewSearchBar.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit switches to search mode and stores the term before the search runs,
                // because handleQuerySearchSubmit reads both from the view model. Returning true
                // tells SearchView the submit was handled here.
                storyViewModel.setExplorerMode(storyViewModel.getSearchMode());
                storyViewModel.getSearchingStoryRequest().setTerm(query);

                handleQuerySearchSubmit();
                binding.viewSearchBar.searchView.clearFocus();
                Utils.hideSoftKeyboard(requireActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // user will get back to regular mode by clearing the search query
                if (TextUtils.isEmpty(newText)) {
                    // An empty query returns to regular mode and reloads the full list from the
                    // first page.
                    storyViewModel.setExplorerMode(storyViewModel.getRegularMode());

                    loadData();
                }

                return false;
            }
        });

        // Created once and reused when the search bar is set up again. Tapping a tag removes that
        // filter in the view model; the filter tag observer then refreshes the chips and reloads.
        if (filterTagsAdapter == null) {
            filterTagsAdapter = new TagItemsHorizontalAdapter(requireContext(), tagItem -> {
                storyViewModel.removeTagFilter(tagItem);
            });
        }

        binding.viewSearchBar.rvTagList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.viewSearchBar.rvTagList.setAdapter(filterTagsAdapter);

        // The filter icon is tinted with the primary text color and the badge background with the
        // primary color before they are set on the views.
        binding.viewSearchBar.llFilter.setOnClickListener(v -> displayFilterDialog());
        Drawable filterDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter_stroke);
        filterDrawable = Utils.changeDrawableColor(filterDrawable, ContextCompat.getColor(requireContext(), R.color.primaryTextColor));
        binding.viewSearchBar.buttonFilter.setCompoundDrawablesWithIntrinsicBounds(filterDrawable, null, null, null);

        Drawable backgroundBadge = ContextCompat.getDrawable(requireContext(), R.drawable.bg_badge);
        backgroundBadge = Utils.changeDrawableColor(backgroundBadge, ContextCompat.getColor(requireContext(), R.color.primaryColor));
        binding.viewSearchBar.viewBadgeNumber.setBackground(backgroundBadge);
    }




    /**
     * Shows progress and loads only when shouldGetNewData allows it. Otherwise it leaves the
     * current list in place.
     */
    protected void prepareData() {
        if (shouldGetNewData()) {
            showProgress();
            loadData();
        }
    }

    /**
     * True when stories are not yet loaded or a pull refresh is running, but never while a load is
     * in flight. Example: loaded = false and loading = true gives false; loaded = true and
     * refreshing = false also gives false.
     */
    protected boolean shouldGetNewData() {
        return (!storyViewModel.isStoriesLoaded() || binding.swipe.isRefreshing()) && !storyViewModel.isStoriesLoading();
    }

    private void refreshData() {
        // Disabling the swipe blocks a second pull until the result handlers enable it again.
        binding.swipe.setEnabled(false);

        // In search mode a refresh reruns the current term from page one. In regular mode it
        // resets paging and the loaded flag and reloads.
        if (storyViewModel.isSearchMode()) {
            handleQuerySearchSubmit();
        } else {
            storyViewModel.getStoryRequestParam().resetParams();
            storyViewModel.setStoriesLoaded(false);
            loadData();
        }
    }

    protected void loadMoreData() {
        binding.swipe.setEnabled(false);
        // The loading flag is set before the page advances, so the scroll listener cannot start a
        // second request for the next page.
        storyViewModel.setStoriesLoading(true);
        // nextPage must run before getMoreStories, which requests the page now stored in the
        // request parameters.
        storyViewModel.getStoryRequestParam().nextPage();
        showLoadMoreProgress();

        storyViewModel.getMoreStories();
    }

    private void showLoadMoreProgress() {
        binding.layoutProgressLoadMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadMoreProgress() {
        binding.layoutProgressLoadMore.setVisibility(View.GONE);
    }

    private void loadData() {
        showProgress();
        storyViewModel.setStoriesLoading(true);
        storyViewModel.getStoryRequestParam().resetParams();
        // Starts again from page one and cancels any fetch still running, so a stale response
        // cannot overwrite this one. The cache keys come from the base fragment.
        storyViewModel.cancelFetchingStoriesRequests();
        storyViewModel.getStories(getDataCacheKey(), getAPICacheKey());
    }

    /**
     * Used for both success and failure of a load-more; failure passes an empty list. Either way
     * the spinner is hidden and the loading flag is cleared.
     */
    private void appendDeals(LinkedList<GenericStory> moreStories) {
        mergeAppendedDealsAndDisplay(moreStories);
        hideLoadMoreProgress();
    }

    /**
     * Restores the refresh indicator, the swipe and the loading flag, the same as a full load
     * does.
     */
    private void mergeAppendedDealsAndDisplay(LinkedList<GenericStory> moreStories) {
        displayAppendedDeals(moreStories);

        binding.swipe.setRefreshing(false);
        binding.swipe.setEnabled(true);
        storyViewModel.setStoriesLoading(false);
    }

    /**
     * Appends to the existing adapter, so the current scroll position is kept.
     */
    private void displayAppendedDeals(LinkedList<GenericStory> moreStories) {
        dealsAdapter.appendDeals(moreStories);
    }

    private void setDeals(LinkedList<GenericStory> stories) {
        // A failure also arrives here with an empty list and marks stories as loaded. prepareData
        // will not fetch again until a refresh, resetData or a resume with an empty cache.
        storyViewModel.setStoriesLoaded(true);

        mergeDealsAndDisplay(stories);
    }

    private void mergeDealsAndDisplay(LinkedList<GenericStory> stories) {
        // The view model combines these stories into its merged list, which displayDeals then
        // shows. Callers pass storyViewModel.getStories() itself as well as fresh lists.
        storyViewModel.mergeStories(stories);

        displayDeals();

        // Every completed full load ends here, so this is where the refresh indicator stops, the
        // swipe is enabled again and the loading flag is cleared.
        binding.swipe.setRefreshing(false);
        binding.swipe.setEnabled(true);
        storyViewModel.setStoriesLoading(false);
    }

    private void displayDeals() {
        hideProgress();

        binding.swipe.setVisibility(View.VISIBLE);

        // A new adapter is built over the merged list on every full display instead of notifying
        // the old one.
        dealsAdapter = new DealsAdapter(storyViewModel.getMergedStories(), this);
        binding.rvDeals.setAdapter(dealsAdapter);
    }




    /**
     * Needs a network connection. Online, it resets search paging to page one, cancels any running
     * fetch, and starts the search; the search observers then hide the progress. Offline, it stops
     * a running pull refresh so the spinner does not hang, and shows the no-internet message.
     */
    private void handleQuerySearchSubmit() {
        if (Utils.isNetworkAvailable(requireActivity())) {
            storyViewModel.getSearchingStoryRequest().resetParams();

            showProgress();
            storyViewModel.cancelFetchingStoriesRequests();
            storyViewModel.searchStories();
        } else {
            if (binding.swipe.isRefreshing()) {
                binding.swipe.setRefreshing(false);
                binding.swipe.setEnabled(true);
            }
            Utils.showNoInternetMessage(requireActivity());
        }
    }

    /**
     * Handler loading more search result in "search mode".
     */
    private void handleLoadMoreSearchResult() {
        if (Utils.isNetworkAvailable(requireActivity())) {
            // The flag is set before the page advances and the request starts, for the same reason
            // as in loadMoreData. When offline, the page number is left unchanged, so a later
            // scroll can try the same page again.
            storyViewModel.setSearchingStoriesLoading(true);
            showLoadMoreProgress();
            storyViewModel.getSearchingStoryRequest().nextPage();
            storyViewModel.getMoreSearchingStories();
        } else {
            Utils.showNoInternetMessage(requireActivity());
        }
    }




    /**
     * Builds a bottom-aligned, full-width sheet. Each option opens the recorder with its own
     * record type and template type, then closes the sheet.
     */
    private void showRecordOptionsDialog() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCancelable(false) blocks both outside taps and the back key. The key listener below
        // makes back close the sheet anyway.
        dialog.setCancelable(false);

        DialogRecordOptionsBinding dialogBinding = DialogRecordOptionsBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());

        dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialogBinding.btnDealWin.setOnClickListener(v -> {
            gotoStoryRecordScreen("DealWinMode", "deal_win");
            dialog.dismiss();
        });

        dialogBinding.btnRecognition.setOnClickListener(v -> {
            gotoStoryRecordScreen("EmployeeRecognitionMode", "Employee_Recognition");
            dialog.dismiss();
        });

        dialogBinding.btnOther.setOnClickListener(v -> {
            // The generic story mode passes an empty template type.
            gotoStoryRecordScreen("StoryMode", "");
            dialog.dismiss();
        });

        // Starts from the dialog window's current attributes and changes only the size and
        // gravity.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.BOTTOM;

        dialog.show();

        // The changed attributes are applied to the window after show().
        dialog.getWindow().setAttributes(layoutParams);

        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss();
                return true;
            }
            return false;
        });
    }



    /**
     * Opens SlideTemplateRecordActivity with the record type and the template type as string
     * extras.
     */
    private void gotoStoryRecordScreen(String recordStoryType, String salesMode) {
        Intent recordIntent = new Intent(requireActivity(), SlideTemplateRecordActivity.class);
        recordIntent.putExtra("recordStoryType", recordStoryType);
        recordIntent.putExtra("slideTemplateType", salesMode);
        requireActivity().startActivity(recordIntent);
    }

    @Override
    public void onDispatch(ChannelEvent channelEvent) {
        // Only upload-story events are handled here. Every other channel goes to the superclass.
        if (channelEvent.getChannel().equals("CHANNEL_UPLOAD_STORY")) {
            HashMap<String, Object> eventResult = (HashMap<String, Object>) channelEvent.getResult();
            VideoUploadInfo eventVideoUploadInfo = (VideoUploadInfo) eventResult.get("videouploadinfo");

            GenericStoryUploading uploadingStory = null;

            // Find which video are uploading in background (in deals list)
            for (GenericStory genericStory : storyViewModel.getUploadingStories()) {
                // Matches the event to a placeholder by comparing VideoUploadInfo references with
                // ==, not equals. A different object with the same content would not match.
                if (genericStory instanceof GenericStoryUploading) {
                    GenericStoryUploading genericStoryUploading = (GenericStoryUploading) genericStory;

                    if (genericStoryUploading.getVideoUploadInfo() == eventVideoUploadInfo) {
                        uploadingStory = genericStoryUploading;
                        break;
                    }
                }
            }

            // The event does not belong to any pending upload in the list
            if (uploadingStory == null) {
                // Events for uploads that are not in the pending list are dropped.
                return;
            }

            GenericStory story = (GenericStory) eventResult.get("story");

            // A finished upload is removed from the pending list whether or not the event also
            // carries the new story.
            if (eventVideoUploadInfo.isUploaded()) {
                storyViewModel.getUploadingStories().remove(uploadingStory);
            }

            // When the event carries the created story, it is added at the front of the cached
            // stories on the main thread. The grid is rebuilt only in regular mode, so search
            // results stay on screen. Without a story, only the item's progress is refreshed.
            if (story != null) {
                AppManager.getInstance().runBlockOnMainThread(() -> {
                    storyViewModel.getStories().add(0, story);

                    if (storyViewModel.isRegularMode()) {
                        mergeDealsAndDisplay(storyViewModel.getStories());
                    }
                });
            } else if (dealsAdapter != null) {
                // A copy is needed because uploadingStory is reassigned in the loop, so it is not
                // effectively final and a lambda cannot capture it.
                GenericStoryUploading finalUploadingStory = uploadingStory;

                AppManager.getInstance().runBlockOnMainThread(() -> dealsAdapter.notifyUploadingProgressChange(finalUploadingStory));
            }
        } else {
            super.onDispatch(channelEvent);
        }

    }

    /**
     * The request code and grant results are ignored. The current permission state decides between
     * the record options and the denied dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!isRecordPermissionAllowed()) {
            showRecordPermissionsDeniedDialog();
        } else {
            showRecordOptionsDialog();
        }
    }

    /**
     * Asks the view model to flip the bookmark. The onHandleBookmark observer refreshes the item
     * at the position it reports.
     */
    @Override
    public void onDealBookmarkItemClickListener(GenericStory genericStory, int position) {
        storyViewModel.setBookmark(genericStory, position, !genericStory.isBookmarked());
    }

    @Override
    public void onDealItemClickListener(GenericStory genericStory) {
        // Upload placeholders never open the detail screen. A failed or unqueued upload opens the
        // retry dialog; one still in progress only shows a toast.
        if (genericStory instanceof GenericStoryUploading) {

            GenericStoryUploading genericStoryUploading = (GenericStoryUploading) genericStory;

            if (genericStoryUploading.getVideoUploadInfo().isUploadFailed() || genericStoryUploading.getVideoUploadInfo().isNotInQueue()) {
                // Prepare the upload_log copy file to update to server
                String currentDate = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
                // The log file name is built from the log directory, the username and the current
                // time, in the form <logDir>/log_<username>_<date>.txt. The current log is copied
                // there and that copy is uploaded.
                String compressLogFilePath = AppManager.getInstance().getLogDirectoryPath()
                        + "/log_" + AppManager.getInstance().getUserManager().getUsername() + "_" + currentDate + ".txt";

                // Copying the log file to get all history log file
                storyViewModel.copyFile(AppManager.getInstance().getLogFilePath(), compressLogFilePath);
                storyViewModel.uploadLogFile(compressLogFilePath);

                Dialog uploadFailedDialog = new Dialog(requireActivity());
                uploadFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                DialogUploadFailBinding dialogBinding = DialogUploadFailBinding.inflate(getLayoutInflater());
                uploadFailedDialog.setContentView(dialogBinding.getRoot());

                // Set the runtime primary color to these buttons.
                dialogBinding.btnRetryUpload.setTextColor(SettingManager.getInstance().getPrimaryColor());
                dialogBinding.btnCancel.setTextColor(SettingManager.getInstance().getPrimaryColor());
                dialogBinding.btnSaveVideoToDevice.setTextColor(SettingManager.getInstance().getPrimaryColor());
                // The message names the record type through the display name returned by
                // AppManager.
                dialogBinding.tvMessage.setText(String.format(getString(R.string.recorder_upload_failed_message_format), AppManager.getInstance().getDisplayedRecordStoryType(genericStoryUploading.getType())));

                // Retry starts the upload again in the foreground with the same VideoUploadInfo.
                // Save packs the recording into the download folder. Cancel only closes the
                // dialog.
                dialogBinding.btnRetryUpload.setOnClickListener(v -> {
                    storyViewModel.uploadRecordInForeground(requireContext(), genericStoryUploading.getType(), genericStoryUploading.getVideoUploadInfo());
                    uploadFailedDialog.dismiss();
                });

                dialogBinding.btnSaveVideoToDevice.setOnClickListener(v -> {
                    saveRecordCompositionsAsCompressPackageToDownloadFolder(genericStoryUploading);
                    uploadFailedDialog.dismiss();
                });

                dialogBinding.btnCancel.setOnClickListener(v -> uploadFailedDialog.cancel());

                uploadFailedDialog.show();
            } else {
                Utils.showLongToast(getContext(), getResources().getString(R.string.recorder_uploading_video_message));
            }

        } else {
            // A normal story opens its detail screen for a result, which onActivityResult applies
            // when it comes back.
            Intent intent = new Intent(requireActivity(), StoryDetailActivity.class);
            intent.putExtra("StoryId", genericStory.getId());
            startActivityForResult(intent, Constant.DEAL_TO_DEAL_DETAIL_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the detail screen is handled here. Every other result goes to the
        // superclass.
        if(resultCode == Activity.RESULT_OK && requestCode == Constant.DEAL_TO_DEAL_DETAIL_REQUEST_CODE){
            if (data.hasExtra("KEY_DELETED_DEAL_ID")) {
                int deletedDealId = data.getIntExtra("KEY_DELETED_DEAL_ID", -1);

                // -1 is the default when the id is missing, and such a result is ignored.
                if (deletedDealId != -1) {
                    storyViewModel.removeDeletedDealFromDeals(deletedDealId);

                    if (storyViewModel.isRegularMode()) {
                        mergeDealsAndDisplay(storyViewModel.getStories());
                    } else if (storyViewModel.isSearchMode()) {
                        dealsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (data.hasExtra("KEY_UPDATE_DEAL_ID") && data.hasExtra("KEY_UPDATE_DEAL_NAME") && data.hasExtra("KEY_UPDATE_DEAL_VIEW_COUNT") && data.hasExtra("KEY_UPDATE_DEAL_COMMENT_COUNT")) {
                // A name update carries all four extras. After the local fields change, the full
                // story is fetched again, and the onGetStoryDetail observer applies it.
                int updateDealId = data.getIntExtra("KEY_UPDATE_DEAL_ID", -1);
                String updateDealName = data.getStringExtra("KEY_UPDATE_DEAL_NAME");
                int updateDealViewCount = data.getIntExtra("KEY_UPDATE_DEAL_VIEW_COUNT", 0);
                int updateDealCommentCount = data.getIntExtra("KEY_UPDATE_DEAL_COMMENT_COUNT", 0);

                updateStoryDetails(updateDealId, updateDealName, updateDealViewCount, updateDealCommentCount);
                getStoryDetails(updateDealId);
            } else if (data.hasExtra("KEY_UPDATE_DEAL_ID") && data.hasExtra("KEY_UPDATE_DEAL_VIEW_COUNT") && data.hasExtra("KEY_UPDATE_DEAL_COMMENT_COUNT")) {
                // This branch runs only when the name extra is absent, because an intent carrying
                // a name already matched the branch before it.
                int updateDealId = data.getIntExtra("KEY_UPDATE_DEAL_ID", -1);
                int updateDealViewCount = data.getIntExtra("KEY_UPDATE_DEAL_VIEW_COUNT", 0);
                int updateDealCommentCount = data.getIntExtra("KEY_UPDATE_DEAL_COMMENT_COUNT", 0);

                updateStoryDetails(updateDealId, updateDealViewCount, updateDealCommentCount);
                getStoryDetails(updateDealId);
            }
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Every updateStoryDetails overload ignores id -1 and changes the story through the view
     * model. Regular mode then rebuilds the merged grid, while search mode only notifies the
     * adapter showing the search list. This version also updates the name and the completed flag
     * from a fetched story.
     */
    private void updateStoryDetails(int updateDealId, int updateDealViewCount, int updateDealCommentCount, String updateDealName, boolean isDealCompleted) {
        if (updateDealId != -1) {
            storyViewModel.updateDealStatsFromDeals(updateDealId, updateDealName, updateDealViewCount, updateDealCommentCount, isDealCompleted);

            if (storyViewModel.isRegularMode()) {
                mergeDealsAndDisplay(storyViewModel.getStories());
            } else if (storyViewModel.isSearchMode()) {
                dealsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as the version above but without the completed flag; used for a name update from the
     * detail screen.
     */
    private void updateStoryDetails(int updateDealId, String updateDealName, int updateDealViewCount, int updateDealCommentCount) {
        if (updateDealId != -1) {
            storyViewModel.updateDealStatsFromDeals(updateDealId, updateDealName, updateDealViewCount, updateDealCommentCount);

            if (storyViewModel.isRegularMode()) {
                mergeDealsAndDisplay(storyViewModel.getStories());
            } else if (storyViewModel.isSearchMode()) {
                dealsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates only the view and comment counts.
     */
    private void updateStoryDetails(int updateDealId, int updateDealViewCount, int updateDealCommentCount) {
        if (updateDealId != -1) {
            storyViewModel.updateDealStatsFromDeals(updateDealId, updateDealViewCount, updateDealCommentCount);

            if (storyViewModel.isRegularMode()) {
                mergeDealsAndDisplay(storyViewModel.getStories());
            } else if (storyViewModel.isSearchMode()) {
                dealsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a bookmark change received through the EventBus.
     */
    private void updateStoryDetails(int updateDealId, boolean bookmark) {
        if (updateDealId != -1) {
            storyViewModel.updateDealBookmarkFromDeals(updateDealId, bookmark);

            if (storyViewModel.isRegularMode()) {
                mergeDealsAndDisplay(storyViewModel.getStories());
            } else if (storyViewModel.isSearchMode()) {
                dealsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The result arrives through the onGetStoryDetail observer as an (id, story) pair.
     */
    private void getStoryDetails(int storyId){
        storyViewModel.getStoryDetail(storyId);
    }

    public void showGuideHelper() {

        // Posted to the swipe view so it runs after layout, when the view has its real size and
        // position on screen.
        binding.swipe.post(() -> {
            Rect rectangle = Utils.getRectForView(binding.swipe);
            // Both edges move up by the action bar's bottom edge, so the height is unchanged and
            // the coordinates become relative to the area below the bar.
            rectangle.bottom -= getActionBarBottom();
            rectangle.top -= getActionBarBottom();

            // First tips for creating story
            List<Integer> rules = new ArrayList<>();
            List<GuideText> guideTexts = new LinkedList<>();
            GuideText guideText = new GuideText();
            guideText.setText(getString(R.string.recorder_guide_create_story));
            guideText.setPosition(3);
            // The tip is centered horizontally, a fifth of the way down plus 20dp. Example: a 1000
            // x 1500 px area places it at (500, 300 + 20dp in px).
            guideText.setLocation(new Point(rectangle.width() / 2, rectangle.height() / 5 + (int)AppManager.getInstance().getPixelUnitFromDPUnit(20)));
            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.CENTER_HORIZONTAL);
            guideText.setRules(rules);
            guideTexts.add(guideText);

            ((HomeActivity) requireActivity()).showHelpForSlideRecorder(guideTexts, getGuideImages(), "STORIES_GUIDE_HELPER");
        });
    }

    /**
     * Clears the cached stories and both flags. The next resume with isFragmentCreated set again
     * therefore fetches from scratch, and resumes before that do nothing.
     */
    public void resetData() {
        storyViewModel.setStoriesLoaded(false);
        storyViewModel.setStoriesLoading(false);
        isFragmentCreated = false;
        storyViewModel.getStories().clear();
    }

    private List<GuideImage> getGuideImages() {

        List<GuideImage> guideImages = new ArrayList<>();
        List<Integer> rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);

        // The arrow's x is two thirds of the swipe width plus 10dp; a 900 px width gives 600 px +
        // 10dp. Its y is 0.
        guideImages.add(Utils.createNewGuideImg(R.drawable.ic_tutorial_arrow_thin,
                new Point((binding.swipe.getWidth() * 2) / 3 + (int)AppManager.getInstance().getPixelUnitFromDPUnit(10), 0),
                (int)AppManager.getInstance().getPixelUnitFromDPUnit(20),
                (binding.swipe.getHeight() / 4) + (int)AppManager.getInstance().getPixelUnitFromDPUnit(10), 40, rules));

        return guideImages;
    }

    /**
     * Returns the screen y of the bottom edge of the navigation view while the action bar is
     * showing, and 0 otherwise.
     */
    private int getActionBarBottom() {
        int bottomBar = 0;

        ViewGroup tbLayout = ((BaseActivity) requireActivity()).navigationView();

        if (((BaseActivity) requireActivity()).getSupportActionBar().isShowing() && tbLayout != null) {
            int[] location = new int[2];
            tbLayout.getLocationOnScreen(location);
            // Example: a view whose top is at 63 px and whose height is 147 px gives 210.
            bottomBar = location[1] + tbLayout.getHeight();
        }

        return bottomBar;
    }

    /**
     * Name of this screen, returned to the base fragment.
     */
    @Override
    public String screenName() {
        return "Stories";
    }

    /**
     * Closes the guide overlay first. Then it opens the record options, or asks for permission;
     * the answer comes back through onRequestPermissionsResult.
     */
    @Override
    public void onRightBarMainButtonItemClicked() {
        ((HomeActivity) requireActivity()).onOverlayFinish("STORIES_GUIDE_HELPER");

        if (isRecordPermissionAllowed()) {
            showRecordOptionsDialog();
        } else {
            requestRecordPermission(Constant.RECORD_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRightBarSecondaryButtonItemClicked() {

    }

    /**
     * The progress dialog shown here is closed by the onSaveRecordToDownloadFolder observer,
     * whatever the outcome.
     */
    private void saveRecordCompositionsAsCompressPackageToDownloadFolder(GenericStoryUploading recordUploadingStory){
        showProgressDialog(getString(R.string.general_spinner_saving));
        storyViewModel.saveRecordToDownloadFolder(requireContext(), recordUploadingStory);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so sticky bookmark events posted while the
        // fragment was stopped are delivered as soon as it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The field keeps the last dialog shown, which may already be closed. Dismissing here
        // calls neither apply nor discard on the view model.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Because it is sticky, it can arrive right after register() for
     * an event posted while the detail screen was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BookmarkMessageEvent messageEvent) {
        if (messageEvent.isBookmarkStoryEvent()) {
            updateStoryDetails(messageEvent.getItemId(), messageEvent.isBookmarked());
            // Removing the sticky event stops it from being delivered again at the next onStart.
            // Bookmark events that are not about stories are left in place.
            EventBus.getDefault().removeStickyEvent(messageEvent);
        }
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // A successful full load marks stories as loaded and displays the view model's cached
        // list.
        storyViewModel.getOnGetStoriesSucceed().observe(getViewLifecycleOwner(), unit -> {
            showSearchView();
            setDeals(storyViewModel.getStories());
        });

        // A failed full load is treated as an empty result, so the progress view and the swipe
        // still recover.
        storyViewModel.getOnGetStoriesFailed().observe(getViewLifecycleOwner(), unit -> setDeals(new LinkedList<>()));

        // Both the success and the failure of a regular load-more go through appendDeals; a
        // failure appends an empty list.
        storyViewModel.getOnGetMoreStoriesSucceed().observe(getViewLifecycleOwner(), this::appendDeals);
        storyViewModel.getOnGetMoreStoriesFailed().observe(getViewLifecycleOwner(), unit -> appendDeals(new LinkedList<>()));

        // Each search result replaces the adapter with one over the search list. An empty result
        // switches it to the no-result state.
        storyViewModel.getOnGetSearchingStoriesSucceed().observe(getViewLifecycleOwner(), unit -> {
            hideProgress();
            binding.swipe.setRefreshing(false);
            binding.swipe.setEnabled(true);

            showSearchView();

            dealsAdapter = new DealsAdapter(storyViewModel.getSearchingStories(),  this);
            binding.rvDeals.setAdapter(dealsAdapter);

            if (storyViewModel.getSearchingStories().isEmpty()) {
                dealsAdapter.setSearchNoResult(true);
                dealsAdapter.notifyDataSetChanged();
            }
        });


        // Search pages are appended to the current adapter. A failure only hides the load-more
        // spinner.
        storyViewModel.getOnGetMoreSearchingStoriesSucceed().observe(getViewLifecycleOwner(), list -> {
            dealsAdapter.appendDeals(list);
            hideLoadMoreProgress();
        });

        storyViewModel.getOnGetMoreSearchingStoriesFailed().observe(getViewLifecycleOwner(), unit -> hideLoadMoreProgress());

        // Applies the fetched story's counts, name and completed flag to the matching cached
        // story.
        storyViewModel.getOnGetStoryDetail().observe(getViewLifecycleOwner(), pairResult -> {
            int dealIdUpdate = pairResult.getFirst();
            GenericStory story = pairResult.getSecond();

            updateStoryDetails(dealIdUpdate, story.getTotalViews(), story.getTotalComments(), story.getName(), story.isCompleted());
        });

        storyViewModel.getOnHandleBookmark().observe(getViewLifecycleOwner(), position -> dealsAdapter.notifyItemChanged(position));

        // The progress dialog is hidden for both outcomes, and only a successful save shows the
        // toast naming the record type.
        storyViewModel.getOnSaveRecordToDownloadFolder().observe(getViewLifecycleOwner(), savedRecordResult -> {
            boolean success = savedRecordResult.getSecond();
            hideProgressDialog();

            if(success)  {
                Log.f(StoryFragment.class.getSimpleName(), "Successfully save record composition compression to download folder - $type\t$zipFilePath");

                GenericStoryUploading genericStoryUploading = savedRecordResult.getFirst();
                showLongToastMessage(String.format(getString(R.string.text_save_compress_package_to_download_format), AppManager.getInstance().getDisplayedRecordStoryType(genericStoryUploading.getType())));
            }


        });


        // Whenever the filter tags change, the chips and badge are updated and the list reloads in
        // the current mode: regular mode from page one, search mode by rerunning the term.
        storyViewModel.getFilterTags().observe(getViewLifecycleOwner(), tagItems -> {
            filterTagsAdapter.setTagItems(tagItems);
            showFilterCount(storyViewModel.getNumberOfFilters());

            if(storyViewModel.isRegularMode()) {
                loadData();
            } else if(storyViewModel.isSearchMode()){
                handleQuerySearchSubmit();
            }
        });
    }

    private void showFilterCount(int numberOfFilters) {
        // With no filters, both the badge and the chip row are hidden. Otherwise the badge shows
        // the count, for example "3" for three filters.
        if (numberOfFilters == 0) {
            binding.viewSearchBar.viewBadgeNumber.setVisibility(View.GONE);
            binding.viewSearchBar.rvTagList.setVisibility(View.GONE);
        } else {
            binding.viewSearchBar.viewBadgeNumber.setVisibility(View.VISIBLE);
            binding.viewSearchBar.tvBadgeNumber.setText(String.valueOf(numberOfFilters));
            binding.viewSearchBar.rvTagList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A new dialog is built on every open. The filter adapter is reused but loaded each time with
     * the view model's current filter state.
     */
    private void displayFilterDialog() {
        DialogStoryFiltersBinding dialogBinding = DialogStoryFiltersBinding.inflate(getLayoutInflater(), null, false);
        dialogBinding.rvFilterTags.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        if (dialogStoryFiltersAdapter == null) {
            dialogStoryFiltersAdapter = new DialogStoryFiltersAdapter();
        }

        dialogStoryFiltersAdapter.setFilters(storyViewModel.getStoryFilter());
        dialogBinding.rvFilterTags.setAdapter(dialogStoryFiltersAdapter);

        // Apply dismisses the dialog, then commits the pending filter state in the view model.
        dialogBinding.btnApply.setOnClickListener(v -> {
            filterDialog.dismiss();
            storyViewModel.applyStoryFilterState();
        });

        // Clear resets only the selections inside the adapter. Nothing reaches the view model
        // until Apply.
        dialogBinding.btnClear.setOnClickListener(v -> dialogStoryFiltersAdapter.clearAllFilter());

        // Close dismisses the dialog and discards the pending changes in the view model.
        dialogBinding.btnClose.setOnClickListener(v -> {
            filterDialog.dismiss();
            storyViewModel.discardStoryFilterStates();
        });

        filterDialog = new Dialog(requireActivity(), R.style.NoMarginDialog);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With setCancelable(false) and no key listener, the back key does not close this dialog;
        // only its buttons or onStop do.
        filterDialog.setCancelable(false);
        filterDialog.setContentView(dialogBinding.getRoot());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(filterDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.BOTTOM;

        // Unlike the record options dialog, this one gets its attributes before show().
        filterDialog.getWindow().setAttributes(layoutParams);

        filterDialog.show();
    }




    /**
     * Brings back a search bar that scrolling may have hidden.
     */
    private void showSearchView() {
        binding.viewSearchBar.viewSearchBar.setVisibility(View.VISIBLE);
    }
}
