/*
 * Drives a generic story recorder screen around a preview view that a subclass supplies in
 * recordView. A view model keyed by story type and its temporary record and slide folders is
 * restored from three JSON cache files in the record folder. The lifecycle carries the flow:
 * onCreate loads the caches, onResume chooses import, new recording or preview and registers for
 * the event bus, and onStop ends recording or previewing and writes the caches back. Slide editing
 * and uploading open as fragments in one overlay container, guide help opens over rlRootView, and
 * the preview view calls back through the listener methods.
 */
package com.ralrovex.saleshoodlib.activities.record;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.DialogConfirmUpdateHuddleEventAnswerBinding;
import com.ralrovex.saleshoodlib.managers.AppFactory;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.models.GenericRecordInfoItem;
import com.ralrovex.saleshoodlib.models.ImageUrl;
import com.ralrovex.saleshoodlib.models.Metadata;
import com.ralrovex.saleshoodlib.models.ThumbnailUrl;
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.guide.GuideText;
import com.ralrovex.saleshoodlib.models.media.MediaFactory;
import com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment;
import com.ralrovex.saleshoodlib.ui.main.stories.upload.StoryUploadFragment;
import com.ralrovex.saleshoodlib.ui.takephoto.TakePhotoActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.GenericRecordPreviewManager;
import com.ralrovex.saleshoodlib.views.GenericRecordPreviewView;
import com.ralrovex.saleshoodlib.views.SlideManagementFragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base generic record activity that will handle displaying recorded video to
 * user.
 */

public abstract class BaseGenericRecordActivity extends BaseActivity
        implements OverlayHelpFragment.OnOverlayHelpListener, GenericRecordPreviewView.OnRecordPreviewListener {

    /**
     * Tag for the Log.f lines written when a gallery import succeeds or fails.
     */
    private final String LOG_TAG = BaseGenericRecordActivity.class.getSimpleName();

    /**
     * Created in initializeViewModels and scoped to this activity. It holds the cached slides,
     * slide timing, pending import URI and the edit-pause and guide-shown flags that the lifecycle
     * callbacks read.
     */
    protected BaseGenericRecordViewModel genericRecordViewModel;

    /**
     * Never assigned here, so a subclass must set it before onResume, onStop or any listener
     * callback runs. finishEditingSlides casts it to GenericRecordPreviewManager, so the instance
     * must also be of that type.
     */
    protected GenericRecordPreviewView          recordView;

    /**
     * A new instance is made on each showSlideFragment. onBackPressed reads its active slides
     * after the overlay closes, and the slide delete action removes slides through it.
     */
    protected SlideManagementFragment slideRecordFragment;

    /**
     * Called from onUploadVideoClicked when the preview view asks to upload.
     */
    public abstract void uploadVideo();

    /**
     * This key picks the temporary folders, the view model factory argument, the preference key
     * for the saved record mode and the mode word in the broken-story file name.
     */
    public abstract String recordStoryType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before it is observed or asked to load caches, so these two
        // calls come first.
        initializeViewModels();
        observeViewModel(genericRecordViewModel);

        genericRecordViewModel.loadCachedMetadata(getCachedMetadataFile());
        genericRecordViewModel.loadCachedModuleSlide(getSavedCachedModuleFile());

        // Timing items come from recordInfoModule.json, which saveRecordInfoModule writes in
        // onStop.
        genericRecordViewModel.loadVideoTimingItems(getSavedRecordInfoModuleFile());
        // The record mode is read from preferences under the story-type key, with
        // defaultRecordMode used when nothing was saved.
        genericRecordViewModel.getRecordInfo().setRecordMode(AppManager.getInstance().getAppPreference().getInt(recordStoryType(), defaultRecordMode()));
        // Recording state is true only when no timing items were restored. An empty cache
        // therefore opens in record mode, and a cache with items opens in preview.
        genericRecordViewModel.getRecordInfo().updateRecordingState(CollectionUtils.isEmpty(genericRecordViewModel.getSlideTiming()));
    }

    public void initializeViewModels() {
        // The factory passes both folder paths and the story type. ViewModelProviders hands back
        // the existing instance for this activity when one is already stored, so the factory only
        // matters on first creation.
        ParameterViewModelProviderFactory factory = new ParameterViewModelProviderFactory(getRecordFolderPath(), getSlideFolderPath(), recordStoryType());
        genericRecordViewModel = ViewModelProviders.of(this, factory).get(BaseGenericRecordViewModel.class);
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Fires when saveBrokenStoryToDevice reports its result. A false value shows an error
        // toast, but either way the recorder restarts, which wipes the folders and recreates the
        // activity.
        genericRecordViewModel.isBrokenStoriesSavedToDevice().observe(this, aBoolean -> {
            if (!aBoolean) {
                Utils.showLongToast(this, getString(R.string.error_saving_video_to_device));
            }

            /** Restart the recorder with a clean record folder */
            startNewRecordScreen();
        });

        // The Boolean is passed on as whether the active slides changed. onBackPressed and onEvent
        // both post true here after slides are edited or added.
        genericRecordViewModel.getOnSlidesChanged().observe(this, aBoolean -> {
            boolean activeSlidesChanged = aBoolean;
            finishEditingSlides(activeSlidesChanged);
        });
    }

    @Override
    protected void setupMenuItems() {
        // onBackPressed calls this again to restore the recorder bar after an overlay closes.
        super.setupMenuItems();

        setActionBarBackground(new ColorDrawable(SettingManager.getInstance().getNavBackgroundColorWithoutLogo()));
        setScreenTitle(screenName());
        setupNavRightActionBar(null, null, Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_question_white),
                SettingManager.getInstance().getNavIconColorWithoutLogo()));
        showActionButtons(false, false);

        // Right action index 2 toggles guide help here. initSlidePagerActionBar reuses index 2 for
        // delete, so this method must run again to bring back the help action.
        setNavRightActionListener(2, view -> toggleGuideHelper());
    }

    protected String getRecordFolderPath() {
        // The path depends only on recordStoryType, so each story type keeps its own temporary
        // folder and cache files.
        return AppManager.getInstance().getUploadManager().fullTemporaryFolderPathForGenericRecord(recordStoryType());
    }

    protected String getSlideFolderPath() {
        // The same story-type folder lookup, with "/slides" passed as the sub-folder argument.
        // Captured slide images are saved into this folder.
        return AppManager.getInstance().getUploadManager().fullTemporaryFolderPathForGenericRecordWithSubFolder(recordStoryType(), "/slides");
    }

    protected void initUploadActionBar() {
        // Used only by openUploadFragment when the upload overlay opens.
        setActionBarBackground(new ColorDrawable(getResources().getColor(R.color.black)));
    }

    /**
     * Action bar for the slide grid opened by showSlideFragment. Close goes through onBackPressed,
     * which copies the active slides back into the view model.
     */
    public void initGridSlideActionBar() {
        setScreenTitle(getResources().getString(R.string.story_organize_slide));
        setActionBarBackground(new ColorDrawable(SettingManager.getInstance().getNavBackgroundColorWithoutLogo()));
        setupNavLeftActionBar(getString(R.string.general_close), Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.round_clear_white_24dp),
                SettingManager.getInstance().getNavIconColorWithoutLogo()));

        setNavLeftActionListener(view -> onBackPressed());
        showActionButtons(true, false);
    }

    public void initSlidePagerActionBar(int index, int numOfSlide) {
        Drawable leftDrawable = Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.round_clear_white_24dp),
                SettingManager.getInstance().getNavIconColorWithoutLogo());
        setupNavLeftActionBar(getResources().getString(R.string.general_done_verb), leftDrawable);

        // The title shows a 1-based position. For example, index 2 with 5 slides gives the slide
        // word followed by "3/5".
        setScreenTitle(getString(R.string.text_slide) + " " + (index + 1) + "/" + numOfSlide);
        Drawable right = Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_white_delete),
                SettingManager.getInstance().getNavIconColorWithoutLogo());
        setupNavRightActionBar(null, null, right);
        // The delete action uses the index captured when this method ran, so it removes whichever
        // slide sits at that index when tapped.
        setNavRightActionListener(2, view -> {
            // Once the dialog's checkbox has been ticked, slides are deleted without asking.
            // Removing the last active slide leaves the editor through onBackPressed.
            if (AppManager.getInstance().getAppPreference().getBoolean("STATE_DO_NOT_ASK_AGAIN_CHECKBOX", false)) {
                slideRecordFragment.removeSlide(index);
                if (slideRecordFragment.isActiveSlidesEmpty()) {
                    onBackPressed();
                }
            } else {
                LayoutFactory.showConfirmDialogWithCustomTitleAndCheckbox(this,
                        getString(R.string.general_confirmation),
                        getString(R.string.story_question_delete_slide),
                        getString(R.string.general_no),
                        getString(R.string.general_yes),
                        (dialog, which) -> {
                            slideRecordFragment.removeSlide(index);
                            if (slideRecordFragment.isActiveSlidesEmpty()) {
                                onBackPressed();
                            }
                        },
                        (dialog, which) -> {
                        },
                        (buttonView, isChecked) ->
                                AppManager.getInstance().getAppPreference().saveBoolean("STATE_DO_NOT_ASK_AGAIN_CHECKBOX", isChecked)
                );
            }
        });
        setNavLeftActionListener(view -> onBackPressed());
    }

    public void showDeleteVideoConfirmDialog() {
        // Non-cancelable dialog without a title. Only the delete button calls deleteVideo; cancel
        // just dismisses it.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirm_update_huddle_event_answer);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setText(getString(R.string.recorder_question_delete_recorded_video));
        tvMessage.setTextColor(getResources().getColor(R.color.gray));

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(getString(R.string.general_cancel));
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        TextView btnUpdate = (TextView) dialog.findViewById(R.id.btn_update);
        btnUpdate.setText(getString(R.string.recorder_delete_and_record_video));
        btnUpdate.setOnClickListener(v -> {
            deleteVideo();
            dialog.dismiss();
        });
        btnUpdate.setTextColor(getResources().getColor(R.color.red));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // The layout params copied above are applied after show(), which gives a full-width,
        // content-height window pinned to the bottom.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PICK_VIDEO_FROM_GALLARY_REQUEST_CODE is the request code used by openGalleryToImportVideo.
        // The result is only read on RESULT_OK, so a cancelled pick leaves the import URI unset.
        if (resultCode == RESULT_OK && requestCode == Constant.PICK_VIDEO_FROM_GALLARY_REQUEST_CODE) {
            /** Handle import video from gallery */
            genericRecordViewModel.setImportVideoUri(data.getData());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void displayGenericRecordView() {
        // Picks one of three entry states in priority order: a pending import URI, then an empty
        // slide timing list meaning a new recording, else preview of what was recorded.
        if (genericRecordViewModel.getImportVideoUri() != null) {
            /** Add import video to slide and start review */
            addImportVideoInfoToRecordInfo(genericRecordViewModel.getImportVideoUri());
            // addImportVideoInfoToRecordInfo clears the import URI, so a later resume does not
            // repeat the import.
            startPreviewRecordedVideo();

        } else if (genericRecordViewModel.getSlideTiming().isEmpty()) {

            /** This means user wants to start a new record, start it after a short delay */
            new Handler().postDelayed(this::startNextRecordVideo, 500);

        } else {
            /** After recording, display preview screen */
            startPreviewRecordedVideo();
        }
    }

    protected void startNextRecordVideo() {
        // Reapplies the saved record mode in case the user changed it earlier, then switches the
        // view into recording state.
        recordView.getRecordInfo().setRecordMode(AppManager.getInstance().getAppPreference().getInt(recordStoryType(), defaultRecordMode()));
        recordView.getRecordInfo().updateRecordingState(true);

        recordView.updateUIByRecordState();

        // The prepare-to-record guide shows only while this preference flag is false. The
        // guide-shown flag in the view model is set so the help button can toggle it off.
        boolean showGuideHelp = !AppFactory.getAppPref().getBoolean("GENERIC_RECORDER_GUIDE_PREPARE2RECORD", false);
        if (showGuideHelp) {
            genericRecordViewModel.setGuideShow(true);
            recordView.showGuideHelper();
        }

        showActionButtons(true, true);
    }

    /** Call this method when recoding is stopped and video can be replayed */
    protected void startPreviewRecordedVideo() {
        recordView.getRecordInfo().updateRecordingState(false);
        // Cached metadata is attached so the story name and thumbnail carry into preview and into
        // the upload fragment.
        recordView.getRecordInfo().setMetadata(genericRecordViewModel.getCachedMetadata());

        recordView.updateUIByRecordState();
    }

    protected void continueRecording() {
        // Clearing the flag first means the next onStop treats a live take as a real recording
        // again.
        genericRecordViewModel.setPausedDueToEditSlide(false);

        // When recordView is null, only the flag is cleared. Otherwise the view returns to
        // prepare-to-record and the camera preview restarts at the current rotation.
        if (recordView != null) {
            recordView.getRecordInfo().switchToPrepareToRecord();
            recordView.updateUIByMode(true);
            recordView.startPreview(AppManager.getInstance().getRotation());
        }
    }

    public void showSlideFragment() {
        // Sets the edit pause flag before the overlay opens. With it set, onStop closes the camera
        // instead of finishing the take, and onResume calls continueRecording instead of
        // displayGenericRecordView.
        genericRecordViewModel.setPausedDueToEditSlide(true);
        List<GenericModuleSlide> slides = recordView.getRecordInfo().getSlides();
        String slideFolderPath = recordView.getRecordInfo().getSlideFolderPath();
        View rlSlideContainer = findViewById(R.id.container_story_overlay);
        // The fragment receives the live slide list and folder taken from the record info.
        slideRecordFragment = new SlideManagementFragment(slides, slideFolderPath);
        rlSlideContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_slide_up));

        showFragment(slideRecordFragment, R.id.container_story_overlay);

        initGridSlideActionBar();
    }

    protected void finishEditingSlides(boolean isActiveSlidesChanged) {
        /** If default mode and slides have been changed, switch to slide mode */
        GenericRecordPreviewManager previewManager = (GenericRecordPreviewManager) recordView;
        // VIDEO, the value defaultRecordMode returns, counts as default mode here.
        boolean isDefaultMode = previewManager.getRecordInfo().getRecordMode() == Constant.GenericRecordMode.VIDEO;
        // Clamps the current slide index after deletions have shrunk the list. With 3 slides left
        // and index 4, the index becomes 2; with no slides it becomes -1.
        if (recordView.getRecordInfo().getCurrentSlideIndex() >= genericRecordViewModel.getSlides().size()) {
            recordView.getRecordInfo().setCurrentSlideIndex(genericRecordViewModel.getSlides().size() - 1);
        }

        // Only VIDEO mode, the value defaultRecordMode() returns, is switched to VIDEO_OVER_SLIDE,
        // and only when the active slides changed.
        if (isDefaultMode && isActiveSlidesChanged) {
            /** Switch to slide mode */
            previewManager.getRecordInfo().setRecordMode(Constant.GenericRecordMode.VIDEO_OVER_SLIDE);
        }

        // If a take was in progress, the view decides whether to insert a slide or keep recording.
        // continueRecording then restarts the preview either way.
        if (recordView.isRecordingVideo()) {
            recordView.shouldInsertSlideOrContinueRecording();
        }

        continueRecording();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Metadata is reloaded on every start, so what saveMetadataInfo wrote in the previous
        // onStop is back in the view model.
        genericRecordViewModel.loadCachedMetadata(getCachedMetadataFile());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the guarded register in onResume. A sticky TakePhotoEvent posted while
        // stopped is delivered again when the activity registers.
        EventBus.getDefault().unregister(this);

        /** Stop recording or previewing, then save recorded slides and video info */
        if (recordView.isRecordingVideo() && !genericRecordViewModel.isPausedDueToEditSlide()) {
            recordView.onStopRecordingClicked();

        } else {
            recordView.stopRecordingAndCloseCamera();
            recordView.stopPreviewingVideoAndRemove();
        }

        // Writes record items, slides and metadata into the record folder, then reloads the slide
        // cache into the view model.
        saveRecordedInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In this class loadSlides always returns false. A subclass that returns true skips both
        // display branches.
        if (!loadSlides()) {
            /** We need to handle different status in edit mode */
            if (genericRecordViewModel.isPausedDueToEditSlide()) {
                continueRecording();
            } else {
                displayGenericRecordView();
            }
        }

        // onResume runs many times, and EventBus rejects registering the same subscriber twice, so
        // the registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        /** We have to reset all saved data when activity is destroyed; a screen closed in onCreate has no record view */
        if (recordView != null) resetRecordData();

        super.onDestroy();
    }

    /** Call this method to delete video and prepare for next record step */
    protected void deleteVideo() {
        // Progress shows first. After Constant.DELETING_VIDEO_TIME the recorded file is deleted,
        // the view returns to prepare-to-record, and the progress hides.
        showProgress(getString(R.string.general_spinner_deleting), false);

        new Handler().postDelayed(() -> {
            recordView.deleteRecordedFileAndDisplayPrepareToRecord();
            recordView.updateUIByMode(true);

            showActionButtons(true, true);

            hideProgress();
        }, Constant.DELETING_VIDEO_TIME);
    }

    private String getSavedRecordInfoModuleFile() {
        // All three cache files live in the record folder, so startNewRecordScreen's folder wipe
        // removes them too.
        return new File(getRecordFolderPath(), "recordInfoModule.json").getPath();
    }

    public String getSavedCachedModuleFile() {
        return new File(getRecordFolderPath(), "moduleSlide.json").getPath();
    }

    private String getCachedMetadataFile() {
        return new File(getRecordFolderPath(), "metadata.json").getPath();
    }

    /** Reset all saved data when nothing has been recorded. */
    protected void resetRecordData() {
        // Clears only when nothing was recorded. Once any record item exists, slides and caches
        // stay on disk so a later onCreate can restore them.
        if (recordView.getRecordInfo().getRecordInfoItems().isEmpty()) {
            FileUtil.deleteContentInFolder(getSlideFolderPath());
            FileUtil.deleteFileAtPath(getSavedCachedModuleFile());

            FileUtil.deleteFileAtPath(getSavedRecordInfoModuleFile());
            FileUtil.deleteFileAtPath(getCachedMetadataFile());
        }
    }

    protected void saveRecordedInfo() {
        // Each save below returns early on empty or null input, so an older cache file stays in
        // place when there is nothing new to write.
        saveRecordInfoModule(recordView.getRecordInfo().getRecordInfoItems());
        saveModuleSlideInfo(recordView.getRecordInfo().getSlides());
        saveMetadataInfo();

        // The reload keeps the view model's cached slides in step with the file just written.
        genericRecordViewModel.loadCachedModuleSlide(getSavedCachedModuleFile());
    }

    private void saveRecordInfoModule(List<GenericRecordInfoItem> recordInfoItems) {
        // An empty list keeps the existing file. Otherwise any old file is deleted and replaced
        // with the Gson JSON of the items.
        if (recordInfoItems.isEmpty()) {
            return;
        }
        String recordInfoJsonInfo = new Gson().toJson(recordInfoItems);
        if (FileUtil.checkIfFileExists(getSavedRecordInfoModuleFile())) {
            FileUtil.deleteFileAtPath(getSavedRecordInfoModuleFile());
        }
        FileUtil.saveFileAtPath(getSavedRecordInfoModuleFile(), recordInfoJsonInfo);
    }

    private void saveModuleSlideInfo(List<GenericModuleSlide> slides) {
        // Same delete-then-write pattern for slides into moduleSlide.json; an empty list leaves it
        // untouched.
        if (slides.isEmpty()) {
            return;
        }

        String slidesJsonInfo = new Gson().toJson(slides);
        if (FileUtil.checkIfFileExists(getSavedCachedModuleFile())) {
            FileUtil.deleteFileAtPath(getSavedCachedModuleFile());
        }
        FileUtil.saveFileAtPath(getSavedCachedModuleFile(), slidesJsonInfo);
    }

    private void saveMetadataInfo() {
        // No metadata means nothing to write, and metadata.json keeps its previous contents.
        if (recordView.getRecordInfo().getMetadata() == null) {
            return;
        }

        String metadataInfo = new Gson().toJson(recordView.getRecordInfo().getMetadata());
        if (FileUtil.checkIfFileExists(getCachedMetadataFile())) {
            FileUtil.deleteFileAtPath(getCachedMetadataFile());
        }
        FileUtil.saveFileAtPath(getCachedMetadataFile(), metadataInfo);
    }

    @Override
    public void onBackPressed() {
        // The action bar and non-fullscreen window are restored before any branch runs, whichever
        // overlay is open.
        getSupportActionBar().show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Branches are checked in order: a visible upload overlay, a visible slide overlay, a
        // running take or a prepare state with takes, then the default back action.
        if (getSupportFragmentManager().findFragmentById(R.id.container_story_overlay) != null &&
                getSupportFragmentManager().findFragmentById(R.id.container_story_overlay).isVisible() &&
                getSupportFragmentManager().findFragmentById(R.id.container_story_overlay) instanceof StoryUploadFragment) {
            ((StoryUploadFragment) getSupportFragmentManager().findFragmentById(R.id.container_story_overlay)).saveUploadVideoInformation();
            removeFragment(R.id.container_story_overlay);

            setupMenuItems();
            showActionButtons(true, false);
        } else if (slideRecordFragment != null
                && getSupportFragmentManager().findFragmentById(R.id.container_story_overlay) != null
                && getSupportFragmentManager().findFragmentById(R.id.container_story_overlay).isVisible()
                && getSupportFragmentManager().findFragmentById(R.id.container_story_overlay) instanceof SlideManagementFragment) {

            setupMenuItems();

            // If no fragment was removed, the default back action runs. Otherwise the active
            // slides are copied back and onSlidesChanged fires, whose observer calls
            // finishEditingSlides(true).
            boolean result = removeFragment(R.id.container_story_overlay);
            if (!result) {
                super.onBackPressed();
            } else {
                /** Update back the slide list before back to normal mode */
                genericRecordViewModel.setSlides(slideRecordFragment.getActiveSlides());
                genericRecordViewModel.getOnSlidesChanged().setValue(true);
            }
        } else if (recordView.isRecordingVideo() || (recordView.getRecordInfo().isPrepareToRecord() &&
                !recordView.getRecordInfo().getRecordInfoItems().isEmpty())) {
            /** User can't cancel while recording */
            LayoutFactory.showInfoDialog(this, getString(R.string.recorder_navigate_while_recording_warning_message));

        } else {
            super.onBackPressed();
        }
    }

    protected boolean loadSlides() {
        // Subclass hook. Returning true makes onResume skip its own display logic.
        return false;
    }

    public void setStoryName(String name) {
        // Metadata is created on demand with the default thumbnail path. The name is then set and
        // the description cleared.
        if (recordView.getRecordInfo().getMetadata() == null) {
            recordView.getRecordInfo().setMetadata(createMetadata(recordView.getRecordInfo().getRecordFolder()));
        }

        recordView.getRecordInfo().getMetadata().setName(name);

        recordView.getRecordInfo().getMetadata().setDescription("");
    }

    public void saveThumbnail(Bitmap bitmapThumbnail) {
        try {
            // Metadata is created first if missing, so the thumbnail path can be stored in it.
            if (recordView.getRecordInfo().getMetadata() == null) {
                recordView.getRecordInfo().setMetadata(createMetadata(recordView.getRecordInfo().getRecordFolder()));
            }

            // A null bitmap clears the image URL and writes no file.
            if (bitmapThumbnail == null) {
                recordView.getRecordInfo().getMetadata().setOriginalImageUrl("");
                return;
            }

            // The URL is reset to the one built by a fresh createMetadata on the record folder, so
            // every thumbnail goes to the same file.
            recordView.getRecordInfo().getMetadata().setOriginalImageUrl(
                    createMetadata(recordView.getRecordInfo().getRecordFolder()).getOriginalImageUrl());

            String filePath = recordView.getRecordInfo().getMetadata().getOriginalImageUrl();
            FileUtil.deleteFileAtPath(filePath);
            if (filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }

            FileOutputStream outputStream = new FileOutputStream(filePath);
            // Written as JPEG at quality 75. Any exception is only printed, which leaves the URL
            // set even if writing failed.
            bitmapThumbnail.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);

            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Metadata createMetadata(String recordFolder) {
        Metadata metadata = new Metadata();

        // Makes sure a "metadata" folder exists under the record folder and points the thumbnail
        // at thumbnailurl.jpg inside it. No image file is written here.
        String resourcesFolder = FileUtil.createFolderIfNotExists(recordFolder + "/metadata");
        ImageUrl imageUrl = new ImageUrl(resourcesFolder + "/thumbnailurl.jpg");
        metadata.setThumbnailUrl(new ThumbnailUrl(imageUrl));

        return metadata;
    }

    protected void openUploadFragment() {
        /** Stop recording */
        recordView.stopRecordingAndCloseCamera();

        /** Switch to save mode and init action bar */
        initUploadActionBar();

        // Empty strings are passed when no metadata exists yet, meaning no name or thumbnail was
        // set.
        String storyName = "";
        String imageThumbnailPathUrl = "";
        Metadata recordInfoMetadata = recordView.getRecordInfo().getMetadata();

        if (recordInfoMetadata != null) {
            storyName = recordView.getRecordInfo().getMetadata().getName();
            imageThumbnailPathUrl = recordView.getRecordInfo().getMetadata().getOriginalImageUrl();
        }

        showFragment(StoryUploadFragment.createInstance(storyName, imageThumbnailPathUrl), R.id.container_story_overlay);
    }

    public void showHelper(List<GuideText> guideTexts, List<GuideImage> guideImages, String guideHelpTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Guide texts and images are passed as JSON strings. The listener set next receives
        // onOverlayFinish.
        OverlayHelpFragment overlayHelpFragment = OverlayHelpFragment.newInstance(guideHelpTag, Utils.toJson(guideTexts), Utils.toJson(guideImages), false);
        overlayHelpFragment.setListener(this);
        transaction.add(R.id.rlRootView, overlayHelpFragment);
        // The back-stack entry lets onOverlayFinish and toggleGuideHelper close the overlay with
        // popBackStack.
        transaction.addToBackStack("OverlayHelpFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onOverlayFinish(String guideType) {
        // Stores true under the guide type key, pops the overlay and clears the view model's shown
        // flag.
        AppFactory.getAppPref().saveBoolean(guideType, true);
        getSupportFragmentManager().popBackStack();
        genericRecordViewModel.setGuideShow(false);
    }

    public void toggleGuideHelper() {
        // Acts on the current flag, then flips it: a shown guide is popped, otherwise the view is
        // asked to show its guide.
        if (genericRecordViewModel.isGuideShow()) {
            getSupportFragmentManager().popBackStack();
        } else {
            recordView.showGuideHelper();
        }

        genericRecordViewModel.setGuideShow(!genericRecordViewModel.isGuideShow());
    }

    protected void openGalleryToImportVideo() {
        // The picked video returns through onActivityResult as a content URI.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, Constant.PICK_VIDEO_FROM_GALLARY_REQUEST_CODE);
    }

    protected String copyImportVideoToRecordFolder(String importedVideoPath) {
        // Both overloads copy to the same fixed path, import_video.mp4 in the record folder. Each
        // returns an empty string on failure, which callers test with TextUtils.isEmpty.
        if (FileUtil.copyFile(importedVideoPath, getImportVideoPathInRecordFolder())) {
            return getImportVideoPathInRecordFolder();
        }

        return "";
    }

    protected String copyImportVideoToRecordFolder(FileDescriptor fd) {
        if (FileUtil.copyToFile(fd, new File(getImportVideoPathInRecordFolder()))) {
            return getImportVideoPathInRecordFolder();
        }

        return "";
    }

    private String getImportVideoPathInRecordFolder() {
        return getRecordFolderPath() + File.separator + "import_video.mp4";
    }

    protected void startNewRecordScreen() {
        // Order matters: in-memory record info is cleared first, then both folders (including the
        // JSON caches) are emptied. recreate runs last, so onCreate finds nothing to restore and
        // starts a new recording.
        recordView.getRecordInfo().refresh();

        /** Reset recorder data, including videos, images, metadata and so on.. */
        FileUtil.deleteContentInFolder(getSlideFolderPath());
        FileUtil.deleteContentInFolder(getRecordFolderPath());

        recreate();
    }

    protected String getBrokenStoryZipFilePath() {
        // Builds a path without extension under a download subfolder. For example, type
        // "PitchMode" gives "Broken_Pitch_" followed by the MMddyyyy_HHmm time.
        String downloadFolderPath = FileUtil.getStoragePath("Download/Acme");
        FileUtil.createFolderIfNotExists(downloadFolderPath);

        String mode;
        // The story type is matched ignoring case; any other type uses "UnknownType".
        if ("DealWinMode".equalsIgnoreCase(recordStoryType())) {
            mode = "DealWin";
        } else if ("EmployeeRecognitionMode".equalsIgnoreCase(recordStoryType())) {
            mode = "EmployeeRecognition";
        } else if ("PitchMode".equalsIgnoreCase(recordStoryType())) {
            mode = "Pitch";
        } else if ("StoryMode".equalsIgnoreCase(recordStoryType())) {
            mode = "Story";
        } else {
            mode = "UnknownType";
        }

        String broadenStoryFileName = "Broken_" + mode;
        SimpleDateFormat dateFmt = new SimpleDateFormat("MMddyyyy_HHmm");
        broadenStoryFileName = String.format("%s/%s_%s", downloadFolderPath, broadenStoryFileName, dateFmt.format(new Date()));

        return broadenStoryFileName;
    }

    protected void showSaveBrokenStoryToDeviceConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        DialogConfirmUpdateHuddleEventAnswerBinding binding = DialogConfirmUpdateHuddleEventAnswerBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // The path is computed once when the dialog opens. The path passed on click is the
        // same one, without ".zip".
        String brokenStoryFilePath = getBrokenStoryZipFilePath();
        // The dialog shows the path with ".zip" added, while the save call receives it without the
        // extension.
        String zipFilePath = brokenStoryFilePath + ".zip";
        String message = getString(R.string.message_saving_video_to_device, zipFilePath);
        SpannableString spannableMessage = new SpannableString(message);
        // The bold-italic span covers exactly the zip path inside the formatted message.
        int styleStart = message.indexOf(zipFilePath);
        int styleEnd = styleStart + zipFilePath.length();
        spannableMessage.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), styleStart, styleEnd, 0);
        binding.tvMessage.setText(spannableMessage);
        binding.tvMessage.setTextColor(ContextCompat.getColor(this, R.color.gray));

        binding.btnCancel.setText(getString(R.string.general_cancel));
        binding.btnCancel.setOnClickListener(v -> dialog.dismiss());

        binding.btnUpdate.setText(getString(R.string.recorder_save_record_again));
        binding.btnUpdate.setOnClickListener(v -> {
            showProgress(getString(R.string.general_save2device));
            // The result comes back through isBrokenStoriesSavedToDevice, whose observer restarts
            // the recorder.
            genericRecordViewModel.saveBrokenStoryToDevice(getRecordFolderPath(), brokenStoryFilePath);

            dialog.dismiss();
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void addImportVideoInfoToRecordInfo(Uri importVideoUri) {
        String importVideoPath = null;

        // The video is read through a descriptor from the content URI rather than a file path,
        // then copied into the record folder.
        ParcelFileDescriptor fd = MediaFactory.getFileDescriptorOfMediaFromContent(this, importVideoUri);
        importVideoPath = fd != null ? copyImportVideoToRecordFolder(fd.getFileDescriptor()) : importVideoPath;
        // IOUtils.closeQuietly accepts null, so a failed open still gets here without error.
        IOUtils.closeQuietly(fd);

        // On success an imported item is appended to the slide timing, which the following preview
        // shows. On failure an info dialog is shown instead.
        if (!TextUtils.isEmpty(importVideoPath)) {
            /** Create new import video item, this item will be displayed in review mode */
            GenericRecordInfoItem info = GenericRecordInfoItem.importedInstance(importVideoPath);

            genericRecordViewModel.getSlideTiming().add(info);

            Log.f(LOG_TAG, "Imported video file to " + importVideoPath);

        } else {
            Log.f(LOG_TAG, "Import video file fail");
            LayoutFactory.showInfoDialog(this, getString(R.string.text_cannot_open_video));
        }

        // The URI is cleared on both paths, so displayGenericRecordView does not import it again.
        genericRecordViewModel.setImportVideoUri(null);
    }

    protected String saveBitmapToStorage(Bitmap bm, String folderPath) {
        SimpleDateFormat dateFmt = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss-SSS");
        // The file name is the md5 of a timestamp formatted to the millisecond, which makes
        // clashes between quick captures unlikely.
        String fileName = Utils.md5(dateFmt.format(new Date()));

        File bitmapFile = new File(folderPath + "/" + fileName + ".jpg");
        FileUtil.saveBitmap(bm, bitmapFile);

        // Returns the name without ".jpg"; onEvent builds the slide from it.
        return fileName;
    }

    // ---------------- Region RecordPreviewView Listener ------------------------- //

    @Override
    public void saveVideoAfterRecording() {
        // Called by the preview view after a take, so the caches are written without waiting for
        // onStop.
        saveRecordedInfo();
    }

    @Override
    public void onDeleteVideoConfirmation() {
        // Opens the bottom confirm dialog; deletion only happens if the user confirms.
        showDeleteVideoConfirmDialog();
    }

    @Override
    public void onUploadVideoClicked() {
        // Hands uploading to the subclass.
        uploadVideo();
    }

    @Override
    public void onSwipeUp() {
        // A swipe up on the preview opens the slide editor.
        showSlideFragment();
    }

    @Override
    public void onSelectAddSlideByCapturing() {
        // The pause flag makes onResume call continueRecording after the photo screen. The photo
        // comes back as a sticky TakePhotoEvent.
        genericRecordViewModel.setPausedDueToEditSlide(true);
        startActivity(new Intent(this, TakePhotoActivity.class));
    }

    @Override
    public void onGuideHelpHide() {
        // Restores the action buttons with the second flag false once the guide is hidden.
        showActionButtons(true, false);
    }

    @Override
    public void onImportVideoClicked() {
        // Gallery pick; the result is handled in onActivityResult.
        openGalleryToImportVideo();
    }

    @Override
    public void onSaveToDeviceClicked() {
        // Asks for confirmation before saving the current recording to device storage.
        showSaveBrokenStoryToDeviceConfirmDialog();
    }

    // --------------------End Region ------------------------- //

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TakePhotoEvent event) {
        // Sticky and on the main thread, so a photo posted while stopped arrives when onResume
        // registers. The bitmap is saved into the slide folder and added as an imported slide.
        String imageName = saveBitmapToStorage(event.getBitmap(), recordView.getRecordInfo().getSlideFolderPath());
        GenericModuleSlide slide = new GenericModuleSlide(imageName);
        slide.setImportSlide(true);
        genericRecordViewModel.addSlides(Collections.singletonList(slide));

        showToastMessage(getString(R.string.story_did_add_new_slide));
        // Sets onSlidesChanged to true, so the observer runs finishEditingSlides with changed
        // slides.
        genericRecordViewModel.getOnSlidesChanged().setValue(true);

        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean canChangeCameraSetting() {
        // This activity always allows camera settings to change.
        return true;
    }

    protected int defaultRecordMode() {
        // Fallback record mode when no mode is saved for the story type. finishEditingSlides
        // switches this mode to VIDEO_OVER_SLIDE when the active slides change.
        return Constant.GenericRecordMode.VIDEO;
    }
}
