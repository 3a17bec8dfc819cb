/*
 * Records a pitch video for a huddle module and uploads it. The module id and pitch title come
 * from intent extras, and with a camera flag they build the view model. After base setup, a pitch
 * preview manager fills the container and is sized to the display. The slide template observer
 * then picks the next screen: a preview when slide timings already exist, a slide check and
 * download when they don't, and the plain record view when there is no template. loadSlides starts
 * the template load, and startNextRecordVideo fills the slide list from the template. uploadVideo
 * hands the result to the upload manager and returns it to the caller.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityGenericPitchRecordBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.SlideTemplate;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.pitchmodule.GenericPitchModuleVideoUploadInfo;
import com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.GenericPitchRecordPreviewManager;
import com.ralrovex.saleshoodlib.views.GenericRecordPreviewView;
import com.ralrovex.shcomponents.utils.SHSize;

public class PitchModuleRecordActivity extends BaseGenericRecordActivity implements GenericRecordPreviewView.OnRecordPreviewListener, OverlayHelpFragment.OnOverlayHelpListener {
    private final static String KEY_HUDDLE_MODULE_ID = "KEY_HUDDLE_MODULE_ID";
    public static final String KEY_PITCH_TITLE = "KEY_PITCH_TITLE";
    /*Private views */
    private ActivityGenericPitchRecordBinding binding;
    /*Private information*/
    private PitchModuleRecordViewModel pitchModuleViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get intent
        final Intent intent = getIntent();
        // Missing either extra ends the activity before the binding is inflated, so nothing below
        // executes. super.onCreate still runs, as the platform requires.
        if (!intent.hasExtra(KEY_HUDDLE_MODULE_ID) || !intent.hasExtra(KEY_PITCH_TITLE)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        binding = ActivityGenericPitchRecordBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);

        setContentView(binding.getRoot());
        setScreenTitle(intent.getStringExtra(KEY_PITCH_TITLE));
        initializeRecordView();
        updateSizeInfo();
    }

    @Override
    public void initializeViewModels() {
        Intent intent = getIntent();
        // -1 and "" are used only if the extras are absent. onCreate then finishes the screen
        // right after the base setup.
        int moduleId = intent.getIntExtra(KEY_HUDDLE_MODULE_ID, -1);
        String pitchName = intent.hasExtra(KEY_PITCH_TITLE) ? intent.getStringExtra(KEY_PITCH_TITLE) : "";
        // An absent extra reads as 0, so changing the camera position is allowed unless the value
        // equals CAMERA_NOTALLOW_CHANGE_POSITION.
        boolean allowChangeCameraPosition = getIntent().getIntExtra("CAMERA_ALLOW_CHANGE_POSITION_KEY", 0) != Constant.CAMERA_NOTALLOW_CHANGE_POSITION;
        // View model
        pitchModuleViewModel = ViewModelProviders.of(this, new ParameterViewModelProviderFactory(moduleId, pitchName, allowChangeCameraPosition)).get(PitchModuleRecordViewModel.class);
        super.initializeViewModels();
    }

    @Override
    public void observeViewModel(BaseViewModel baseViewModel) {
        // The argument is ignored: the base observers always bind to the pitch view model created
        // in initializeViewModels.
        super.observeViewModel(pitchModuleViewModel);
        pitchModuleViewModel.getSlideTemplate().observe(this, slideTemplate -> {
            if (slideTemplate != null) {
                //Check recorded slide
                if (genericRecordViewModel.getSlideTiming() != null && !genericRecordViewModel.getSlideTiming().isEmpty()) {
                    // Recording
                    startPreviewRecordedVideo();
                }else {
                    validatePresentationSlide();
                }

            } else {
                // General record view
                displayGenericRecordView();
            }
        });

        // A successful photo download task leads to the same record view that
        // validatePresentationSlide shows when the slides are already on disk.
        pitchModuleViewModel.getOnDownloadPhotoTaskSucceed().observe(this, v -> displayGenericRecordView());
    }

    private void initializeRecordView() {
        ViewGroup.LayoutParams layoutViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Reads genericRecordViewModel, so this must run after super.onCreate. This method must
        // also run before updateSizeInfo, whose cast relies on the RelativeLayout params set here.
        recordView = new GenericPitchRecordPreviewManager(this, genericRecordViewModel.getRecordInfo());
        recordView.setOnRecordListener(this);
        recordView.setLayoutParams(layoutViewParam);
        binding.recordContainer.addView(recordView);
    }

    /**
     * Gives the record view the full display height and fixes its surface to the display size. For
     * a 1080x2340 display, the height becomes 2340 and the surface 1080x2340, while the width
     * stays MATCH_PARENT.
     */
    private void updateSizeInfo() {
        DisplayMetrics displayMetrics = AppManager.getInstance().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        SHSize desireSize = new SHSize(displayWidth, displayHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
        layoutParams.height = desireSize.getHeight();
        recordView.setLayoutParams(layoutParams);
        recordView.setSurfaceFixedSize(new SHSize(displayMetrics.widthPixels, displayMetrics.heightPixels));
    }

    @Override
    protected boolean loadSlides() {
        // With no template yet, it only starts the load and reports true. The template observer in
        // observeViewModel then carries on, so the base slide loading runs only once a template is
        // present.
        if (pitchModuleViewModel.getSlideTemplate().getValue() == null) {
            pitchModuleViewModel.loadSlideTemplate();
            return true;
        } else {
            return super.loadSlides();
        }
    }

    @Override
    protected void startNextRecordVideo() {
        // Copies the template's slides only when the base list is empty and a template exists, so
        // slides that are already set are never overwritten.
        if (genericRecordViewModel.getSlides().size() == 0 && pitchModuleViewModel.getHaveSlideTemplate()) {
            SlideTemplate slideTemplate = pitchModuleViewModel.getSlideTemplate().getValue();
            genericRecordViewModel.setSlides(slideTemplate.getSlides());
        }
        super.startNextRecordVideo();
    }

    @Override
    protected void startPreviewRecordedVideo() {
        // Switches the record info out of recording mode and restores any cached metadata before
        // the UI is redrawn, so the preview shows the earlier recording's data.
        recordView.getRecordInfo().updateRecordingState(false);
        if (genericRecordViewModel.getCachedMetadata() != null) {
            recordView.getRecordInfo().setMetadata(genericRecordViewModel.getCachedMetadata());
        }
        recordView.updateUIByRecordState();
    }

    @Override
    protected void resetRecordData() {
        // No record view exists when onCreate finished early for missing extras.
        if (recordView == null) return;
        super.resetRecordData();
        // Once the base reset leaves no recorded items, the whole pitch record folder is deleted
        // so no stale files remain.
        if (recordView.getRecordInfo().getRecordInfoItems().isEmpty()) {
            FileUtil.deleteFileAtPath(pitchModuleViewModel.getPitchRecordFolderStringPath());
        }
    }

    @Override
    public String getRecordFolderPath() {
        return pitchModuleViewModel.getPitchRecordFolderPath();
    }

    @Override
    public String getSlideFolderPath() {
        return pitchModuleViewModel.getPitchRecordSlideFolderPath();
    }

    @Override
    public void uploadVideo() {
        showProgress(getString(R.string.general_uploading_dot));
        // GET USER ID
        User user = AppManager.getInstance().getUserManager().getUser();
        String pitchUploadFolder = pitchModuleViewModel.getPitchUploadFolderPath();
        GenericPitchModuleVideoUploadInfo recordInfo = new GenericPitchModuleVideoUploadInfo(pitchModuleViewModel.getModuleId(), pitchUploadFolder);
        // Recorded resources are moved into the upload folder, under the user's id, only for a new
        // pitch upload. Otherwise the folder is used as it already is.
        if (pitchModuleViewModel.isNewPitchUpload()) {
            recordInfo.moveResourceToUploadFolder(recordView.getRecordInfo(), user.getId());
        }

        recordInfo.setPitchName(pitchModuleViewModel.getPitchName());

        // Upload
        AppManager.getInstance().getUploadManager().uploadInForeground("PitchModule", recordInfo, this);
        // The same upload info goes back to the caller under KEY_VIDEO_UPLOAD_INFO with RESULT_OK.
        // The screen closes while the foreground upload continues.
        Intent intent = new Intent();
        intent.putExtra("KEY_VIDEO_UPLOAD_INFO", recordInfo);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String screenName() {
        return getIntent().getStringExtra(KEY_PITCH_TITLE) == null
                ? "" :
                getIntent().getStringExtra(KEY_PITCH_TITLE);
    }

    @Override
    public String recordStoryType() {
        return "PitchMode";
    }

    @Override
    public boolean canChangeCameraSetting() {
        return pitchModuleViewModel.getAllowChangeCameraPosition();
    }

    private void validatePresentationSlide() {
        // Validate presentation slides
        if (!pitchModuleViewModel.checkSlideExist(getSlideFolderPath())) {
            FileUtil.deleteContentInFolder(getSlideFolderPath());
            pitchModuleViewModel.downloadSlides(getSlideFolderPath());
        } else {
            displayGenericRecordView();
        }
    }

    @Override
    protected void deleteVideo() {
        super.deleteVideo();
        // After the base deletion, cached pitch data is cleared through a new upload info built
        // from the same module id and upload folder that uploadVideo uses.
        pitchModuleViewModel.clearPitchCache(new GenericPitchModuleVideoUploadInfo(pitchModuleViewModel.getModuleId(), pitchModuleViewModel.getPitchUploadFolderPath()));
    }

    @Override
    public void onDestroy() {
        // Cancels a progress dialog that is still open, such as the one uploadVideo shows, before
        // the base teardown runs.
        if (mProgressBar != null) {
            mProgressBar.cancel();
        }
        super.onDestroy();
    }
}
