/*
 * Shows a record's slides as a three-column grid that can be reordered by touch and extended with
 * new photos. The slide list and folder path live in a fragment-scoped SlideManagementViewModel,
 * which onCreate fills from the arguments once. The grid adapter is built on that list. A photo
 * from TakePhotoActivity arrives as a sticky TakePhotoEvent. It is saved as a JPEG in the slide
 * folder and then appended to the list as an imported slide. The hosting BaseGenericRecordActivity
 * sets up the action bar for the grid and for the pager after a slide is removed.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity;
import com.ralrovex.saleshoodlib.activities.record.SlideManagementViewModel;
import com.ralrovex.saleshoodlib.databinding.FragmentSlideManagementBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent;
import com.ralrovex.saleshoodlib.ui.takephoto.TakePhotoActivity;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.custom.ItemOffsetDecoration;
import com.ralrovex.saleshoodlib.views.custom.ItemTouchHelperCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SlideManagementFragment extends BaseFragment implements GenericThumbSlideAdapter.GridSlideTouchListener {


    private FragmentSlideManagementBinding binding;

    private ItemTouchHelper.Callback callback;
    private ItemTouchHelper mItemTouchHelper;

    private GenericThumbSlideAdapter adapter;
    private SlideManagementViewModel slideManagementViewModel;

    /**
     * Bundle keys shared by the arguments constructor and onCreate; both must be present or the
     * host activity is finished.
     */
    private static final String ARG_SLIDE_LIST = "ARG_SLIDE_LIST";
    private static final String ARG_FILE_PATH = "ARG_FILE_PATH";

    public SlideManagementFragment() {

    }

    /**
     * Packs the slides as a parcelable ArrayList in the arguments, so the system can re-create the
     * fragment through the empty constructor and onCreate reads the same data either way.
     */
    public SlideManagementFragment(List<GenericModuleSlide> slides, String filePath) {
        Bundle arguments = new Bundle();
        ArrayList<GenericModuleSlide> arrayList = new ArrayList<>(slides);
        arguments.putParcelableArrayList(ARG_SLIDE_LIST, arrayList);
        arguments.putString(ARG_FILE_PATH, filePath);
        setArguments(arguments);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both keys are required; a bundle that lacks either one takes the error branch.
        boolean hasArgument = getArguments() != null
                && getArguments().containsKey(ARG_SLIDE_LIST)
                && getArguments().containsKey(ARG_FILE_PATH);

        if (hasArgument) {

            // The ViewModel is scoped to this fragment and kept across re-creation, so the
            // argument slides are added to its list only once.
            slideManagementViewModel = ViewModelProviders.of(this).get(SlideManagementViewModel.class);
            String filePath = getArguments().getString(ARG_FILE_PATH);
            // On first creation the ViewModel's folder path differs from the argument, so the
            // slides are copied in; on re-creation with the same path, alreadyFilled is true and
            // the loop adds nothing.
            boolean alreadyFilled = filePath != null && filePath.equals(slideManagementViewModel.getSlideFolderPath());
            slideManagementViewModel.setSlideFolderPath(filePath);

            ArrayList<GenericModuleSlide> arrayList = getArguments().getParcelableArrayList(ARG_SLIDE_LIST);

            for (int i = 0; !alreadyFilled && i < arrayList.size(); i++) {
                GenericModuleSlide slide = arrayList.get(i);
                slideManagementViewModel.getSlides().add(slide);
            }

        } else {
            // Logs to both the platform log and the library's Log before closing the host
            // activity.
            Log.e(getClass().getName(), "Missing arguments");
            com.ralrovex.saleshoodlib.utils.Log.e(getClass().getName(), "Missing arguments");
            requireActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState)
        ;
        binding = FragmentSlideManagementBinding.inflate(inflater, container, false);
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        initRecyclerViewAndViewPager();

        // The refresh spinner's end target is 0, and a pull does not refresh anything. It goes
        // back when the first visible position is 0, or -1 when no item is visible; a pull further
        // down the grid does nothing.
        binding.swipeRefreshLayout.setProgressViewEndTarget(false, 0);
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            int firstItem = ((GridLayoutManager) binding.rvSlides.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstItem <= 0) {
                // When first item is visible
                getActivity().onBackPressed();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the host is a BaseGenericRecordActivity; each menu preparation hands action bar
        // setup to it.
        BaseGenericRecordActivity activity = (BaseGenericRecordActivity) getActivity();
        activity.initGridSlideActionBar();
    }

    private void initRecyclerViewAndViewPager() {
        // Each slide gets a third of the screen width to fit the three grid columns; on a 1080 px
        // wide screen that is 360 px.
        adapter = new GenericThumbSlideAdapter.Builder(getContext())
                .setList(slideManagementViewModel.getSlides())
                .setRecordSlideFolderPath(slideManagementViewModel.getSlideFolderPath())
                .setWidthSlide(getScreenWidth() / 3)
                .setGridListener(this)
                .build();
        adapter.notifyDataSetChanged();
        binding.rvSlides.setAdapter(adapter);

        binding.rvSlides.setLayoutManager(new GridLayoutManager(getContext(), 3));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.tiny_space);
        binding.rvSlides.addItemDecoration(itemDecoration);

        // ItemTouchHelperCallback is built on the adapter, so touch gestures on the grid are
        // passed to it.
        callback = new ItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(binding.rvSlides);
    }

    @Override
    public String screenName() {
        return SlideManagementFragment.class.getSimpleName();
    }

    /**
     * After removal the action bar index is clamped to the last slide: with 5 slides, removing
     * position 4 leaves 4 items, so index 3 is passed along with count 4.
     */
    public void removeSlide(int adapterPosition) {
        adapter.removeSlide(adapterPosition);
        adapter.notifyDataSetChanged();
        BaseGenericRecordActivity activity = (BaseGenericRecordActivity) getActivity();
        activity.initSlidePagerActionBar(adapterPosition >= adapter.getItemCount() ? adapterPosition - 1 : adapterPosition, adapter.getItemCount());

    }

    @Override
    public void onButtonAddSlideClicked() {
        Intent intent = new Intent(requireActivity(), TakePhotoActivity.class);
        requireActivity().startActivity(intent);
    }

    /**
     * Reads the list held by the adapter, while isActiveSlidesEmpty checks the ViewModel's list.
     */
    public List<GenericModuleSlide> getActiveSlides() {
        return adapter.getLstGenericRecord();
    }

    public boolean isActiveSlidesEmpty() {
        return slideManagementViewModel.getSlides().isEmpty();
    }

    /**
     * New slides are flagged as imported and appended to the ViewModel list; the whole grid is
     * then refreshed.
     */
    private void saveFileToListSlide(String bitmapName) {

        GenericModuleSlide genericModuleSlide = new GenericModuleSlide(bitmapName);
        genericModuleSlide.setImportSlide(true);

        slideManagementViewModel.getSlides().add(genericModuleSlide);
        adapter.notifyDataSetChanged();
    }

    private String saveBitmapToStorage(Bitmap bitmap) {
        // The file name is the MD5 of the current time to the millisecond. The file is saved as
        // <name>.jpg in the slide folder, and the name is returned without the extension.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss-SSS");
        Date date = new Date();
        String slideName = Utils.md5(dateFormat.format(date));
        FileUtil.saveBitmap(bitmap, new File(slideManagementViewModel.getSlideFolderPath() + "/" + slideName + ".jpg"));
        return slideName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens only between onStart and onStop; a sticky event posted while the
        // fragment was stopped is delivered when it registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread. It saves the bitmap first so the slide's name matches a file on
     * disk, and removes the sticky event so the same photo is not added again on the next start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TakePhotoEvent event) {
        String bitmapName = saveBitmapToStorage(event.getBitmap());
        saveFileToListSlide(bitmapName);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Uses the display metrics held by AppManager rather than querying the window.
     */
    private int getScreenWidth() {
        return AppManager.getInstance().getDisplayMetrics().widthPixels;
    }
}
