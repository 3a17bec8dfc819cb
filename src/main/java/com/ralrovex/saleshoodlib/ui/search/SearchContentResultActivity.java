/*
 * Runs a content-library search screen that shows suggestions while the user types, a recently
 * visited list, and paged full results narrowed by a type tab and by tags, then opens whichever
 * detail screen matches a tapped result. The activity writes the term, type, page and tags into
 * the ViewModel's request params and then calls a ViewModel fetch. Results come back through the
 * LiveData observers registered in observeViewModel, which fill the adapter and update the count
 * label, progress bars and filter row. Search mode, selected tab, pending term, loading-more flag
 * and the item waiting on permissions all live in the ViewModel, so they are shared by the UI
 * callbacks and the observers.
 */
package com.ralrovex.saleshoodlib.ui.search;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivitySearchContentResultBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.models.SearchContentItem;
import com.ralrovex.saleshoodlib.models.TagCategory;
import com.ralrovex.saleshoodlib.ui.learningpath.LPDetailActivity;
import com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.category.LibrarySubCategoryDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.filter.FilterTagActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.SearchContentAdapter;
import com.ralrovex.saleshoodlib.views.custom.LibrarySearchViewDebounce;

import java.util.ArrayList;
import java.util.List;

import static com.ralrovex.saleshoodlib.ui.search.SearchContentResultViewModel.SearchMode.RECENTLY_VISITED;
import static com.ralrovex.saleshoodlib.ui.search.SearchContentResultViewModel.SearchMode.SEARCH_RESULT;
import static com.ralrovex.saleshoodlib.ui.search.SearchContentResultViewModel.SearchMode.SEARCH_SUGGESTION;
import static com.ralrovex.saleshoodlib.ui.search.SearchContentResultViewModel.SearchMode.VIEW_ALL_FILES;

public class SearchContentResultActivity extends BaseActivity {

    /**
     * Tag under which next-page requests are cancelled whenever a fresh search starts from a tab
     * or a submitted query.
     */
    private static final String TAG_SEARCH_LIBRARY_MORE = "TAG_SEARCH_LIBRARY_MORE";

    private ActivitySearchContentResultBinding binding;
    private SearchContentResultViewModel searchContentResultViewModel;
    private SearchContentAdapter mAdapter;
    private LibrarySearchViewDebounce searchViewDebounce;
    /**
     * Index order here is the tab index: it selects both the highlighted button and the entry of
     * Constant.SearchLibraryType.TYPES sent as the search type.
     */
    private ArrayList<Button> tabButtons;
    private Dialog finalDialog;
    /**
     * Total reported by the last successful first-page search, kept so deletions can lower the
     * displayed count without asking the server again.
     */
    private int serverTotalResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The observers are registered before the binding is inflated, but they touch binding only
        // when they fire, and LiveData delivers only once the activity is started, which is after
        // onCreate has set binding.
        searchContentResultViewModel = ViewModelProviders.of(this).get(SearchContentResultViewModel.class);
        observeViewModel(searchContentResultViewModel);

        binding = ActivitySearchContentResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setScreenTitle(screenName());

        binding.tvTotalResult.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        // The label starts at a zero count but stays hidden until a search or the recently visited
        // list fills it in.
        binding.tvTotalResult.setText(getTotalString(0));
        binding.tvTotalResult.setVisibility(View.GONE);
        binding.pbLoadMore.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        binding.pbLoading.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);

        setUpSearchResultRecycler();
        setUpTabButtons();
        setupSearchSuggestion();
        initSearchView();
        initSearchListResult();

        binding.rlFilterContainer.setVisibility(View.GONE);

        binding.rlFilterContainer.setOnClickListener(v -> openFilterScreen());

        // An incoming term is only stored here; onResume puts it into the search view, after every
        // listener has been attached.
        if (getIntent().hasExtra("KEY_SEARCH_TERM")) {
            String searchTerm = getIntent().getStringExtra("KEY_SEARCH_TERM");
            searchContentResultViewModel.setPendingSearchTerm(searchTerm);
        }
    }

    private void setUpSearchResultRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvSearchResult.setLayoutManager(linearLayoutManager);
        // Any change in scroll state, including the start of a drag, hides the soft keyboard so it
        // does not cover the list.
        binding.rvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideSoftKeyboard(SearchContentResultActivity.this);
            }
        });
    }

    private void setUpTabButtons() {
        tabButtons = new ArrayList<>();
        tabButtons.add(binding.btnAll);
        tabButtons.add(binding.btnHuddle);
        tabButtons.add(binding.btnPitch);
        tabButtons.add(binding.btnFolder);
        tabButtons.add(binding.btnFile);
        tabButtons.add(binding.btnVideo);
        tabButtons.add(binding.btnPath);

        // tabIndex is copied into an effectively final local so each lambda keeps its own index
        // rather than the loop counter.
        for (int i = 0; i < tabButtons.size(); i++) {
            int tabIndex = i;
            tabButtons.get(i).setOnClickListener(v -> setSelectedTab(tabIndex));
        }
    }

    /**
     * Picking a tab always switches to VIEW_ALL_FILES mode and reruns the search with the current
     * query and the tab's type, restarting from the first page.
     */
    private void setSelectedTab(int tabIndex) {
        searchContentResultViewModel.setSearchMode(VIEW_ALL_FILES);
        searchContentResultViewModel.setCurrentSelectedTab(tabIndex);

        for (int j = 0; j < tabButtons.size(); j++) {
            boolean selected = tabIndex == j;
            tabButtons.get(j).setSelected(selected);
            // Tab 0 scrolls the type strip fully left and tab 4 fully right; other tabs leave the
            // strip where it is.
            if (tabIndex == 0) {
                binding.scrTypes.fullScroll(View.FOCUS_LEFT);
            } else if (tabIndex == 4) {
                binding.scrTypes.fullScroll(View.FOCUS_RIGHT);
            }
        }

        performSearch(getQueryText(), getCurrentSearchType());

        // The new search is started before requests under the load-more tag are cancelled and the
        // load-more spinner is hidden.
        searchContentResultViewModel.cancelRequests(TAG_SEARCH_LIBRARY_MORE);
        binding.layoutProgressLoadMore.setVisibility(View.GONE);
    }

    private String getQueryText() {
        return binding.svSearchView.getQuery().toString();
    }

    /**
     * Maps the selected tab to its type string, so TYPES needs an entry for every tab index, 0
     * through 6; a shorter array would throw.
     */
    private String getCurrentSearchType() {
        return Constant.SearchLibraryType.TYPES[searchContentResultViewModel.getCurrentSelectedTab()];
    }

    private void setupSearchSuggestion() {
        // The debounce reports a text change only after Constant.WAITING_TEXT_CHANGE_TIME of no
        // typing, so suggestions are not fetched on every keystroke.
        searchViewDebounce = LibrarySearchViewDebounce.create(binding.svSearchView);
        searchViewDebounce.watch(new LibrarySearchViewDebounce.DebounceCallback() {
            @Override
            public void onTextChanged(String text) {
                // Text equal to the stored term is ignored, so a repeated callback for the same
                // text does not reset paging or fetch again.
                if (!searchContentResultViewModel.getRequestParams().isEqualCurrentTerm(text)) {
                    binding.pbLoading.setVisibility(View.GONE);
                    binding.tvTotalResult.setVisibility(View.GONE);
                    searchContentResultViewModel.getRequestParams().resetParams();
                    searchContentResultViewModel.getRequestParams().setTerm(text);
                    // Suggestions are requested with an empty type, so they are not narrowed by
                    // the selected tab.
                    searchContentResultViewModel.getRequestParams().setType("");
                    searchContentResultViewModel.getSearchSuggestion();

                    // The view-all button shows the typed text, e.g. typing "deck" puts "deck"
                    // into the search_search_results_format string.
                    binding.btnViewAll.setText(String.format(getString(R.string.search_search_results_format), text));
                }
            }

            @Override
            public void onQuerySubmitted(String query) {
                binding.pbLoading.setVisibility(View.GONE);
                searchContentResultViewModel.setSearchMode(SEARCH_RESULT);
                performSearch(query, getCurrentSearchType());
                searchContentResultViewModel.cancelRequests(TAG_SEARCH_LIBRARY_MORE);
                binding.layoutProgressLoadMore.setVisibility(View.GONE);
            }
        }, Constant.WAITING_TEXT_CHANGE_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending term is submitted through setQuery with submit set to true and then cleared,
        // so later resumes do not submit it again.
        if (!TextUtils.isEmpty(searchContentResultViewModel.getPendingSearchTerm())) {
            binding.svSearchView.setQuery(searchContentResultViewModel.getPendingSearchTerm(), true);
            searchContentResultViewModel.setPendingSearchTerm(null);
        } else {
            Utils.showSoftKeyboard(this, binding.svSearchView);
            // With no pending term, the content for the current mode is fetched again, so
            // returning from a detail screen shows fresh data; modes other than the two listed
            // rerun the full search.
            switch (searchContentResultViewModel.getSearchMode()) {
                case RECENTLY_VISITED:
                    fetchRecentlyVisited();
                    break;
                case SEARCH_SUGGESTION:
                    searchContentResultViewModel.getSearchSuggestion();
                    break;
                default:
                    performSearch(binding.svSearchView.getQuery().toString(), getCurrentSearchType());
                    break;
            }
        }
    }

    private void openFilterTagScreen(List<TagCategory> tags) {
        // Every category is collapsed before the list is sent, so the filter screen opens with all
        // groups closed.
        for (TagCategory tagCategory : tags) {
            tagCategory.setExpandView(false);
        }
        Intent intent = new Intent(SearchContentResultActivity.this, FilterTagActivity.class);
        // The cast requires tags to be an ArrayList; any other List implementation would throw a
        // ClassCastException here.
        intent.putParcelableArrayListExtra("KEY_TAG_GROUP", (ArrayList<? extends Parcelable>) tags);
        startActivityForResult(intent, Constant.KEY_FILTER_TAG_REQUEST_CODE);

        hideProgress();
    }

    private void initSearchListResult() {
        mAdapter = new SearchContentAdapter();
        mAdapter.setListener(new SearchContentAdapter.SearchContentListener() {
            @Override
            public void onItemClick(SearchContentItem searchContentItem) {
                onSearchResultItemClick(searchContentItem);
            }

            @Override
            public void onLoadingMoreItem() {
                // The flag is set before handleLoadMore so repeated end-of-list callbacks cannot
                // start a second page request while one is running; handleLoadMore or the
                // load-more observers clear it.
                if (searchContentResultViewModel.getRequestParams().canLoadMore() && !searchContentResultViewModel.isLoadingMore()) {
                    searchContentResultViewModel.setLoadingMore(true);
                    handleLoadMore();
                }
            }
        });
        binding.rvSearchResult.setAdapter(mAdapter);
    }

    /**
     * The checks run in order and the first match wins, so for example a certification program
     * always takes the pitch path, whatever other type checks it would also pass.
     */
    private void onSearchResultItemClick(SearchContentItem searchContentItem) {
        if (searchContentItem.isCertificationProgram()) {
            requestPermissionOrOpenPitchEventNormally(searchContentItem);

        } else if (searchContentItem.isHuddleTemplate()) {
            SHRouterUtils.INSTANCE.openHuddleTemplate(this, searchContentItem.getId(), true);

        } else if (searchContentItem.isOpenHuddleEvent() || searchContentItem.isScheduledHuddleEvent()) {
            SHRouterUtils.INSTANCE.openHuddleEvent(this, searchContentItem.getId(), null, true);

        } else if (searchContentItem.isVideoFile()) {
            // For a video, the container type picks the target: "Certification" opens the
            // submission by container id, "Video" and "DealWinHuddle" fetch the huddle event by
            // container id, and any other container type does nothing.
            if ("Certification".equals(searchContentItem.getVideoContainerType())) {
                Intent intent = new Intent(this, PitchSubmissionActivity.class);
                intent.putExtra("KEY_SUBMISSION_ID", String.valueOf(searchContentItem.getVideoContainerId()));
                startActivity(intent);
            } else if ("Video".equals(searchContentItem.getVideoContainerType()) ||
                    "DealWinHuddle".equals(searchContentItem.getVideoContainerType())) {
                // The huddle event is fetched first; the success observer opens it, and a
                // not-found error opens the same id as a huddle template.
                handleHuddleSelected(searchContentItem.getVideoContainerId());
            }

        } else if (searchContentItem.isMaterial()) {
            if (searchContentItem.isBoxFolder()) {
                Intent intent = new Intent(this, LibraryCategoryDetailsActivity.class);
                // The whole search item is sent as Gson JSON under "BoxFolder" instead of an id.
                intent.putExtra("BoxFolder", new Gson().toJson(searchContentItem));
                startActivity(intent);
            } else {
                openContentDetailScreen(searchContentItem.getId());
            }

        } else if (searchContentItem.isLPHuddleEvent()) {
            // Learning-path events that carry an onboarding event id go through the ViewModel,
            // whose success observer opens the learning path with that event; the others open
            // directly.
            if (searchContentItem.hasOnboardingEventId()) {
                fetchPrerequisiteEventsOrOpenEventNormally(searchContentItem);
            } else {
                SHRouterUtils.INSTANCE.openHuddleEvent(this, searchContentItem.getId(), null, true);
            }

        } else if (searchContentItem.isLPPitchEvent()) {
            if (searchContentItem.hasOnboardingEventId()) {
                fetchPrerequisiteEventsOrOpenEventNormally(searchContentItem);
            } else {
                requestPermissionOrOpenPitchEventNormally(searchContentItem);
            }

        } else if (searchContentItem.isLPExternalEvent()) {
            if (searchContentItem.hasOnboardingEventId()) {
                fetchPrerequisiteEventsOrOpenEventNormally(searchContentItem);
            } else {
                openExternalEvent(searchContentItem);
            }

        } else if (searchContentItem.isLearningPath()) {
            openLearningPath(searchContentItem);

        } else if (searchContentItem.isCategory() || searchContentItem.isFolder()) {
            Intent intent = new Intent(this, LibrarySubCategoryDetailsActivity.class);
            // The extra key depends on the item kind: a category id goes under "HuddleCategoryId"
            // and a folder id under "KEY_FOLDER_ID".
            intent.putExtra(searchContentItem.isCategory() ? "HuddleCategoryId" : "KEY_FOLDER_ID",
                    Integer.valueOf(searchContentItem.getId()));
            intent.putExtra("KEY_BREADCRUM_ROOT", getString(R.string.tab_library));
            intent.putExtra("KEY_START_FROM_BREADCRUM_ID", searchContentItem.getId());
            startActivity(intent);
        }
    }

    private void fetchPrerequisiteEventsOrOpenEventNormally(SearchContentItem searchContentItem) {
        searchContentResultViewModel.fetchPrerequisiteEventsOrOpenEventNormally(searchContentItem);
    }

    private void openLearningPath(SearchContentItem searchContentItem) {
        Intent intent = new Intent(this, LPDetailActivity.class);
        intent.putExtra("KEY_LEARNING_PATH_ID", String.valueOf(searchContentItem.getId()));
        intent.putExtra("KEY_LEARNING_PATH_NAME", searchContentItem.getName());
        startActivity(intent);
    }

    /**
     * Pitch details open only when both camera and microphone are granted. Otherwise the item is
     * stored in the ViewModel so onRequestPermissionsResult can open it once the permission dialog
     * closes.
     */
    private void requestPermissionOrOpenPitchEventNormally(SearchContentItem searchContentItem) {
        if (isPermissionAllowed()) {
            openPitchDetailsScreen(searchContentItem);
        } else {
            searchContentResultViewModel.setSelectedItem(searchContentItem);
            requestPermission();
        }
    }

    private void openExternalEvent(SearchContentItem searchContentItem) {
        // The event is marked completed before its external link is opened in whatever app handles
        // ACTION_VIEW for that URI.
        searchContentResultViewModel.markHuddleEventExternalCompleted(searchContentItem.getId());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(searchContentItem.getExternalLink()));
        startActivity(intent);
    }

    private void openContentDetailScreen(int materialId) {
        Intent intent = new Intent(this, ContentDetailsActivity.class);
        intent.putExtra("ContentId", materialId);
        // Opened for a result so that deletions, renames and completions made on the detail screen
        // come back through onActivityResult.
        startActivityForResult(intent, Constant.SEARCH_CONTENT_TO_CONTENT_DETAIL_REQUEST_CODEX);
    }

    private void openPitchDetailsScreen(SearchContentItem searchContentItem) {
        Intent intent = new Intent(this, PitchDetailActivity.class);
        intent.putExtra("pitch_id", searchContentItem.getId());
        intent.putExtra("section", Constant.Tab.TAB_PREPARE);
        startActivity(intent);
    }

    private void initSearchView() {
        binding.svSearchView.setQueryHint(getString(R.string.library_search_placeholder));
        binding.svSearchView.setIconifiedByDefault(false);
        binding.svSearchView.setFocusable(true);
        // On focus the type tabs hide and the view-all button appears, labelled with the current
        // query, or the recently visited list is reloaded in that mode. On blur the tabs return
        // only in VIEW_ALL_FILES or SEARCH_RESULT mode.
        binding.svSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            SearchContentResultViewModel.SearchMode searchMode = searchContentResultViewModel.getSearchMode();
            if (hasFocus) {
                // soft key board show
                binding.cntTypes.setVisibility(View.GONE);
                binding.btnViewAll.setVisibility(View.VISIBLE);

                String searchQuery = getQueryText();
                if (searchMode == RECENTLY_VISITED) {
                    fetchRecentlyVisited();
                } else {
                    binding.btnViewAll.setText(String.format(getString(R.string.search_search_results_format), searchQuery));
                }

            } else {
                if (searchMode == VIEW_ALL_FILES || searchMode == SEARCH_RESULT) {
                    binding.cntTypes.setVisibility(View.VISIBLE);
                } else {
                    binding.cntTypes.setVisibility(View.GONE);
                }
            }
        });
        // Focus is cleared and then requested again from touch, which sends the new focus listener
        // a focus change.
        binding.svSearchView.clearFocus();
        binding.svSearchView.requestFocusFromTouch();

        EditText svText = binding.svSearchView.findViewById(R.id.search_src_text);
        if (svText != null) {
            // Color.alpha(0) is 0, the fully transparent color, which removes the default
            // background of the search view's inner text field.
            svText.setBackgroundColor(Color.alpha(0));
        }

        binding.btnViewAll.setOnClickListener(v -> {
            // With an empty query the tab strip is shown and the button hidden before every file
            // of the current tab is listed.
            if (TextUtils.isEmpty(getQueryText())) {
                binding.cntTypes.setVisibility(View.VISIBLE);
                binding.btnViewAll.setVisibility(View.GONE);
            }
            setSelectedTab(searchContentResultViewModel.getCurrentSelectedTab());
        });
    }

    /**
     * The view-all label is set to the all-files text here, because in this mode the button lists
     * files instead of results for the query.
     */
    private void fetchRecentlyVisited() {
        binding.pbLoading.setVisibility(View.VISIBLE);
        binding.btnViewAll.setText(getResources().getString(R.string.search_view_all_files));

        searchContentResultViewModel.getRecentlyVisited();
    }

    /**
     * Writes the term and type into the request params before the search reads them, then drops
     * focus and the keyboard so the results are not covered.
     */
    private void performSearch(String query, String filter) {
        searchContentResultViewModel.getRequestParams().setTerm(query);
        searchContentResultViewModel.getRequestParams().setType(filter);

        updateFilterText();
        handleQuerySearchSubmit();

        binding.svSearchView.clearFocus();
        Utils.hideSoftKeyboard(this);
        binding.btnViewAll.setVisibility(View.GONE);
    }

    private void openFilterScreen() {
        // For a term that has not been searched before, tags are fetched first and the filter-tag
        // observer opens the screen; otherwise the cached categories are reused.
        if (searchContentResultViewModel.getRequestParams().isSearchNewTerm()) {
            searchContentResultViewModel.getFilterTagByTerm();
            return;
        }
        openFilterTagScreen(searchContentResultViewModel.getRequestParams().getTagCategories());
    }

    private void handleQuerySearchSubmit() {
        // When offline only a toast is shown and the current list and params are kept. When online
        // the list is emptied, paging is reset and the first page is requested.
        if (Utils.isNetworkAvailable(this)) {
            mAdapter.setSearchData(new ArrayList<>());
            searchContentResultViewModel.getRequestParams().resetParams();
            binding.pbLoading.setVisibility(View.VISIBLE);
            searchContentResultViewModel.setLoadingMore(false);
            searchContentResultViewModel.getSearchData();

        } else {
            showNoInternetMessage();
        }
    }

    private void handleLoadMore() {
        if (Utils.isNetworkAvailable(this)) {
            // Paging is checked again because the params may have changed since the adapter asked.
            // The page number moves forward before the request, and the loading-more flag is
            // cleared at once on every path that sends no request.
            if (searchContentResultViewModel.getRequestParams().canLoadMore()) {
                showProcessLoadMore();
                searchContentResultViewModel.getRequestParams().nextPage();
                searchContentResultViewModel.getMoreSearchData();

            } else {
                searchContentResultViewModel.setLoadingMore(false);
            }
        } else {
            searchContentResultViewModel.setLoadingMore(false);
            showNoInternetMessage();
        }
    }

    private void showNoResult() {
        binding.rvSearchResult.setVisibility(View.GONE);
        binding.tvEmptyResult.setVisibility(View.VISIBLE);
        binding.tvTotalResult.setVisibility(View.INVISIBLE);

        int selectedTagCount = searchContentResultViewModel.getRequestParams().getNumberOfSelectedTag();
        // The filter row stays visible only when tags are selected, so the user can loosen a
        // filter that produced no results; INVISIBLE keeps its space in the layout.
        binding.rlFilterContainer.setVisibility(selectedTagCount != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideNoResult() {
        binding.rvSearchResult.setVisibility(View.VISIBLE);
    }

    private String getTotalString(int result) {
        // Puts the count into a format string, e.g. 25 gives the
        // general_search_about_result_format text with 25 filled in.
        return String.format(getString(R.string.general_search_about_result_format), result);
    }

    private void handleHuddleSelected(int huddleId) {
        if (Utils.isNetworkAvailable(this)) {
            searchContentResultViewModel.getHuddleEvent(huddleId);
        } else {
            showNoInternetMessage();
        }
    }

    @Override
    public String screenName() {
        return getResources().getString(R.string.general_search_result);
    }

    private void showNoInternetMessage() {
        Utils.showLongToast(this, getResources().getString(R.string.general_no_internet_connection_message));
    }

    private void showProcessLoadMore() {
        binding.layoutProgressLoadMore.setVisibility(View.VISIBLE);
    }

    private void hideProcessLoadMore() {
        binding.layoutProgressLoadMore.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; any other result code goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.KEY_FILTER_TAG_REQUEST_CODE) {
                List<TagCategory> tags = data.getParcelableArrayListExtra("KEY_TAG_GROUP_ON_ACTIVITY_RESULT");
                if (tags == null) return;

                // The returned list needs at least one entry: the first is removed before the rest
                // become the selected tag categories, and an empty list would throw here.
                TagCategory termTag = tags.remove(0);

                searchContentResultViewModel.getRequestParams().setTagCategories(tags);

                updateFilterText();
                // The search is rerun from the first page with the new tags and the updated filter
                // count.
                handleQuerySearchSubmit();

            } else if (requestCode == Constant.SEARCH_CONTENT_TO_CONTENT_DETAIL_REQUEST_CODEX) {
                // A deletion takes precedence over a rename, and a rename over a completion; -1 is
                // the default when an extra is missing, and such results are skipped.
                if (data.hasExtra("KEY_DELETED_MATERIAL_ID")) {
                    int deletedMaterialId = data.getIntExtra("KEY_DELETED_MATERIAL_ID", -1);
                    if (deletedMaterialId != -1) {
                        removeDeletedMaterialAndUpdateSearchResult(deletedMaterialId);
                    }
                } else if (data.hasExtra("KEY_UPDATE_MATERIAL_NAME") && data.hasExtra("KEY_UPDATE_MATERIAL_ID")) {
                    int updatedMaterialId = data.getIntExtra("KEY_UPDATE_MATERIAL_ID", -1);
                    String updatedMaterialName = data.getStringExtra("KEY_UPDATE_MATERIAL_NAME");
                    if (updatedMaterialId != -1) {
                        // The name is updated in the list at once, then the full material is
                        // fetched so the preview observer can refresh the rest of the item.
                        mAdapter.updateMaterialName(updatedMaterialId, updatedMaterialName);

                        loadMaterialDetails(String.valueOf(updatedMaterialId));
                    }
                } else if (data.hasExtra("KEY_MATERIAL_COMPLETION_ID")) {
                    int completedMaterialId = data.getIntExtra("KEY_MATERIAL_COMPLETION_ID", -1);
                    if (completedMaterialId != -1) {
                        loadMaterialDetails(String.valueOf(completedMaterialId));
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void removeDeletedMaterialAndUpdateSearchResult(int deletedMaterialId) {
        // For example, two deletions from a result of 25 leave the label at 23, since the field is
        // lowered in place each time.
        mAdapter.removeDeletedItem(deletedMaterialId);
        // The total becomes the server total minus the deleted material.
        serverTotalResults--;
        binding.tvTotalResult.setText(getTotalString(serverTotalResults));
    }

    private void updateFilterText() {
        int selectedTagCount = searchContentResultViewModel.getRequestParams().getNumberOfSelectedTag();
        // With three tags selected the label is the filter word followed by " (3)"; with none it
        // is the word alone.
        binding.tvFilter.setText(selectedTagCount == 0 ? getString(R.string.general_filter_singular) : getString(R.string.general_filter_singular) + " (" + selectedTagCount + ")");
    }

    @Override
    protected void requestPermission() {
        // Asks for microphone and camera together under request code 121, matching the pair
        // checked in isPermissionAllowed.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 121);
    }

    @Override
    protected boolean isPermissionAllowed() {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int microphonePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // True only when both camera and microphone are granted.
        return cameraPermissionCheck == PackageManager.PERMISSION_GRANTED && microphonePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked; the real grant state is read again, and the stored item
        // is opened only when both permissions are granted.
        if (!isPermissionAllowed())
            LayoutFactory.showErrorDialog(this, AppManager.getInstance().getAppContext().getResources().getString(R.string.mesage_get_camera_and_microphone));
        else {
            openPitchDetailsScreen(searchContentResultViewModel.getSelectedItem());
        }
    }

    private void loadMaterialDetails(String materialId) {
        searchContentResultViewModel.getContentPreview(materialId);
    }

    @Override
    public void onDestroy() {
        // Stops the debounce watcher set up in setupSearchSuggestion before the activity is torn
        // down.
        searchViewDebounce.unwatch();
        super.onDestroy();
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);

        searchContentResultViewModel.getGetSearchLibrarySuggestionSucceed().observe(this, searchContentResult -> {
            // Suggestions hide the filter row and replace the list; a null result leaves the
            // current list as it is.
            binding.rlFilterContainer.setVisibility(View.INVISIBLE);

            if (searchContentResult != null) {
                mAdapter.setSearchData(searchContentResult.getSearchResult());
            }
        });

        searchContentResultViewModel.getGetSearchRecentlyVisitedSucceed().observe(this, searchContentResult -> {
            if (searchContentResult != null) {
                binding.pbLoading.setVisibility(View.GONE);
                mAdapter.setSearchData(searchContentResult.getSearchResult());
                // In this mode the total label shows a recently visited heading instead of a
                // count.
                binding.tvTotalResult.setText(getResources().getString(R.string.search_recently_visited_items));
                binding.tvTotalResult.setVisibility(View.VISIBLE);
                binding.btnViewAll.setVisibility(View.VISIBLE);
                binding.rlFilterContainer.setVisibility(View.INVISIBLE);
                binding.tvTotalResult.setGravity(Gravity.START);
            }
        });

        searchContentResultViewModel.getGetSearchRecentlyVisitedFailed().observe(this, unit -> hideProgress());

        searchContentResultViewModel.getGetFilterTagByTermSucceed().observe(this, tags -> {
            if (tags != null) {
                // The fetched tags are cached in the request params, so the next filter tap for
                // the same term can reuse them.
                searchContentResultViewModel.getRequestParams().setTagCategories(tags);
                openFilterTagScreen(tags);
            }
        });

        searchContentResultViewModel.getGetSearchDataOnHuddleSucceed().observe(this, searchContentResult -> {
            // The filter row is shown for every first-page result, even an empty one, so filters
            // can still be changed.
            binding.rlFilterContainer.setVisibility(View.VISIBLE);

            hideProgress();
            if (searchContentResult == null || searchContentResult.getSearchResult().isEmpty()) {
                showNoResult();
            } else {
                binding.rvSearchResult.setVisibility(View.VISIBLE);
                mAdapter.setSearchData(searchContentResult.getSearchResult());
                // Total pages and results are stored in the params because canLoadMore depends on
                // them when paging later.
                searchContentResultViewModel.getRequestParams().setTotalPages(searchContentResult.getTotalPages());
                searchContentResultViewModel.getRequestParams().setTotalResults(searchContentResult.getTotalResults());

                serverTotalResults = searchContentResult.getTotalResults();
                binding.tvTotalResult.setText(getTotalString(searchContentResult.getTotalResults()));
                binding.tvTotalResult.setVisibility(View.VISIBLE);
                binding.tvEmptyResult.setVisibility(View.GONE);
            }
        });

        searchContentResultViewModel.getGetSearchDataOnHuddleFailed().observe(this, unit -> {
            // A failed search shows a zero count instead of leaving the label hidden.
            binding.tvTotalResult.setVisibility(View.VISIBLE);
            binding.tvTotalResult.setText(getTotalString(0));
            hideProgress();
        });

        searchContentResultViewModel.getGetMoreSearchDataOnHuddleSucceed().observe(this, searchContentResult -> {
            SearchContentResultViewModel.SearchMode searchMode = searchContentResultViewModel.getSearchMode();
            // A page is appended only in a results mode and only if it has items, so a page that
            // arrives after switching to suggestions or recent items is dropped. The flag and
            // spinner are cleared either way.
            if (searchContentResult != null &&
                    searchMode != RECENTLY_VISITED &&
                    searchMode != SEARCH_SUGGESTION &&
                    !searchContentResult.getSearchResult().isEmpty()) {
                mAdapter.addSearchData(searchContentResult.getSearchResult());
            }

            searchContentResultViewModel.setLoadingMore(false);
            hideProcessLoadMore();
        });

        searchContentResultViewModel.getGetMoreSearchDataOnHuddleFailed().observe(this, unit -> {
            // Only a non-null failure clears the loading state.
            if (unit != null) {
                searchContentResultViewModel.setLoadingMore(false);
                hideProcessLoadMore();
            }
        });

        searchContentResultViewModel.getGetHuddleEventSucceed().observe(this, huddleId -> {
            if (huddleId != null) {
                SHRouterUtils.INSTANCE.openHuddleEvent(this, huddleId, null, true);
            }
        });

        searchContentResultViewModel.getGetHuddleEventFailed().observe(this, responseErrorIntegerPair -> {
            if (responseErrorIntegerPair != null) {
                NetworkResponseError responseError = responseErrorIntegerPair.getFirst();
                int huddleId = responseErrorIntegerPair.getSecond();

                // A not-found error means the id is not an event, so it is opened as a huddle
                // template with the same id; other errors show their message.
                if (responseError.isNotFound()) {
                    SHRouterUtils.INSTANCE.openHuddleTemplate(this, huddleId, true);
                } else {
                    showError(responseError.getErrorMessage());
                }
            }
        });

        searchContentResultViewModel.getGetContentPreviewSucceed().observe(this, material -> {
            if (material != null && mAdapter != null) {
                // The fetched material replaces the list entry with the same id, which updates
                // completion or rename state after returning from content details.
                mAdapter.updateMaterial(material.getId(), material);
            }
        });

        searchContentResultViewModel.getFetchPrerequisiteEventsOrOpenEventNormallySucceed()
                .observe(this, learningPathEventWrapper -> {
                    SHRouterUtils.INSTANCE.openLearningPathWithEvent(this, learningPathEventWrapper, true);
                });
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        binding.pbLoading.setVisibility(View.GONE);
    }
}
