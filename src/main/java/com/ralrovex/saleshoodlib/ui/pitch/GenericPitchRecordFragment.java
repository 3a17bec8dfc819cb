/*
 * Shows where the current user's recording for a pitch stands and moves between the record screen
 * and the uploading, failed-upload and submitted views. Each pitch load that has a submission for
 * the user calls displayPitchInfo. That call either runs a one-shot action queued by the last
 * record-screen result or calls navigateTo, which picks a view from the upload state, the local
 * video folders and whether the pitch is uploaded. The record screen and the description editor
 * both return through onActivityResult, which stores upload info on the host fragment or queues
 * the next display step. The description, the thumbnail and upload progress reach the views
 * through view-model observers and updateUploadStatusWithUploadInfo.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.PitchDescriptionActivity;
import com.ralrovex.saleshoodlib.databinding.FragmentGenericPitchRecordBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.DialogButtonInfo;
import com.ralrovex.saleshoodlib.models.GenericPitchVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.ui.pitch.record.GenericPitchRecordActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GenericPitchRecordFragment extends PitchBaseFragment {

    private static final String LOG_TAG = GenericPitchRecordFragment.class.getSimpleName();

    /**
     * Separates the description editor's result from the record screen's result in
     * onActivityResult.
     */
    private static final int DESCRIPTION_REQUEST_CODE = 4;

    private FragmentGenericPitchRecordBinding binding;
    /**
     * One-shot action set when the record screen returns without upload info; displayPitchInfo
     * runs it in place of navigateTo on the next pitch load, then clears it.
     */
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGenericPitchRecordBinding.inflate(inflater,container,false);

        binding.tvProcessing.setTextColor(SettingManager.getInstance().getSecondaryTextColor());

        binding.tvPitchTitle.setTextColor(SettingManager.getInstance().getTextColor());
        binding.tvPitchStatus.setTextColor(SettingManager.getInstance().getSecondaryTextColor());

        // Retry and rerecord both act on the upload info held by the host fragment, so they depend
        // on onActivityResult having stored it.
        binding.llRetryUpload.setOnClickListener(view -> doRetryUpload());
        binding.llSaveVideoToDevice.setOnClickListener(view -> saveRecordCompositionsAsCompressPackageToDownloadFolder());
        binding.llRerecordButton.setOnClickListener(view -> showRerecordConfirmationDialog());

        binding.tvDescriptionTitle.setTextColor(SettingManager.getInstance().getTextColor());

        binding.etDescription.setEditorFontSize(getResources().getInteger(R.integer.text_size_web_view));

        binding.etDescription.setPadding(0, 4, 0, 8);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel(viewModel());
    }

    @Override
    public void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);

        // Reacts only when the loaded pitch already holds a submission for this user; otherwise
        // nothing on screen changes here.
        viewModel().getOnPitchLoaded().observe(getViewLifecycleOwner(), pitch -> {
            if (pitch != null && pitch.getSubmission(viewModel().getUserId()) != null) {
                displayPitchInfo();
            }
        });

        // The submission arrives after displaySubmissionInfo requests it by id; the thumbnail then
        // replaces the processing text.
        viewModel().getOnSubmissionLoaded().observe(getViewLifecycleOwner(), submission -> {
            if (submission != null) {
                displayPitchSubmissionThumbnail(submission.getSubmissionImage());
            }
        });

        viewModel().getOnDescriptionLoaded().observe(getViewLifecycleOwner(), descriptionPitchResponse -> {
            if (descriptionPitchResponse != null) {
                // The placeholder appears only when the description is editable, and a null
                // description leaves the editor's current content as it is.
                binding.etDescription.setPlaceholder(descriptionPitchResponse.isCanEdit() ?
                        getString(R.string.huddle_placeholder_write_description) : "");
                if (descriptionPitchResponse.getDescription() != null) {
                    setDescription(descriptionPitchResponse.getDescription());
                }
                setOnClickEventOfDescription(descriptionPitchResponse.isCanEdit());
                // The edit icon needs both edit rights and a submission that is not new.
                binding.ivEditDescription.setVisibility(descriptionPitchResponse.isCanEdit() && !viewModel().isNewSubmission()? View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    private void showRerecordConfirmationDialog() {
        // Two buttons: only rerecord carries an action, while cancel passes a null action and just
        // closes.
        LayoutFactory.showVerticalOptionConfirmDialog(
                getContext(),
                getRerecordDialogTitle(),
                createRerecordDialogButton()
        );
    }

    private String getRerecordDialogTitle() {
        return getString(R.string.recorder_alert_pitch_rerecord_warning_message);
    }

    private List<DialogButtonInfo> createRerecordDialogButton() {
        List<DialogButtonInfo> dialogButtonInfoList = new ArrayList<>();
        dialogButtonInfoList.add(new DialogButtonInfo(getContext(), R.string.recorder_rerecord, R.color.red, () -> doRerecord()));
        dialogButtonInfoList.add(new DialogButtonInfo(getContext(), R.string.general_cancel, R.color.home_video_percentage_color, null));
        return dialogButtonInfoList;
    }

    private void doRerecord() {
        // After a failed upload the cached recording and the host's upload info are kept; in every
        // other case they are cleared before the record screen opens.
        if (!didFailedUpload()) {
            clearPitchCache();
        }
        openRecordScreen();
    }

    private void clearPitchCache() {
        // Does nothing when the host holds no upload info; otherwise it clears the cache through
        // the view model and then drops the host's reference.
        if (getHostFragment().getVideoUploadInfo() == null) {
            return;
        }
        viewModel().clearPitchCache(getHostFragment().getVideoUploadInfo());
        getHostFragment().setVideoUploadInfo(null);
    }

    private void openRecordScreen() {
        Intent intent = new Intent(getContext(), GenericPitchRecordActivity.class);
        intent.putExtra("KEY_PITCH_ID", getPitch().getId());
        intent.putExtra("KEY_PITCH_TITLE", getPitch().getName());

        // The raw ArrayList cast picks the Serializable putExtra overload, so the slide list must
        // be an ArrayList at runtime.
        intent.putExtra("KEY_PITCH_SLIDE_MODULE", (ArrayList) getPitch().getPresentationSlides());
        // The result comes back to onActivityResult under this request code.
        startActivityForResult(intent, Constant.PITCH_RECORD_FRAGMENT_TO_RECORD_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Order matters: an upload in progress wins over everything else. With no video in either
     * folder, an uploaded pitch shows its submitted info and an unuploaded pitch opens the
     * recorder. With a video present, a failed upload shows the title and status, and otherwise
     * the recorder opens again.
     */
    private void navigateTo() {
        if(isUploadingVideo()) {
            displayUploadingInfo();
            return;
        }
        if (!haveVideoInUploadFolder() && !haveVideoInRecordFolder()) {
            if (didSubmitSubmission()) {
                displayUploadedInfo();
            } else {
                openRecordScreen();
            }
        } else {
            if (didFailedUpload()) {
                displayPitchTitle();
                updateUploadStatusWithUploadInfo(getVideoUploadInfo());
            } else {
                openRecordScreen();
            }
        }
    }

    private boolean didFailedUpload() {
        // All three must hold: upload info exists, its state is failed or not queued, and the view
        // model reports a past failure.
        return getVideoUploadInfo() != null &&
                (getVideoUploadInfo().isUploadFailed() || getVideoUploadInfo().isNotInQueue())
                && viewModel().didFailedUploadInThePast();
    }

    private boolean didSubmitSubmission() {
        return getPitch().isUploaded();
    }

    private boolean isUploadingVideo() {
        return viewModel().isUploading();
    }

    private boolean haveVideoInRecordFolder() {
        return FileUtil.checkIfFileExists(viewModel().getPitchRecordFolderStringPath());
    }

    private boolean haveVideoInUploadFolder() {
        return FileUtil.checkIfFileExists(viewModel().getPitchUploadFolderStringPath());
    }

    private void displayUploadedInfo() {
        binding.svContainer.setVisibility(View.VISIBLE);
        binding.tvPitchTitle.setText(getPitch().getName());

        displaySubmissionInfo();
        binding.llRerecordButton.setVisibility(View.VISIBLE);
        getPitchDescription();
    }

    private void displaySubmissionInfo() {
        // Looks up the submission by the signed-in user's id; when there is none, the status date
        // and the thumbnail request are both skipped.
        Submission submission = getPitch().getSubmission(
                AppManager.getInstance().getUserManager().getUser().getId() );
        if (submission != null) {
            binding.tvPitchStatus.setText(
                    DateTimeUtils.Companion.dateFormatAt(requireContext(),
                            submission.getSubmittedDate(),
                            AppManager.currentLocale(requireContext())));

            viewModel().getSubmission(submission.getId());
        }
    }

    private void displayUploadingInfo() {
        binding.svContainer.setVisibility(View.VISIBLE);
        binding.tvPitchTitle.setText(getPitch().getName());
        binding.tvPitchStatus.setVisibility(View.VISIBLE);
        binding.tvPitchStatus.setText(getString(R.string.general_uploading_dot));

        // Also hides the rerecord button, which the next line hides again.
        hideFailedUploadView();

        displayProcessingText();

        binding.llRerecordButton.setVisibility(View.GONE);

        getPitchDescription();
    }

    private void getPitchDescription() {
        // An unuploaded pitch first gets a blank submission created through the view model before
        // its description loads; an uploaded one loads the description directly.
        showProgress();
        if(!getPitch().isUploaded()) {
            viewModel().createBlankSubmissionThenLoadDescription();
        } else {
            viewModel().getDescription();
        }
    }

    private void setOnClickEventOfDescription(boolean canEdit) {
        // Returning true consumes every touch, so the editor never handles touches itself and only
        // acts as a tap target.
        binding.etDescription.setOnTouchListener(new View.OnTouchListener() {

            // Milliseconds between down and up: a press from 1000 to 1250 opens the editor when
            // editing is allowed, while a press from 1000 to 1600 does nothing.
            private static final int MAX_CLICK_DURATION = 400;
            private long startClickTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A short press is treated as a click that opens the description editor
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if(clickDuration < MAX_CLICK_DURATION && canEdit) {
                            openPitchDescription();
                        }
                    }
                }

                return true;
            }
        });
    }

    private void setDescription(String description) {
        binding.etDescription.setHtml(description);
        // Scrolls the container back to the top after new HTML is set.
        binding.svContainer.fullScroll(ScrollView.FOCUS_UP);
    }

    private void openPitchDescription() {
        Intent intent = new Intent(getContext(), PitchDescriptionActivity.class);
        // Sends the current HTML under "Submission"; the edited text comes back under the same
        // key.
        intent.putExtra("Submission", binding.etDescription.getHtml());
        intent.putExtra("KEY_PITCH_ID", getPitch().getId());
        startActivityForResult(intent, DESCRIPTION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (DESCRIPTION_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                setDescription(data.getStringExtra("Submission"));
            }

        } else if (Constant.PITCH_RECORD_FRAGMENT_TO_RECORD_ACTIVITY_REQUEST_CODE == requestCode) {
            // Upload info is stored on the host so that retry, rerecord and failure checks can
            // reach it, and the view then switches to uploading.
            if (Activity.RESULT_OK == resultCode && data.hasExtra("KEY_VIDEO_UPLOAD_INFO")) {

                GenericPitchVideoUploadInfo genericPitchVideoUploadInfo = data.getParcelableExtra("KEY_VIDEO_UPLOAD_INFO");
                getHostFragment().setVideoUploadInfo(genericPitchVideoUploadInfo);

                displayUploadingInfo();
            } else {
                // On cancel or no info the step is queued and not run at once; it runs on the next
                // displayPitchInfo. A pitch without a submission sends the host to its prepare
                // tab, and a submitted pitch shows its uploaded info.
                if (!didSubmitSubmission()) {
                    mRunnable = ()-> {
                        getHostFragment().showPrepareTab();
                    };
                } else {
                    mRunnable = ()-> {
                        displayUploadedInfo();
                    };
                }
            }
        } else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void displayPitchInfo() {
        if (mRunnable != null) {
            mRunnable.run();
            mRunnable = null;
        } else {
            navigateTo();
        }
    }

    /**
     * Hides the rerecord and failure controls and shows the upload's progress text in the status
     * line.
     */
    private void displayUploadingProgress(VideoUploadInfo videoUploadInfo) {
        if (binding.llRerecordButton != null || binding.tvPitchStatus != null) {
            binding.llRerecordButton.setVisibility(View.GONE);
            hideFailedUploadView();

            binding.tvPitchStatus.setVisibility(View.VISIBLE);
            binding.tvPitchStatus.setText(
                    videoUploadInfo.getProgressStatus());
        }
    }

    @Override
    public void updateUploadStatusWithUploadInfo(VideoUploadInfo videoUploadInfo) {
        // Null or finished info shows the uploaded state and reloads the description. Uploading
        // info shows progress, and failed or unqueued info hides the status and shows retry and
        // save. Any other state leaves the view unchanged.
        if (videoUploadInfo != null && !videoUploadInfo.isUploaded()) {
            if (videoUploadInfo.isUploading()) {
                displayUploadingProgress(videoUploadInfo);
            } else if (videoUploadInfo.isUploadFailed() || videoUploadInfo.isNotInQueue()) {
                binding.tvPitchStatus.setVisibility(View.GONE);
                showFailedUploadView();
            }
        } else {
            displayVideoUploadedUI();
            viewModel().getDescription();
        }
    }

    private void displayVideoUploadedUI() {
        binding.llRerecordButton.setVisibility(View.VISIBLE);

        // The submission date is shown only when the view model holds an uploaded submission; the
        // rerecord button is shown either way.
        Submission submission = viewModel().getUploadedSubmission();
        if (submission != null) {
            binding.tvPitchStatus.setVisibility(View.VISIBLE);
            binding.tvPitchStatus.setText(
                    DateTimeUtils.Companion.dateFormatAt(requireContext(),
                            submission.getSubmittedDate(),
                            AppManager.currentLocale(requireContext())));
        }
    }

    private void displayProcessingText() {
        // INVISIBLE keeps the image's space in the layout while the processing text takes its
        // place.
        binding.ivPitchImage.setVisibility(View.INVISIBLE);
        binding.tvProcessing.setVisibility(View.VISIBLE);
    }

    private void displayPitchSubmissionThumbnail(String thumbnailUrl) {
        binding.tvProcessing.setVisibility(View.GONE);
        binding.ivPitchImage.setVisibility(View.VISIBLE);
        ImageLoader.with(getContext())
                .load(thumbnailUrl)
                .into(binding.ivPitchImage);

    }

    private void showFailedUploadView() {
        binding.svContainer.setVisibility(View.VISIBLE);
        // The processing text stays visible beside the failure controls, since only a loaded
        // thumbnail hides it.
        binding.tvProcessing.setVisibility(View.VISIBLE);
        binding.tvUploadFailStatus.setVisibility(View.VISIBLE);

        binding.llRetryUpload.setVisibility(View.VISIBLE);
        binding.llSaveVideoToDevice.setVisibility(View.VISIBLE);
    }

    private void hideFailedUploadView() {
        binding.tvUploadFailStatus.setVisibility(View.GONE);

        binding.llRetryUpload.setVisibility(View.GONE);
        binding.llSaveVideoToDevice.setVisibility(View.GONE);
        binding.llRerecordButton.setVisibility(View.GONE);
    }

    private void doRetryUpload() {
        // Without upload info there is nothing to retry; otherwise the upload restarts in the
        // foreground under the "PitchMode" tag and the view switches to uploading.
        if (getHostFragment().getVideoUploadInfo() == null) {
            return;
        }
        AppManager.getInstance().getUploadManager().uploadInForeground(
                "PitchMode",
                getHostFragment().getVideoUploadInfo(),
                getActivity());
        displayUploadingInfo();
    }

    private void displayPitchTitle() {
        binding.tvPitchTitle.setText(getPitch().getName());
        binding.tvPitchTitle.setVisibility(View.VISIBLE);
    }
}
