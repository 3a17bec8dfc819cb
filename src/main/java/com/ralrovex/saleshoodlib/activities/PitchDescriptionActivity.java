/*
 * Lets the user edit a pitch's HTML description in a rich-text editor and returns it to the caller
 * once the server accepts the save. The editor is filled from the "Submission" intent extra, and
 * the saved text goes back under that same key. The first edit enables the Done button and marks
 * the text as changed, so leaving with unsaved edits asks whether to discard or keep them. An
 * image picked from the gallery is handed to the upload manager while a modal progress dialog is
 * shown. That dialog follows events on the "CHANNEL_UPLOAD_PITCH_IMAGE" channel and inserts the
 * returned URL into the editor; back does nothing while it is up.
 */
package com.ralrovex.saleshoodlib.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.managers.upload.S3UploadTool;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse;
import com.ralrovex.saleshoodlib.models.ImageUploadInfo;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.custom.HorizontalToolbar;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

public class PitchDescriptionActivity extends BaseActivity implements ChannelEvent.IChannel {
    private RichEditor etDescription;
    private HorizontalToolbar toolbar;
    private Button btnNavSave;
    /**
     * Set just before calling onBackPressed when the screen may really close; while it is false,
     * back goes through the unsaved-changes check instead.
     */
    private boolean forceClose = false;
    /**
     * Becomes true on the first editor text change and is not reset in this class.
     */
    private boolean isChange = false;
    /**
     * True from when the upload dialog appears until the URL arrives or the user cancels;
     * onBackPressed does nothing while it holds.
     */
    private boolean isUploadingDialogShow = false;

    /**
     * Built anew for each upload by showUploadFileProgressDialog; onDispatch skips its view
     * updates while it is still null, before any upload dialog exists.
     */
    private Dialog dialogProgress;
    private ProgressBar progressBarDlgProgress;
    private TextView btnDlgCancel;
    private TextView tvDlgMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pitch_description);

        etDescription = findViewById(R.id.etDescription);

        View rootViewLy = findViewById(R.id.pitchDescriptionRootView);
        toolbar = findViewById(R.id.horizontalToolbar);
        toolbar.setEditor(this, etDescription);

        // Runs after etDescription is bound, because it writes the incoming HTML straight into the
        // editor.
        getDescription();

        // Treats the keyboard as open when the visible frame ends more than 15% of the root height
        // above the bottom. For example, a 2000 px root with a frame bottom at 1400 gives 600 >
        // 300, so the formatting toolbar is shown.
        rootViewLy.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootViewLy.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootViewLy.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;

            if (keypadHeight > screenHeight * 0.15) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        });

        // Subscribes this screen to the upload events that onDispatch handles.
        AppManager.getInstance().getEventManager().putListener(this, "CHANNEL_UPLOAD_PITCH_IMAGE");
    }

    @Override
    protected void setupMenuItems() {
        super.setupMenuItems();

        setupNavRightActionBar(getResources().getString(R.string.general_done_verb), null, null);
        // Index 1 is taken to be the Done action set up just above. The button starts disabled at
        // half opacity until the editor reports a change.
        btnNavSave = (Button) mOptionMenu.getItem(1).getActionView().findViewById(R.id.iconButton);
        btnNavSave.setEnabled(false);
        btnNavSave.setAlpha(0.5f);
        btnNavSave.setOnClickListener(view -> onSave());

        // Any text change enables Done and flags the edit, so back will ask before discarding.
        etDescription.setOnTextChangeListener(text -> {
            isChange = true;
            btnNavSave.setEnabled(true);
            btnNavSave.setAlpha(1.0f);
        });
    }

    // If there was any change, we will notify user.
    private void onBack() {
        // With no edits, forceClose lets the second onBackPressed call reach the default close.
        if (!isChange) {
            forceClose = true;
            onBackPressed();
        } else {
            showDialogConfirm();
        }
    }

    /**
     * Reuses a confirm layout: its update button becomes a red Discard that closes without saving,
     * and its cancel button becomes Keep.
     */
    private void showDialogConfirm() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_update_huddle_event_answer);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(R.string.huddle_question_discard_description_message);
        TextView btnUpdate = (TextView) dialog.findViewById(R.id.btn_update);
        btnUpdate.setTextColor(getResources().getColor(R.color.red));
        btnUpdate.setText(R.string.general_discard);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.general_keep);

        btnUpdate.setOnClickListener(view -> {
            dialog.dismiss();
            forceClose = true;
            onBackPressed();
        });
        // Keep saves instead of only closing the dialog, so the screen finishes once the server
        // accepts the text.
        btnCancel.setOnClickListener(view -> {
            onSave();
            dialog.dismiss();
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        // Layout attributes are applied after show, pinning the dialog full width to the bottom of
        // the screen.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    private void onSave() {
        // Both response callbacks hide this loading state again.
        showLoadingText();

        String htmlString = etDescription.getHtml();
        // When the owner extra is missing (-1), the current user's id is sent as the updater. The
        // pitch id also defaults to -1 and would be sent as "-1".
        String updateUserId = (getPitchUserId() == -1) ? AppManager.getInstance().getUserManager().getUser().getIdInString() : String.valueOf(getPitchUserId());

        AppManager.getInstance().getCommService().putPitchDescription(null, String.valueOf(getPitchId()), updateUserId, htmlString, new DataResponseListener<DescriptionPitchResponse>() {
            @Override
            public void onResponse(final DescriptionPitchResponse response) {
                hideProgress();

                // A null response or null description leaves the screen open with nothing shown.
                if (response != null && response.getDescription() != null) {
                    onSaveSuccess(response.getDescription());
                }
            }

            @Override
            public void onError(NetworkResponseError error, boolean retriable) {
                hideProgress();
                // On failure the screen stays open, so the user can edit and try again.
                Utils.showLongToast(PitchDescriptionActivity.this, error.getErrorMessage());
            }
        });
    }

    /**
     * Returns the server's copy of the HTML, not the editor's, under the same "Submission" key
     * that seeded the editor.
     */
    private void onSaveSuccess(String htmlString) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Submission", htmlString);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an upload dialog is open. Otherwise it closes only once forceClose
        // is set, and any other press goes to onBack.
        if (!isUploadingDialogShow) {
            if (forceClose) {
                super.onBackPressed();
            } else {
                onBack();
            }
        }
    }

    private void getDescription() {
        String htmlString = getIntent().getStringExtra("Submission");
        etDescription.setHtml(htmlString);
    }

    private int getPitchId() {
        return getIntent().getIntExtra("KEY_PITCH_ID", -1);
    }

    private int getPitchUserId() {
        return getIntent().getIntExtra("KEY_PITCH_OWNER_ID", -1);
    }

    /* ---------------------------- Upload image ---------------------------- */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (RESULT_OK != resultCode)
            return;

        if (data.getData() != null && data.getData().getPath() != null) {
            // 2 is the request code of the image picker
            if (requestCode == 2) {
                Uri selectedMediaUri = data.getData();
                String filePath = FileUtil.getRealPathFromURI(this, selectedMediaUri);
                // When the stored orientation marks the image as rotated, the path of the upright
                // copy is uploaded instead of the original.
                if (FileUtil.checkIfFileExists(filePath)) {
                    int orientation = Utils.getImageOrientation(filePath);
                    if (Utils.isOrientationChangedImage(orientation)) {
                        filePath = Utils.rotateOrientationChangedImageToNormal(filePath, orientation);
                    }
                    String contentType = Utils.getFileContentType(selectedMediaUri);
                    uploadImage(filePath, contentType);
                } else {
                    Toast.makeText(this, R.string.text_file_is_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDispatch(final ChannelEvent event) {
        if (event.getChannel().equals("CHANNEL_UPLOAD_PITCH_IMAGE")) {
            // The result is cast to a HashMap: "imageuploadinfo" carries progress and "imageUrl"
            // the final address. Either key may be absent from a given event, so each is checked
            // on its own.
            ImageUploadInfo imageUploadInfo = (ImageUploadInfo) ((HashMap) event.getResult()).get("imageuploadinfo");
            if (imageUploadInfo != null) {
                // Views are touched only inside blocks run on the main thread, after confirming
                // that a dialog exists.
                AppManager.getInstance().runBlockOnMainThread(() -> {
                    if (dialogProgress == null)
                        return;
                    // status 3: upload finished
                    if (imageUploadInfo.getStatus() == Constant.UploadStatus.Uploaded) {
                        // Once uploaded, the bar is filled and Cancel is hidden while the URL is
                        // awaited. Before that, the reported percent drives both the text and the
                        // bar.
                        progressBarDlgProgress.setProgress(100);
                        tvDlgMessage.setText(getResources().getString(R.string.general_spinner_loading));
                        btnDlgCancel.setVisibility(View.INVISIBLE);
                    } else {
                        tvDlgMessage.setText(String.format(getString(R.string.general_uploading_percent_format), imageUploadInfo.getProgress()));
                        progressBarDlgProgress.setProgress(imageUploadInfo.getProgress());
                    }
                });
            }

            final String imageUrl = (String) ((HashMap) event.getResult()).get("imageUrl");
            // A non-empty URL ends the upload: the dialog closes, the toolbar inserts the image
            // into the editor, and back works again.
            if (imageUrl != null && imageUrl.length() > 0) {
                AppManager.getInstance().runBlockOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogProgress == null)
                            return;

                        dialogProgress.dismiss();
                        toolbar.insertImageUrl(imageUrl);
                        isUploadingDialogShow = false;
                    }
                });
            }
        }
    }

    private void uploadImage(String path, String contentType) {
        ImageUploadInfo imageUploadInfo = new ImageUploadInfo(path);
        imageUploadInfo.setContentType(contentType);

        // Queues the upload and then shows the dialog that the upload's channel events update.
        AppManager.getInstance().getUploadManager().uploadImage(imageUploadInfo);
        showUploadFileProgressDialog(imageUploadInfo);
    }

    private void showUploadFileProgressDialog(final ImageUploadInfo imageUploadInfo) {
        isUploadingDialogShow = true;
        dialogProgress = new Dialog(this);
        dialogProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable by touch or back; only Cancel or an arriving URL closes it.
        dialogProgress.setCancelable(false);
        dialogProgress.setContentView(R.layout.dialog_upload_pitch_image_description);

        tvDlgMessage = (TextView) dialogProgress.findViewById(R.id.tv_message);
        progressBarDlgProgress = (ProgressBar) dialogProgress.findViewById(R.id.progress_bar_upload);
        btnDlgCancel = (TextView) dialogProgress.findViewById(R.id.btn_cancel);
        tvDlgMessage.setText(getString(R.string.general_uploading_dot));

        btnDlgCancel.setOnClickListener(v -> {
            // Cancel marks the upload as out of the queue, cancels requests under both tags,
            // closes the dialog and unlocks back.
            imageUploadInfo.setStatus(Constant.UploadStatus.NotInQueue);
            AppManager.getInstance().getCommService().cancelRequests("PITCH_GET_IMAGE_BY_ASSET_ID");
            AppManager.getInstance().getCommService().cancelRequests(S3UploadTool.HUDDLE_FILE_TAG);
            dialogProgress.dismiss();
            isUploadingDialogShow = false;
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogProgress.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        dialogProgress.show();
        dialogProgress.getWindow().setAttributes(lp);
    }

    /* ---------------------------- Tracking ---------------------------- */
    @Override
    public String screenName() {
        // Name this screen reports for tracking.
        return "Description";
    }
}
