/*
 * Shows the library's huddle categories in a three-column grid and routes taps to category
 * details, bookmark toggling, the tag filter screen, search and trash. onCreateView wires the
 * swipe refresh, the grid, the adapter and two view models, then starts loading; LiveData
 * observers push category lists into the adapter and tag state into the horizontal filter bar
 * handed to the adapter. Sticky EventBus events, received only between onStart and onStop, trigger
 * a reload when a category bookmark changes or the library tag filter reports an update, and are
 * removed once handled. The host HomeActivity's right bar buttons are routed here once the
 * activity is created.
 */
package com.ralrovex.saleshoodlib.ui.main.library;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.DialogLibraryOptionsBinding;
import com.ralrovex.saleshoodlib.databinding.FragmentLibraryBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.HuddleCategory;
import com.ralrovex.saleshoodlib.models.TagItem;
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent;
import com.ralrovex.saleshoodlib.models.eventBus.LibraryTagFilterChangeEvent;
import com.ralrovex.saleshoodlib.models.eventBus.TagFilterChangeEvent;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.library.category.LibraryCategoryDetailsActivity;
import com.ralrovex.saleshoodlib.ui.main.library.filter.LibraryTagFilterActivity;
import com.ralrovex.saleshoodlib.ui.main.library.trash.TrashActivity;
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.SingletonLibraryTagViewModel;
import com.ralrovex.saleshoodlib.viewmodel.SingletonViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.HuddleCategoriesAdapter;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterHorizontalView;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BaseFragment implements HuddleCategoriesAdapter.OnHuddleCategoryItemClickListener, HomeActivity.OnRightBarButtonItemClick, TagFilterListener {

    private HuddleCategoriesAdapter mAdapter;
    private FragmentLibraryBinding binding;

    private LibraryViewModel libraryViewModel;
    private SingletonLibraryTagViewModel tagFilterViewModel;
    private TagFilterHorizontalView tagFilterHorizontalView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentLibraryBinding.inflate(inflater, container, false);
        setHasOptionsMenu(true);
        // Points the base fragment's progress view field at the progress layout inside this
        // binding.
        mProgressView = binding.layoutProgress.layoutProgress;

        // Pull-to-refresh starts disabled; the scroll listener below turns it on only while the
        // first child sits flush with the list top, so a downward swipe mid-list scrolls instead
        // of refreshing.
        binding.swipe.setEnabled(false);
        binding.swipe.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());

        // A manual refresh passes false to loadData, unlike the true used on first load and after
        // events; the spinner is turned off again in displayHuddles when the categories LiveData
        // emits.
        binding.swipe.setOnRefreshListener(()-> {
            binding.swipe.setRefreshing(true);
            libraryViewModel.loadData(false);
        });

        tagFilterHorizontalView = new TagFilterHorizontalView(requireContext());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The first position spans all three columns and every other position takes one, so
        // positions 1 to 3 share the next row, 4 to 6 the one after, and so on.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0) {
                    return 3;
                }

                return 1;
            }
        });
        binding.lstCategories.setLayoutManager(layoutManager);
        binding.lstCategories.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean enable = false;
                if(binding.lstCategories.getChildCount() > 0) {
                    // getChildAt(0) is the first attached child, so a top of 0 means the list is
                    // scrolled fully up.
                    boolean firstItemVisible = binding.lstCategories.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible;
                }
                binding.swipe.setEnabled(enable);
            }
        });

        //cleaning tagFilter for Library
        EventBus.getDefault().removeStickyEvent(LibraryTagFilterChangeEvent.class);

        //initialize tagFilter
        tagFilterHorizontalView.setListener(this);
        tagFilterHorizontalView.showBookmarkIcon(false);

        // The adapter starts with an empty list so the RecyclerView has one at once;
        // displayHuddles later fills it through setData.
        mAdapter = new HuddleCategoriesAdapter(getActivity(), tagFilterHorizontalView, new ArrayList<>(), this);
        binding.lstCategories.setAdapter(mAdapter);

        // The view model is scoped to this fragment and built from the fragment's data and API
        // cache keys; it must be assigned before observeViewModel, which reads the field rather
        // than its parameter.
        libraryViewModel = ViewModelProviders.of(this, new LibraryViewModelFactory(getDataCacheKey(), getAPICacheKey())).get(LibraryViewModel.class);
        observeViewModel(libraryViewModel);
        libraryViewModel.loadData(true);

        // The tag filter view model comes from the shared singleton factory, and its observers
        // must be attached before loadTagFilters so the first result reaches the filter bar.
        tagFilterViewModel = ViewModelProviders.of(this, SingletonViewModelProviderFactory.Companion.shared()).get(SingletonLibraryTagViewModel.class);
        observeTagFilterViewModel();
        tagFilterViewModel.loadTagFilters(false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattaches the existing adapter if the list has lost it, without recreating or reloading
        // the data.
        if (mAdapter != null && binding.lstCategories.getAdapter() == null) {
            binding.lstCategories.setAdapter(mAdapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for the host's right bar buttons; the cast in getHomeActivity fails if the
        // fragment is hosted by any other activity.
        getHomeActivity().setOnRightBarButtonItemListener(this);
    }

    private HomeActivity getHomeActivity() {
        return ((HomeActivity)getActivity());
    }

    private void displayHuddles() {
        // The spinner stops on every emission, even a null one, but the adapter is only given a
        // non-null list.
        binding.swipe.setRefreshing(false);
        if(libraryViewModel.getHuddleCategories().getValue() != null) {
            if (mAdapter == null) {
                mAdapter = new HuddleCategoriesAdapter(getActivity(), tagFilterHorizontalView, libraryViewModel.getHuddleCategories().getValue(), this);
                binding.lstCategories.setAdapter(mAdapter);
            } else {
                mAdapter.setData(libraryViewModel.getHuddleCategories().getValue());
            }
        }
    }

    @Override
    public void onHuddleCategoryItemClick(HuddleCategory category) {
        Intent intent = new Intent(getActivity(), LibraryCategoryDetailsActivity.class);
        // The details screen receives only the category id, under the "HuddleCategoryId" extra.
        intent.putExtra("HuddleCategoryId", category.getId());
        startActivity(intent);
    }

    @Override
    public void onHuddleCategoryItemBookmarkClick(HuddleCategory category){
        // Requests the opposite of the current bookmark state; the view model's bookmark-changed
        // LiveData then triggers a redraw in observeViewModel.
        libraryViewModel.setBookmark(category, !category.isBookmarked());
    }

    // ============================================================================================
    //Right Bar Button Item Delegate
    // ============================================================================================

    @Override
    public void onRightBarMainButtonItemClicked() {
        // The main right bar button opens the bottom options dialog rather than going straight to
        // trash.
        showTrashDialog();
    }

    @Override
    public void onRightBarSecondaryButtonItemClicked() {
        Intent intent = new Intent(requireActivity(), SearchContentResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        //EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes Object, so every posted event type arrives here. Bookmark events reload only when they
     * concern a category; other events are ignored and stay sticky. The tag filter event is
     * matched by exact class, reloads only when updated() is true, and is removed either way so it
     * is not handled twice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Object object){
        if(object instanceof BookmarkMessageEvent && ((BookmarkMessageEvent) object).isBookmarkCategoryEvent()){
            libraryViewModel.loadData(true);
            EventBus.getDefault().removeStickyEvent(object);
        } else if(object.getClass().equals(LibraryTagFilterChangeEvent.class)){
            final TagFilterChangeEvent event = (TagFilterChangeEvent)object;
            if(event.updated()){
                libraryViewModel.loadData(true);
            }
            EventBus.getDefault().removeStickyEvent(object);
        }
    }

    // ============================================================================================
    //Tag Filter
    // ============================================================================================

    @Override
    public String screenName() {
        return "Library";
    }

    @Override
    public void onExternalFacingChanged(boolean isExternalFacing) {
        // Stores the external-facing toggle in the shared view model, whose external-facing
        // LiveData pushes it back to the filter bar.
        tagFilterViewModel.setCustomerFacing(isExternalFacing);
    }

    @Override
    public void onTappingOnFilterButton() {
        // The filter screen edits selections elsewhere; its result comes back as a sticky
        // LibraryTagFilterChangeEvent handled in onEvent.
        Intent intent = new Intent(getActivity(), LibraryTagFilterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTappingOnBookmarkButton() {

    }

    @Override
    public void onSelectedTagItemsChanged(List<? extends TagItem> selectedTagItems) {
        // Only positive tag ids are saved: selected ids 5, 0 and 12 produce the list [5, 12].
        ArrayList<Integer> ids = new ArrayList<>();
        for (TagItem tag : selectedTagItems) {
            if(tag.getId() > 0)
                ids.add(tag.getId());
        }
        tagFilterViewModel.saveTagFilterSelected(ids);
    }

    @Override
    protected void  observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Observers use the view lifecycle owner so they stop when the view is destroyed and are
        // not stacked if the view is recreated.
        libraryViewModel.getHuddleCategories().observe(getViewLifecycleOwner(), (feedItems -> {
            displayHuddles();
        }));
        libraryViewModel.getBookmarkChanged().observe(getViewLifecycleOwner(), (data -> {
            if(data != null){
                // A non-null emission only redraws the current rows; no data is reloaded.
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    private void observeTagFilterViewModel(){
        // Calls the base implementation directly so the tag filter view model gets the base
        // handling without the library-specific observers in this class's override.
        super.observeViewModel(tagFilterViewModel);

        tagFilterViewModel.getExternalFacing().observe(getViewLifecycleOwner(), facing -> {
            tagFilterHorizontalView.setFacing(facing);
        });

        tagFilterViewModel.getSelectedTagItems().observe(getViewLifecycleOwner(), selectedTags -> {
            tagFilterHorizontalView.setTagsSelected(selectedTags);
        });
    }

    // ============================================================================================
    //Trash
    // ============================================================================================

    private void showTrashDialog(){
        DialogLibraryOptionsBinding trashBinding = DialogLibraryOptionsBinding.inflate(LayoutInflater.from(requireContext()), null, false);

        // The dialog uses the no-margin style and no title bar, and can be dismissed by tapping
        // outside or going back.
        Dialog dialog = new Dialog(requireContext(), R.style.NoMarginDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(trashBinding.getRoot());
        trashBinding.btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        trashBinding.btnGoToTrash.setIconResourceWithColor(R.drawable.ic_trash, R.color.textColor);
        trashBinding.btnGoToTrash.setOnClickListener(view -> {
            dialog.dismiss();
            // The dialog is dismissed before the trash screen opens so it is not left showing on
            // return.
            openTrashFolder();
        });

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Gravity is set on the window attributes before show, so the options appear anchored at
        // the bottom of the screen.
        wmlp.gravity = Gravity.BOTTOM;

        dialog.show();
    }

    private void openTrashFolder(){
        Intent intent = new Intent(getActivity(), TrashActivity.class);
        startActivity(intent);
    }
}
