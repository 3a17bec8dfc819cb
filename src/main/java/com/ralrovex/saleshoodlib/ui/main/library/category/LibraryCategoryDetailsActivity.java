/*
 * Shows one library category or folder as a three-column grid, with a breadcrumb bar, a tag-filter
 * header row, pull-to-refresh and paging at the end of the list. onCreate reads the starting id
 * and kind from whichever of three intent extras is present. onStart starts the first load when
 * the view model holds no content yet, and the content observer then rebuilds the title,
 * breadcrumbs, grid and bookmark icon. Tapping a subcategory, a folder, a breadcrumb or Back
 * reloads this same screen at another level, while other items route to other screens. Bookmark,
 * tag-filter and back-to-root changes made elsewhere arrive as sticky EventBus events while the
 * screen is started.
 */
package com.ralrovex.saleshoodlib.ui.main.library.category;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityLibraryCategoryDetailsBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.models.Breadcrumb;
import com.ralrovex.saleshoodlib.models.Content;
import com.ralrovex.saleshoodlib.models.LibraryContents;
import com.ralrovex.saleshoodlib.models.SearchContentItem;
import com.ralrovex.saleshoodlib.models.Section;
import com.ralrovex.saleshoodlib.models.TagItem;
import com.ralrovex.saleshoodlib.models.eventBus.BackToRootLibraryEvent;
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent;
import com.ralrovex.saleshoodlib.models.eventBus.TagFilterChangeEvent;
import com.ralrovex.saleshoodlib.ui.main.library.filter.LibraryTagFilterActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity;
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.SingletonLibraryTagViewModel;
import com.ralrovex.saleshoodlib.viewmodel.SingletonViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.BreadcrumbAdapter;
import com.ralrovex.saleshoodlib.views.library.LibraryContentAdapter;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterHorizontalView;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements the grid adapter's selection listener and the tag-filter header listener, so row taps
 * and header buttons both call back into this activity.
 */
public class LibraryCategoryDetailsActivity extends BaseActivity
        implements LibraryContentAdapter.OnContentSelectedListener, TagFilterListener {

    private ActivityLibraryCategoryDetailsBinding binding;
    /**
     * Scoped to this activity through ViewModelProviders.of(this); holds the current breadcrumb,
     * loaded contents, the stored start id and kind, and the LiveData streams observed in
     * observeViewModel.
     */
    private LibraryCategoryDetailsViewModel libraryCategoryDetailsViewModel;
    /**
     * Obtained through SingletonViewModelProviderFactory.Companion.shared() rather than the
     * default factory; it holds the customer-facing flag and selected tags shown in the header.
     */
    private SingletonLibraryTagViewModel tagFilterViewModel;

    private LibraryContentAdapter mContentAdapter;
    private BreadcrumbAdapter breadcrumbAdapter;
    /**
     * Header row handed to the adapter; the span lookup gives grid position 0 the full row width
     * for it.
     */
    private TagFilterHorizontalView tagFilterHorizontalView;
    private Dialog finalDialog;


    //region Base Activity Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        libraryCategoryDetailsViewModel = ViewModelProviders.of(this).get(LibraryCategoryDetailsViewModel.class);

        binding = ActivityLibraryCategoryDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Tints the load-more spinner with the configured primary color, so it matches the
        // pull-to-refresh colors set in initItemsGridView.
        binding.pbLoadMore
                .getIndeterminateDrawable()
                .setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);

        // Drops any leftover sticky filter change before onStart registers with EventBus;
        // otherwise a stale event would be delivered on registration and trigger an extra reload.
        EventBus.getDefault().removeStickyEvent(TagFilterChangeEvent.class);


        final Intent intent = getIntent();
        // The extras are checked in this order and the first one present wins; the kind string
        // stored here is what onStart and refresh later use, through isCategoryType and
        // isFolderType, to choose a category or a folder load.
        if (intent.hasExtra("BoxFolder")) {
            libraryCategoryDetailsViewModel.setHuddleDetailType("BoxFolder");

            // Init the view data with passed data
            initNavigationBoxFolder();
            initItemsGridView();
            final String searchContentItemJsonStr = intent.getStringExtra("BoxFolder");
            final Gson gson = new Gson();
            // BoxFolder carries a JSON SearchContentItem rather than an int id, so its name can be
            // shown as the title before any data is loaded.
            final SearchContentItem searchContentItem = gson.fromJson(searchContentItemJsonStr, SearchContentItem.class);

            setScreenTitle(searchContentItem.getName());
            libraryCategoryDetailsViewModel.setBreadcrumbId(searchContentItem.getId());


        } else if (intent.hasExtra("HuddleCategoryId")) {
            libraryCategoryDetailsViewModel.setHuddleDetailType("HuddleCategoryId");
            // Int extras default to -1 when the value is missing or has another type.
            libraryCategoryDetailsViewModel.setBreadcrumbId(intent.getIntExtra("HuddleCategoryId", -1));

            // Init the view data with passed data
            initNavigationBoxFolder();
            initItemsGridView();

        } else if (intent.hasExtra("KEY_FOLDER_ID")) {
            libraryCategoryDetailsViewModel.setHuddleDetailType("KEY_FOLDER_ID");
            libraryCategoryDetailsViewModel.setBreadcrumbId(intent.getIntExtra("KEY_FOLDER_ID", -1));

            // Init the view data with passed data
            initNavigationBoxFolder();
            initItemsGridView();

        } else {
            // With no recognized extra the screen closes, but onCreate keeps running past
            // finish(), so the header, adapter and observers below are still set up.
            finish();
        }

        // Built before the adapter because the adapter takes it as its header view.
        tagFilterHorizontalView = new TagFilterHorizontalView(this);
        tagFilterHorizontalView.showBookmarkIcon(true);
        tagFilterHorizontalView.setListener(this);

        // The adapter starts with an empty list; updateGridContentsData fills it once content
        // arrives.
        mContentAdapter = new LibraryContentAdapter(this, tagFilterHorizontalView, new ArrayList<>(),this);
        binding.lstHuddles.setAdapter(mContentAdapter);

        // Observe ViewModel
        observeViewModel(libraryCategoryDetailsViewModel);

        tagFilterViewModel = ViewModelProviders
                .of(this, SingletonViewModelProviderFactory.Companion.shared())
                .get(SingletonLibraryTagViewModel.class);
        // Observers are attached before loadTagFilters so the header receives the loaded filter
        // state.
        observeTagFilterViewModel();
        tagFilterViewModel.loadTagFilters(false);
    }

    @Override
    protected void setupMenuItems() {
        super.setupMenuItems();

        // The magnifier icon is tinted with the nav icon color, so it matches the other bar icons.
        Drawable iconSearch = Utils.changeDrawableColor(
                getResources().getDrawable(R.drawable.ic_magnifier),
                SettingManager.getInstance().getNavIconColorHasLogo());

        setupNavRightActionBar(null, null, iconSearch);

        // Opens the standalone content search screen; slot index 2 is the one used for the icon
        // passed as the third argument above.
        setNavRightActionListener(2, view -> {
            Intent searchContentIntent = new Intent(LibraryCategoryDetailsActivity.this, SearchContentResultActivity.class);
            startActivity(searchContentIntent);
        });

    }

    @Override
    public String screenName() {
        return "HuddleCategoryDetailsActivity";
    }

    //endregion

    // region Private Methods

    private void handleBreadcrumbBookmark() {
        // Before the first load there is no breadcrumb, so the header's bookmark button does
        // nothing.
        if (currentBreadcrumb() == null)
            return;

        final String breadcrumbId = currentBreadcrumb().getIdInString();
        final String breadcrumbType = currentBreadcrumb().getBookmarkType();

        // Sends the opposite of the current state, e.g. a bookmarked level sends false; the
        // confirmed state returns through getOnBreadcrumbBookmarkChanged.
        libraryCategoryDetailsViewModel.setBreadCrumbBookmark(breadcrumbId, breadcrumbType, !currentBreadcrumb().isBookmarked());
    }


    private void showProcessLoadMore() {
        binding.layoutProgressLoadMore.setVisibility(View.VISIBLE);
    }

    private void hideProcessLoadMore() {
        binding.layoutProgressLoadMore.setVisibility(View.GONE);
    }

    /***************************************************
     *   INIT HEADER NAVIGATION BAR
     ***************************************************/
    private void initNavigationBoxFolder() {
        // Set origin adapter
        binding.navigationBoxFolder.setSelector(android.R.color.transparent);
        // Starts the bar with an empty adapter so it exists before any breadcrumbs are loaded.
        initBreadcrumbAdapter(new ArrayList<>());
    }

    /**
     * Empty hook, called only with a non-empty list just before the adapter is rebuilt; being
     * protected, a subclass can override it.
     */
    protected void updateBreadcrumb(List<Breadcrumb> breadcrumbList) {

    }

    private void initBreadcrumbAdapter(List<Breadcrumb> breadcrumbList) {
        // A null list leaves the current adapter and click handler untouched; an empty list gives
        // an empty bar.
        if (breadcrumbList != null) {
            if (breadcrumbList.size() == 0) {
                breadcrumbAdapter = new BreadcrumbAdapter(this, new ArrayList<>());

            } else {
                updateBreadcrumb(breadcrumbList);
                breadcrumbAdapter = new BreadcrumbAdapter(this, breadcrumbList);
            }

            // Reset the adapter so the breadcrumb view is rebuilt
            binding.navigationBoxFolder.setAdapter(null);
            binding.navigationBoxFolder.setAdapter(breadcrumbAdapter);

            // Posted so the scroll runs after the new adapter is laid out and the newest level is
            // in view; with an empty list the target position is -1.
            binding.navigationBoxFolder.post(() -> binding.navigationBoxFolder.smoothScrollToPosition(breadcrumbAdapter.getCount() - 1));

            // Navigation calls across this class pass true as the second argument, while
            // pull-to-refresh passes false.
            binding.navigationBoxFolder.setOnItemClickListener((parent, view, position, id) -> {
                // Get specific breadcrumb which was selected by user
                Breadcrumb breadcrumb = breadcrumbAdapter.getItem(position);
                // Open the selected level, or leave when the root is selected
                if ("category".equalsIgnoreCase(breadcrumb.getViewType())) {
                    libraryCategoryDetailsViewModel.loadCategoryData(breadcrumb.getId(), true);

                } else if ("folder".equalsIgnoreCase(breadcrumb.getViewType())) {
                    libraryCategoryDetailsViewModel.loadFolderData(breadcrumb.getId(), true);

                } else if ("root".equalsIgnoreCase(breadcrumb.getViewType())) {
                    // Choosing the root level leaves this screen, returning to whatever screen
                    // opened it.
                    finish();
                }
            });
        }
    }


    /***************************************************
     *   INIT HUDDLE ITEMS GRID VIEW
     ***************************************************/
    private void initItemsGridView() {
        binding.swipe.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());
        binding.swipe.setOnRefreshListener(() -> {
            binding.swipe.setRefreshing(true);
            // Before the first load there is no breadcrumb, so the refresh falls back to the start
            // id and kind from the intent; afterwards it reloads the current level, and any level
            // that is not a category is treated as a folder.
            if (currentBreadcrumb() == null) {
                if (libraryCategoryDetailsViewModel.isCategoryType()) {
                    libraryCategoryDetailsViewModel.loadCategoryData(libraryCategoryDetailsViewModel.getBreadcrumbId(),false);
                } else if (libraryCategoryDetailsViewModel.isFolderType()) {
                    libraryCategoryDetailsViewModel.loadFolderData(libraryCategoryDetailsViewModel.getBreadcrumbId(),false);
                }

            } else if (currentBreadcrumb().isCategory()) {
                libraryCategoryDetailsViewModel.loadCategoryData(currentBreadcrumb().getId(),false);

            } else {
                libraryCategoryDetailsViewModel.loadFolderData(currentBreadcrumb().getId(), false);
            }
        });

        // Three columns; the span lookup maps grid position p to contents index p - 1 because
        // position 0 is the header. For example, contents [Section, A, B, C, D] give a full-width
        // section, then A B C in one row, then D.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position <= 0) {
                    // The first position is the tag filter header, which spans the full width
                    return 3;
                }
                // Relies on the library content LiveData having a value whenever the grid shows
                // rows beyond the header.
                final List<Object> contentList = libraryCategoryDetailsViewModel.getLibraryContent().getValue().getContents();
                final Object content = contentList.get(position - 1);
                if (content instanceof Section) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        binding.lstHuddles.setLayoutManager(gridLayoutManager);
        binding.lstHuddles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // Example: 12 items in total, the first visible at position 6 and 6 visible, so 6
                // + 6 >= 12 and the end is reached.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                    // End of the list is reached
                    if (totalItemCount != 0 && currentBreadcrumb() != null) {
                        // A null or false loading state means no page is in flight, so scrolling
                        // at the end cannot start a second request for the same page.
                        if (libraryCategoryDetailsViewModel.getLoadingMoreState().getValue() == null || !libraryCategoryDetailsViewModel.getLoadingMoreState().getValue()) {
                            if (currentBreadcrumb().isCategory()) {
                                libraryCategoryDetailsViewModel.loadMoreForCategory();
                            } else if (currentBreadcrumb().isFolder()) {
                                libraryCategoryDetailsViewModel.loadMoreForFolder();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onContentSelected(Content selectedContent) {
        // Every action needs a network connection. The checks run in order: subcategory, huddle,
        // pitch, path, folder, and anything else is opened as a material.
        if (Utils.isNetworkAvailable(this)) {
            if (selectedContent.isHuddleCategory()) {
                libraryCategoryDetailsViewModel.loadCategoryData(selectedContent.getId(), true);

            } else if (selectedContent.isHuddle()) {
                // Open huddles first fetch the huddle event, and the result is handled by the
                // getOnGetHuddleEventSucceed and getOnGetHuddleEventFailed observers.
                if (selectedContent.getMetadata().isOpenHuddle()) {
                    // Load the huddle event, then open it or its prerequisite events
                    openHuddleOrShowPrerequisiteEvents(selectedContent);
                } else {
                    SHRouterUtils.INSTANCE.openHuddleTemplate(this, selectedContent.getId(), true);
                }
            } else if (selectedContent.isPitch()) {
                // Pitches need camera and microphone access, which is checked before the pitch
                // opens.
                requestPermissionOrOpenPitchEventNormally(selectedContent);
            } else if (selectedContent.isPath()) {
                SHRouterUtils.INSTANCE.openLearningPath(                    this, selectedContent.getId(), selectedContent.getName(), true);
            } else if (selectedContent.isContent() && selectedContent.getMetadata().isFolder()) {
                libraryCategoryDetailsViewModel.loadFolderData(selectedContent.getId(), true);
            } else {
                // Opened for a result so that a deletion, rename or completion on the material
                // screen is reflected in this grid by onActivityResult.
                startActivityForResult(SHRouterUtils.INSTANCE.openMaterial(this, selectedContent.getId(), null, true, false), Constant.HUDDLE_CATEGORY_TO_CONTENT_DETAIL_REQUEST_CODE);
            }
        } else {
            showError(getString(R.string.general_no_internet_connection_message));
        }
    }

    @Override
    public void onContentBookmarkClick(Content content, int position) {
        // The position is passed so getOnContentBookmarkChanged can report which row to redraw.
        libraryCategoryDetailsViewModel.setContentBookmark(content, position, !content.isBookmarked());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns from the material screen are handled; the extras are checked in
        // the order deletion, rename, completion, and a missing id (-1) is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.HUDDLE_CATEGORY_TO_CONTENT_DETAIL_REQUEST_CODE) {
            if (data.hasExtra("KEY_DELETED_MATERIAL_ID")) {
                // DELETED CASE
                int deletedMaterialId = data.getIntExtra("KEY_DELETED_MATERIAL_ID", -1);
                if (deletedMaterialId != -1) {
                    removeDeletedMaterialAndUpdateUI(deletedMaterialId);
                }
            } else if (data.hasExtra("KEY_UPDATE_MATERIAL_NAME") && data.hasExtra("KEY_UPDATE_MATERIAL_ID")) {
                // UPDATED CASE
                int updatedMaterialId = data.getIntExtra("KEY_UPDATE_MATERIAL_ID", -1);
                String updatedMaterialName = data.getStringExtra("KEY_UPDATE_MATERIAL_NAME");
                if (updatedMaterialId != -1) {
                    // The new name is applied to the row at once, and then the material is fetched
                    // again to refresh its completion and bookmark state.
                    mContentAdapter.updateFileMaterialName(updatedMaterialId, updatedMaterialName);
                    loadMaterialDetails(String.valueOf(updatedMaterialId));
                }
            } else if (data.hasExtra("KEY_MATERIAL_COMPLETION_ID")) {
                int materialCompletionId = data.getIntExtra("KEY_MATERIAL_COMPLETION_ID", -1);
                if (materialCompletionId != -1) {
                    // The fetched material reaches the grid through the
                    // getOnLoadContentMaterialSucceed observer.
                    loadMaterialDetails(String.valueOf(materialCompletionId));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void loadMaterialDetails(String material_id) {
        // The id is passed as a string; the result arrives in the getOnLoadContentMaterialSucceed
        // observer, which updates the matching row.
        libraryCategoryDetailsViewModel.getContentPreview(material_id);
    }

    private void removeDeletedMaterialAndUpdateUI(int deletedMaterialId) {
        mContentAdapter.removeFileMaterial(deletedMaterialId);
    }

    private void updateGridContentsData() {
        final LibraryContents content = libraryCategoryDetailsViewModel.getLibraryContent().getValue();

        // A new adapter is built only if the list has none; otherwise the existing one, with its
        // header, gets the new contents in place.
        if (binding.lstHuddles.getAdapter() == null) {
            mContentAdapter = new LibraryContentAdapter(
                    this, tagFilterHorizontalView, content.getContents(), this);
            binding.lstHuddles.setAdapter(mContentAdapter);

        } else {
            mContentAdapter.setData(content.getContents());
        }

    }


    private void openPitchDetailsScreen(Content selectedContent) {
        Intent intent = new Intent(this, PitchDetailActivity.class);
        intent.putExtra("pitch_id", selectedContent.getId());
        // Opens the pitch on its prepare tab; this path is reached only once camera and microphone
        // are both granted.
        intent.putExtra("section", Constant.Tab.TAB_PREPARE);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Expects at least one breadcrumb once content is loaded. If the last breadcrumb is a
        // category or folder, Back loads that level and stays here; any other kind, or no content
        // yet, falls through to the normal back behavior.
        LibraryContents content = libraryCategoryDetailsViewModel.getLibraryContent().getValue();
        if (content != null) {
            Breadcrumb lastBreadcrumb = content.getBreadcrumbs().get(content.getBreadcrumbs().size() - 1);
            if (lastBreadcrumb.isCategory()) {
                libraryCategoryDetailsViewModel.loadCategoryData(lastBreadcrumb.getId(), true);
            } else if (lastBreadcrumb.isFolder()) {
                libraryCategoryDetailsViewModel.loadFolderData(lastBreadcrumb.getId(), true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    /******** HUDDLE EVENT ACTION HANDLERS *******/

    private void openHuddleOrShowPrerequisiteEvents(Content selectedContent) {
        // The spinner is hidden by the failure observer, by the success observer for
        // non-onboarding events, or by the next onStart.
        showProgress(getResources().getString(R.string.general_spinner_loading));

        libraryCategoryDetailsViewModel.getHuddleEvent(selectedContent);
    }

    /**********************************************************************/

    @Override
    protected void requestPermission() {
        String[] perm = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA};
        // onRequestPermissionsResult does not check this request code or the grant array; it
        // re-reads both permissions directly.
        ActivityCompat.requestPermissions(this, perm, 121);
    }

    @Override
    protected boolean isPermissionAllowed() {
        int permissionCamera = ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionAudio = ContextCompat
                .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // Both camera and microphone must be granted; either one missing counts as not allowed.
        return permissionCamera == PackageManager.PERMISSION_GRANTED
                && permissionAudio == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On success it opens the pitch that requestPermissionOrOpenPitchEventNormally stored in
        // the view model before asking, since the selected content is not otherwise kept across
        // the prompt.
        if (!isPermissionAllowed()) {
            LayoutFactory.showErrorDialog(LibraryCategoryDetailsActivity.this,
                    AppManager.getInstance().getAppContext()
                            .getResources().getString(R.string.mesage_get_camera_and_microphone));
        } else {
            openPitchDetailsScreen(libraryCategoryDetailsViewModel.getSelectedPitch());
        }
    }

    private void fetchPrerequisiteEventsOrOpenHuddleEventNormally(int learningPathId, int eventId) {
        // The result arrives in the getOnFetchPrerequisiteEventsOrOpenHuddleEventNormallySucceed
        // observer, which opens the learning path for that event.
        libraryCategoryDetailsViewModel.fetchPrerequisiteEventsOrOpenHuddleEventNormally(learningPathId, eventId);
    }

    private void requestPermissionOrOpenPitchEventNormally(Content selectedContent) {
        if (isPermissionAllowed()) {
            openPitchDetailsScreen(selectedContent);
        } else {
            // The pitch is stored before the prompt so the permission result can open it.
            libraryCategoryDetailsViewModel.setSelectedPitch(selectedContent);
            requestPermission();
        }
    }


    /********** CONTROL ACTIVITY COMPONENTS *********/
    @Override
    public void onStart() {
        super.onStart();

        // Clears a spinner left over from a previous start, for example one shown before leaving
        // to open a huddle.
        hideProgress();

        // Registering here delivers, all at once, any sticky events posted while this screen was
        // stopped.
        EventBus.getDefault().register(this);

        // The first load happens only when the view model has no content, so returning from
        // another screen or recreating the activity does not reload.
        if (libraryCategoryDetailsViewModel.getLibraryContent().getValue() == null) {
            if (libraryCategoryDetailsViewModel.isCategoryType()) {
                libraryCategoryDetailsViewModel.loadCategoryData(libraryCategoryDetailsViewModel.getBreadcrumbId(),true);
            } else if (libraryCategoryDetailsViewModel.isFolderType()){
                libraryCategoryDetailsViewModel.loadFolderData(libraryCategoryDetailsViewModel.getBreadcrumbId(),true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered in onStop to match onStart, so events are not handled while the screen is
        // hidden; sticky ones wait for the next start.
        EventBus.getDefault().unregister(this);
    }

    //endregion

    // region EventBus Events

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Subscribing to Object receives every posted event type, which is then dispatched by
        // type; each handled bookmark event is removed so the next onStart does not apply it
        // again.
        if (event instanceof BookmarkMessageEvent) {
            BookmarkMessageEvent messageEvent = (BookmarkMessageEvent) event;
            if (messageEvent.isBookmarkMaterialEvent()) {
                mContentAdapter.updateFileMaterialBookmark(messageEvent.getItemId(), messageEvent.isBookmarked());
                EventBus.getDefault().removeStickyEvent(event);

            } else if (messageEvent.isBookmarkHuddleEvent()) {
                mContentAdapter.updateHuddleBookmark(messageEvent.getItemId(), messageEvent.isBookmarked());
                EventBus.getDefault().removeStickyEvent(event);
            } else if (messageEvent.isBookmarkPathEvent()) {
                mContentAdapter.updatePathBookmark(messageEvent.getItemId(), messageEvent.isBookmarked());
                EventBus.getDefault().removeStickyEvent(event);
            }
        } else if (event.getClass() == TagFilterChangeEvent.class) {
            TagFilterChangeEvent tagFilterChangeEvent = (TagFilterChangeEvent) event;

            if (tagFilterChangeEvent.updated()) {

                EventBus.getDefault().removeStickyEvent(event);

                if (currentBreadcrumb() == null)
                    return;

                if (currentBreadcrumb().isCategory()) {
                    // A filter change reloads the current level with the new filter, as a
                    // navigation load rather than a refresh.
                    libraryCategoryDetailsViewModel.loadCategoryData(currentBreadcrumb().getId(), true);
                } else {
                    libraryCategoryDetailsViewModel.loadFolderData(currentBreadcrumb().getId(), true);
                }
            }
        } else if (event instanceof BackToRootLibraryEvent) {
            // Removed before finishing so any subscriber that registers later does not receive it
            // again.
            EventBus.getDefault().removeStickyEvent(event);
            finish();
        }
    }


    //endregion

    // region Tag Filter View Listener

    @Override
    public void onExternalFacingChanged(boolean isFacing) {
        // The change goes to the shared view model, and its getExternalFacing stream feeds the new
        // value back into the header.
        tagFilterViewModel.setCustomerFacing(isFacing);
    }

    @Override
    public void onTappingOnFilterButton() {
        // Changes made on the filter screen come back as a sticky TagFilterChangeEvent, handled in
        // onEvent.
        startActivity(new Intent(this, LibraryTagFilterActivity.class));
    }

    @Override
    public void onTappingOnBookmarkButton() {
        handleBreadcrumbBookmark();
    }

    @Override
    public void onSelectedTagItemsChanged(@NotNull List<? extends TagItem> selectedTagItems) {
        // Only positive ids are saved; e.g. tags with ids [0, 5, -1, 9] save [5, 9].
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (TagItem tag: selectedTagItems) {
            if (tag.getId() > 0)
                selectedIds.add(tag.getId());
        }
        tagFilterViewModel.saveTagFilterSelected(selectedIds);
    }


    //endregion

    //region ViewModel Observe

    private Breadcrumb currentBreadcrumb() {
        // Callers other than the content observer check this for null before the first load.
        return libraryCategoryDetailsViewModel.getCurrentBreadcrumb();
    }

    @Override
    protected void observeViewModel(final BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Assumes the current breadcrumb is set whenever content is posted. Each new content value
        // refreshes the title, rebuilds the breadcrumb bar, replaces the grid data, syncs the
        // header bookmark icon and ends the pull-to-refresh spinner.
        libraryCategoryDetailsViewModel.getLibraryContent().observe(this, contentResponse -> {
            LibraryContents contentResource = libraryCategoryDetailsViewModel.getLibraryContent().getValue();

            setScreenTitle(currentBreadcrumb().getTitle());

            // Reload breadcrumb
            initBreadcrumbAdapter(contentResource.getBreadcrumbs());

            updateGridContentsData();

            tagFilterHorizontalView.setBookmarkState(currentBreadcrumb().isBookmarked());

            // Stop refreshing for gridView
            binding.swipe.setRefreshing(false);
        });

        libraryCategoryDetailsViewModel.getLoadingMoreState().observe(this, isLoadingMore -> {
            // The Boolean is unboxed here, so the view model must not post null on this stream.
            if (isLoadingMore) {
                showProcessLoadMore();
            } else {
                hideProcessLoadMore();
            }
        });

        libraryCategoryDetailsViewModel.getLoadingMoreResultState().observe(this, isLoadingMoreResult -> {
            if (isLoadingMoreResult) {
                // After a successful page load, appends the contents list currently held in the
                // library content LiveData.
                mContentAdapter.appendData(libraryCategoryDetailsViewModel.getLibraryContent().getValue().getContents());
            }
        });

        libraryCategoryDetailsViewModel.getOnBreadcrumbBookmarkChanged().observe(this, isBookmarked -> {
            if (isBookmarked != null)
                tagFilterHorizontalView.setBookmarkState(isBookmarked);
        });

        // The position comes from setContentBookmark, so only that row is redrawn.
        libraryCategoryDetailsViewModel.getOnContentBookmarkChanged().observe(this, position -> mContentAdapter.notifyItemChanged(position));

        libraryCategoryDetailsViewModel.getOnGetHuddleEventSucceed().observe(this, huddleEvent -> {
            // Onboarding events keep the spinner up while prerequisites are fetched; other events
            // hide it and open the event directly.
            if (huddleEvent.isOnboardingEvent()) {
                fetchPrerequisiteEventsOrOpenHuddleEventNormally(huddleEvent.getOnboardingEventId(), huddleEvent.getId());
            } else {
                hideProgress();

                SHRouterUtils.INSTANCE.openHuddleEvent(this, huddleEvent.getId(), null, true);
            }
        });

        libraryCategoryDetailsViewModel.getOnGetHuddleEventFailed().observe(this, pair -> {
            hideProgress();

            NetworkResponseError huddleError = pair.getFirst();
            int contentID = pair.getSecond();

            // A not-found event with the network up is opened as a huddle template instead; any
            // other error, or no network, shows the error message.
            if (huddleError.isNotFound() && Utils.isNetworkAvailable(this))
                SHRouterUtils.INSTANCE.openHuddleTemplate(this, contentID, true);
            else
                showError(huddleError.getErrorMessage());
        });

        libraryCategoryDetailsViewModel.getOnLoadContentMaterialSucceed().observe(this, material -> {
            if (material != null && mContentAdapter != null) {
                mContentAdapter.updateFileMaterialCompletion(material.getId(), material.isCompleted(),material.isBookmarked());
            }
        });

        libraryCategoryDetailsViewModel.getOnFetchPrerequisiteEventsOrOpenHuddleEventNormallySucceed().observe(this, wrapper -> {
            SHRouterUtils.INSTANCE.openLearningPathWithEvent(this, wrapper, true);
        });

        // Both failure handlers stop the refresh spinner; an invalid-content error closes this
        // screen and opens the invalid content screen with the error code, while other errors show
        // a dialog here and a toast for folders.
        libraryCategoryDetailsViewModel.getOnGetCategoryDataFailed().observe(this, error -> {
            binding.swipe.setRefreshing(false);
            if (Utils.isInvalidContentError(error)) {
                finish();
                SHRouterUtils.INSTANCE.openInvalidContentActivity(this, error.getErrorCode());

            } else {
                showError(error.getErrorMessage());
            }
        });

        libraryCategoryDetailsViewModel.getOnGetFolderDataFailed().observe(this, error -> {
            binding.swipe.setRefreshing(false);
            if (Utils.isInvalidContentError(error)) {
                finish();
                SHRouterUtils.INSTANCE.openInvalidContentActivity(this, error.getErrorCode());
            } else {
                Utils.showShortToast(this, error.getErrorMessage());
            }
        });

    }

    private void observeTagFilterViewModel() {
        // Calls the base implementation directly, bypassing this class's override, so the base
        // observers attach to the tag view model without registering the content observers a
        // second time.
        super.observeViewModel(tagFilterViewModel);

        tagFilterViewModel.getExternalFacing().observe(this, isExternalFacing -> tagFilterHorizontalView.setFacing(isExternalFacing));

        // Keeps the header's selected tags in step with the shared selection, including changes
        // saved by onSelectedTagItemsChanged.
        tagFilterViewModel.getSelectedTagItems().observe(this, activeTags -> tagFilterHorizontalView.setTagsSelected(activeTags));
    }

    //endregion
}
