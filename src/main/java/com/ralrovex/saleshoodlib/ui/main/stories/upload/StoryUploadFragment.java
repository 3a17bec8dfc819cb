/*
 * Collects a story name and a thumbnail, then hands both to the host activity, which is cast to
 * BaseGenericRecordActivity and must be one. Arguments can prefill the name and a thumbnail file
 * path. Tapping the thumbnail starts TakePhotoActivity. The photo comes back as a sticky
 * TakePhotoEvent on EventBus, which this fragment listens to only between onStart and onStop. The
 * bitmap is placed into a hidden capture layout, that layout is snapshotted into the visible
 * thumbnail, and the view model's taken-picture flag, which gates upload, is set.
 */
package com.ralrovex.saleshoodlib.ui.main.stories.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity;
import com.ralrovex.saleshoodlib.databinding.FragmentUploadStoryBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent;
import com.ralrovex.saleshoodlib.ui.takephoto.TakePhotoActivity;
import com.ralrovex.saleshoodlib.utils.LocaleUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryUploadFragment extends BaseFragment {
    private static String UPLOAD_VIDEO_NAME = "UPLOAD_VIDEO_NAME";
    private static String UPLOAD_THUMBNAIL_PATH = "UPLOAD_THUMBNAIL_PATH";
    private FragmentUploadStoryBinding binding;
    private StoryUploadViewModel storyUploadViewModel;

    public static StoryUploadFragment createInstance(String uploadVideoName, String thumbnailPath) {
        StoryUploadFragment fragment = new StoryUploadFragment();
        Bundle args = new Bundle();
        args.putString(UPLOAD_VIDEO_NAME, uploadVideoName);
        args.putString(UPLOAD_THUMBNAIL_PATH, thumbnailPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        storyUploadViewModel = ViewModelProviders.of(this).get(StoryUploadViewModel.class);
        binding = FragmentUploadStoryBinding.inflate(inflater, container, false);
        // The manager may be null, so the upload click checks it before hiding the keyboard.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.btnUpload.setOnClickListener(view -> {
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.txtName.getWindowToken(), 0);
            }
            upload();
        });
        // No activity result is requested; the photo arrives later through onEvent.
        binding.ltThumbnail.setOnClickListener(view -> {
            Utils.hideSoftKeyboard(getActivity());
            requireActivity().startActivity(new Intent(requireActivity(), TakePhotoActivity.class));
        });
        // Size the capture views once the layout has been measured
        binding.ltMainUpload.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSizeInfo();
                // Removing the listener makes the sizing run once; left in place, it would run on
                // every layout pass.
                binding.ltMainUpload.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.ltMainUpload.setOnClickListener(view -> Utils.hideSoftKeyboard(getActivity()));
        binding.txtName.setOnEditorActionListener((textView, action, event) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                Utils.closeKeyboard(binding.txtName);
                return true;
            }
            return false;
        });
        // INVISIBLE, unlike GONE, keeps the view laid out at its real size, so it can still be
        // drawn into a bitmap while hidden from the user.
        binding.capturePhotoview.setVisibility(View.INVISIBLE);
        binding.capturePhotoview.setDrawingCacheEnabled(true);
        binding.captureUsername.setText(AppManager.getInstance().getUserManager().getUser().getFullName());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both getters return an empty string when the key is absent. TextUtils.isEmpty also
        // treats a stored null as empty.
        if (!TextUtils.isEmpty(getUploadVideoName())) {
            binding.txtName.setText(getUploadVideoName());
        }
        // A prefilled path counts as a taken picture, so upload accepts it without a new photo.
        // Skipping the memory cache reloads the file, so a new image saved at the same path is not
        // shown from a stale cached copy.
        if (!TextUtils.isEmpty(getUploadThumbnailPath())) {
            storyUploadViewModel.setTakenPicture(true);
            ImageLoader.with(getContext())
                    .load(new File(Utils.makeValidUrl(getUploadThumbnailPath())))
                    .skipMemoryCache(true)
                    .into(binding.imgThumbnail);
            binding.tvThumbnail.setVisibility(View.GONE);
            binding.ltThumbnail.setBackground(null);
            binding.tvTapToRetake.setVisibility(View.VISIBLE);
        }
        binding.txtName.setHint(String.format(getContext().getResources().getString(R.string.recorder_hint_input_video_name_format),
                LocaleUtils.INSTANCE.textsForRecordType(getContext(), getHostActivity().recordStoryType())));
        // Focus and the soft keyboard go to the name field each time the view is created.
        binding.txtName.requestFocus();
        Utils.showSoftKeyboard(getActivity(), binding.txtName);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ((BaseActivity) getActivity()).setActionBarBackground(new ColorDrawable(getResources().getColor(R.color.black)));
        ((BaseActivity) getActivity()).setScreenTitle(((BaseActivity) getActivity()).screenName(), getResources().getColor(R.color.white));
        ((BaseActivity) getActivity()).showActionButtons(true, false);
        ((BaseActivity) getActivity()).showActionButtons(false, false);
    }

    private String getUploadVideoName() {
        return getArguments().containsKey(UPLOAD_VIDEO_NAME) ? getArguments().getString(UPLOAD_VIDEO_NAME) : "";
    }

    private String getUploadThumbnailPath() {
        return getArguments().containsKey(UPLOAD_THUMBNAIL_PATH) ? getArguments().getString(UPLOAD_THUMBNAIL_PATH) : "";
    }

    /**
     * Both capture views get a height equal to the screen width, making them square to the
     * display. For example, a 1080-pixel-wide screen gives a height of 1080.
     */
    private void updateSizeInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.widthPixels;
        binding.captureThumbnail.getLayoutParams().height = height;
        binding.capturePhotoview.getLayoutParams().height = height;
    }

    /**
     * Checks run in order, and only the first failure is shown. A name of "   " trims to empty and
     * gives the missing-name error even when there is also no thumbnail. On success, the thumbnail
     * and name are passed to the host before uploadVideo is called, so both are in place before
     * the upload starts.
     */
    protected void upload() {
        if (TextUtils.isEmpty(binding.txtName.getText().toString().trim())) {
            String missingNameMessage = String.format(getContext().getResources().getString(R.string.recorder_story_missing_name_message_format),
                    LocaleUtils.INSTANCE.textsForRecordType(getContext(), getHostActivity().recordStoryType()));
            ((BaseActivity) getActivity()).showError(missingNameMessage);
        } else if (!storyUploadViewModel.getTakenPicture()) {
            String missingThumbnailMessage = String.format(getContext().getResources().getString(R.string.recorder_story_missing_thumbnail_message_format),
                    LocaleUtils.INSTANCE.textsForRecordType(getContext(), getHostActivity().recordStoryType()));
            ((BaseActivity) getActivity()).showError(missingThumbnailMessage);
        } else {
            // The cast assumes the thumbnail drawable is a BitmapDrawable, whether it was set by
            // the image loader or by setImageBitmap.
            getHostActivity().saveThumbnail(((BitmapDrawable) binding.imgThumbnail.getDrawable()).getBitmap());
            getHostActivity().setStoryName(binding.txtName.getText().toString().trim());
            getHostActivity().uploadVideo();
        }
    }

    /**
     * The raw bitmap is used as the thumbnail only when the capture layout cannot be turned into a
     * bitmap.
     */
    private void updateCaptureArtViewWithBitmap(Bitmap bitmap) {
        binding.captureThumbnail.setImageBitmap(bitmap);
        Bitmap captureViewBitmap = Utils.createBitmapFromView(binding.capturePhotoview);
        Bitmap bitmapToShow = (captureViewBitmap != null) ? captureViewBitmap : bitmap;
        binding.imgThumbnail.setImageBitmap(bitmapToShow);
        storyUploadViewModel.setTakenPicture(true);
        binding.tvThumbnail.setVisibility(View.GONE);
        binding.ltThumbnail.setBackground(null);
        binding.tvTapToRetake.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike upload, this saves without any checks. It passes a null thumbnail when no picture was
     * taken and a trimmed name that may be empty.
     */
    public void saveUploadVideoInformation() {
        if (storyUploadViewModel.getTakenPicture()) {
            getHostActivity().saveThumbnail(((BitmapDrawable) binding.imgThumbnail.getDrawable()).getBitmap());
        } else {
            getHostActivity().saveThumbnail(null);
        }
        getHostActivity().setStoryName(binding.txtName.getText().toString().trim());
    }

    private BaseGenericRecordActivity getHostActivity() {
        return (BaseGenericRecordActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays any sticky TakePhotoEvent posted while this fragment was stopped,
        // such as one posted while the photo activity was in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final TakePhotoEvent pEvent) {
        AppManager.getInstance().runBlockOnMainThread(() -> updateCaptureArtViewWithBitmap(pEvent.getBitmap()));
        // Removing the sticky event stops the same photo from being delivered again on the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(pEvent);
    }

    @Override
    public String screenName() {
        return "StoryUploadFragment";
    }
}
