/*
 * Runs pitch recording: it builds a pitch-specific view model from intent extras next to the base
 * class's generic record view model, and places a full-screen preview in the layout. When there is
 * no slide template yet, loadSlides fills it from the intent. When a template arrives, the
 * observer either previews an existing recording (when slide timing exists) or checks the slide
 * folder, downloading slides if needed before the record view is shown. uploadVideo wraps the
 * recording in a GenericPitchVideoUploadInfo, starts a foreground upload and hands that info back
 * to the caller as the activity result.
 */
package com.ralrovex.saleshoodlib.ui.pitch.record;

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
import com.ralrovex.saleshoodlib.models.GenericPitchVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.repo.PitchRepoImpl;
import com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.GenericPitchRecordPreviewManager;
import com.ralrovex.saleshoodlib.views.GenericRecordPreviewView;
import com.ralrovex.shcomponents.utils.SHSize;

import java.util.ArrayList;

public class GenericPitchRecordActivity extends BaseGenericRecordActivity implements
        GenericRecordPreviewView.OnRecordPreviewListener,
        OverlayHelpFragment.OnOverlayHelpListener {

    private OldPitchRecordViewModel pitchRecordViewModel;
    private ActivityGenericPitchRecordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the pitch id and the title extras are required. Without either one the screen
        // closes before its own setup; super.onCreate still runs, as the platform requires.
        if (!getIntent().hasExtra("KEY_PITCH_ID") || !getIntent().hasExtra("KEY_PITCH_TITLE")) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        binding = ActivityGenericPitchRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setScreenTitle(getIntent().getStringExtra("KEY_PITCH_TITLE"));
        initializeRecordView();
        updateSizeInfo();
    }

    @Override
    public void initializeViewModels() {
        // Switching cameras is allowed for every value except CAMERA_NOTALLOW_CHANGE_POSITION; a
        // missing extra reads as 0.
        boolean changeCameraPosition = getIntent().getIntExtra("CAMERA_ALLOW_CHANGE_POSITION_KEY", 0) != Constant.CAMERA_NOTALLOW_CHANGE_POSITION;
        int pitchId = getIntent().getIntExtra("KEY_PITCH_ID", -1);
        String pitchName = getIntent().getStringExtra("KEY_PITCH_TITLE");
        // The factory receives the repo, pitch id, current user id, pitch name and camera flag;
        // this view model is created before the base class sets up its own.
        pitchRecordViewModel = ViewModelProviders.of(this, new ParameterViewModelProviderFactory(new PitchRepoImpl(), pitchId, AppManager.getInstance().getUserManager().getUser().getId(), pitchName, changeCameraPosition)).get(OldPitchRecordViewModel.class);
        super.initializeViewModels();
    }

    private void initializeRecordView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The preview is built from the base record view model's record info and reports its
        // events back to this activity.
        recordView = new GenericPitchRecordPreviewManager(this, genericRecordViewModel.getRecordInfo());
        recordView.setOnRecordListener(this);
        recordView.setLayoutParams(layoutParams);
        binding.recordContainer.addView(recordView);
    }

    /**
     * Sets the preview's height to the screen height and fixes its surface to the full display
     * size; for example, a 1080×2340 display gets a 1080×2340 surface.
     */
    private void updateSizeInfo() {
        DisplayMetrics displayMetrics = AppManager.getInstance().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        SHSize screenSize = new SHSize(screenWidth, screenHeight);
        RelativeLayout.LayoutParams recordViewParams = (RelativeLayout.LayoutParams) recordView.getLayoutParams();
        recordViewParams.height = screenSize.getHeight();
        recordView.setLayoutParams(recordViewParams);
        recordView.setSurfaceFixedSize(new SHSize(displayMetrics.widthPixels, displayMetrics.heightPixels));
    }

    /**
     * @return true when the slide template is loaded from the intent, else the result of the base loading.
     */
    @Override
    protected boolean loadSlides() {
        if (pitchRecordViewModel.getSlideTemplate().getValue() == null) {
            // A missing extra becomes an empty list, so the template load still runs and the
            // method still returns true.
            ArrayList sources = getIntent().getParcelableArrayListExtra("KEY_PITCH_SLIDE_MODULE");
            if (sources == null) {
                sources = new ArrayList<>();
            }
            pitchRecordViewModel.loadSlideTemplate(sources);
            return true;
        } else {
            return super.loadSlides();
        }
    }

    @Override
    protected void startNextRecordVideo() {
        // When no slides exist yet and a template is available, the template's slides are used
        // before the next recording starts.
        if (genericRecordViewModel.getSlides().size() == 0 && pitchRecordViewModel.getHaveSlideTemplate()) {
            genericRecordViewModel.setSlides(pitchRecordViewModel.getSlideTemplate().getValue().getSlides());
        }
        super.startNextRecordVideo();
    }

    @Override
    protected void resetRecordData() {
        super.resetRecordData();
        // If the reset leaves no recorded items, the pitch's record folder is deleted from disk.
        if (recordView.getRecordInfo().getRecordInfoItems().isEmpty()) {
            FileUtil.deleteFileAtPath(pitchRecordViewModel.getPitchRecordFolderStringPath());
        }
    }

    @Override
    public String getRecordFolderPath() {
        return pitchRecordViewModel.getPitchRecordFolderPath();
    }

    @Override
    public String getSlideFolderPath() {
        return pitchRecordViewModel.getPitchRecordSlideFolderPath();
    }

    @Override
    public void uploadVideo() {
        showProgress(getString(R.string.general_uploading_dot));
        User user = AppManager.getInstance().getUserManager().getUser();
        String folderUploadPath = pitchRecordViewModel.getPitchUploadFolderPath();
        GenericPitchVideoUploadInfo videoUploadInfo = new GenericPitchVideoUploadInfo(pitchRecordViewModel.getPitchId(), folderUploadPath);

        // Move record file to upload
        if (pitchRecordViewModel.isNewPitchUpload()) {
            videoUploadInfo.moveResourceToUploadFolder(recordView.getRecordInfo(), user.getId());
        }

        videoUploadInfo.setPitchName(pitchRecordViewModel.getPitchName());

        // The same upload info that starts the foreground upload is returned to the caller as the
        // result, then the screen closes.
        AppManager.getInstance().getUploadManager().uploadInForeground("PitchMode", videoUploadInfo, this);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("KEY_VIDEO_UPLOAD_INFO", videoUploadInfo);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public String recordStoryType() {
        return "PitchMode";
    }

    @Override
    public String screenName() {
        // A missing title gives an empty screen name instead of null.
        if (getIntent().getStringExtra("KEY_PITCH_TITLE") == null) {
            return "";
        }
        return getIntent().getStringExtra("KEY_PITCH_TITLE");
    }

    @Override
    public boolean canChangeCameraSetting() {
        return pitchRecordViewModel.getAllowChangeCameraPosition();
    }

    @Override
    public void observeViewModel(BaseViewModel viewModel) {
        // The base observers are attached to pitchRecordViewModel; the parameter passed in is not
        // used.
        super.observeViewModel(pitchRecordViewModel);
        pitchRecordViewModel.getSlideTemplate().observe(this, slideTemplate -> {
            // A non-null template with slide timing goes straight to preview; without timing the
            // slide files are checked first. A null template shows the record view directly.
            if (slideTemplate != null) {
                if (genericRecordViewModel.getSlideTiming() != null && !genericRecordViewModel.getSlideTiming().isEmpty()) {
                    startPreviewRecordedVideo();
                } else {
                    validatePresentationSlide();
                }
            } else {
                displayGenericRecordView();
            }
        });
        // The record view is shown once the slide download task reports, whatever value it
        // carries.
        pitchRecordViewModel.getOnDownloadPhotoTaskSucceed().observe(this, isSuccess -> displayGenericRecordView());
    }

    private void validatePresentationSlide() {
        // When slides are missing, the folder is emptied before downloading so old and new files
        // do not mix.
        if (!pitchRecordViewModel.checkSlideExist(getSlideFolderPath())) {
            FileUtil.deleteContentInFolder(getSlideFolderPath());
            pitchRecordViewModel.downloadSlides(getSlideFolderPath());
        } else {
            displayGenericRecordView();
        }
    }

    @Override
    protected void deleteVideo() {
        super.deleteVideo();
        // After the base deletion, the cache tied to this pitch's upload folder is cleared.
        pitchRecordViewModel.clearPitchCache(new GenericPitchVideoUploadInfo(pitchRecordViewModel.getPitchId(), pitchRecordViewModel.getPitchUploadFolderPath()));
    }

    @Override
    public void onSaveToDeviceClicked() {
        showSaveBrokenStoryToDeviceConfirmDialog();
    }
}
