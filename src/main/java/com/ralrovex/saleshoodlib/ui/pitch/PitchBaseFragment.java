/*
 * Base class for the tab fragments shown inside a PitchDetailFragment, taking the pitch, its view
 * model and the video upload info from that parent fragment instead of loading them itself.
 * Subclasses implement displayPitchInfo, which runs on every onStart and again whenever an
 * EventBus GenericPitchDetailEvent asks for tab content to be shown. The fragment is registered
 * with EventBus only between onResume and onPause. It also offers a routine that zips the pitch
 * upload folder into a timestamped archive and copies it into the Downloads folder.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.eventBus.GenericPitchDetailEvent;
import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask;
import com.ralrovex.saleshoodlib.utils.file.FileOperations;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PitchBaseFragment extends BaseFragment {

    /**
     * Read through the host's view model on each call, so the result can be null until the pitch
     * has loaded; subclasses check for that before drawing.
     */
    public Pitch getPitch() {
        return viewModel().getPitch();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not only the first, so displayPitchInfo has to be safe to call
        // repeatedly.
        displayPitchInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events are delivered only while the fragment
        // is resumed and registration is never doubled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public String screenName() {
        return "Settings";
    }

    public PitchDetailFragment getHostFragment() {
        // The cast assumes the parent is a PitchDetailFragment; any other parent throws
        // ClassCastException, and with no parent every helper below fails on null.
        return (PitchDetailFragment) getParentFragment();
    }

    public abstract void displayPitchInfo();

    @Subscribe
    public void onEvent(GenericPitchDetailEvent event) {
        // Other kinds of detail events are ignored here.
        if (event.isDisplayTabContentViewEvent()) {
            displayPitchInfo();
        }
    }

    protected VideoUploadInfo getVideoUploadInfo() {
        return getHostFragment().getVideoUploadInfo();
    }

    protected PitchDetailViewModel viewModel() {
        return getHostFragment().viewModel();
    }

    protected int getPitchId() {
        return getPitch().getId();
    }

    /**
     * Empty by default; subclasses override it to react to upload progress.
     */
    public void updateUploadStatusWithUploadInfo(VideoUploadInfo videoUploadInfo) {
    }

    /**
     * Shows a spinner, builds the archive path, zips the upload folder off the main thread, then
     * copies the archive to Downloads and deletes the temporary copy.
     */
    protected void saveRecordCompositionsAsCompressPackageToDownloadFolder() {
        showProgressDialog(getString(R.string.general_spinner_saving));
        // Taken now: the save goes on after the user leaves the screen, when the fragment has none.
        Activity activity = requireActivity();

        User currentUser = AppManager.getInstance().getUserManager().getUser();
        final String uploadPitchVideoFilePath = viewModel().getPitchUploadFolderPath();
        final String formattedDate = DateFormatFactory.getInstance().getSavingVideoDateTimeFormat().format(System.currentTimeMillis());
        // Example: with storage path /s, pitch name "My Pitch", pitch id 12, user id 34 and date
        // D, this gives "/s/My Pitch_12_34_D", and the next line turns it into
        // "/s/My_Pitch_12_34_D". The replace also affects spaces in the storage path.
        final String currentDestVideo = String.format("%s/%s_%d_%d_%s", FileUtil.getStoragePath(""), viewModel().pitchName(), getPitch().getId(), currentUser.getId(), formattedDate);
        final String currentDestVideoWithNoSpace = currentDestVideo.replace(" ", "_");

        Log.f(getLogTag(), "Prepare to save record composition compression to download folder - pitch submission\t" + currentDestVideoWithNoSpace);

        // The task is given the source folder first and the destination base path second; on
        // success the archive is read back at that base path plus ".zip".
        new ZipFileAsyncTask(new ZipFileAsyncTask.ZipFileListener() {
            @Override
            public void onCompleted() {

                // This runs on the IO dispatcher in GlobalScope, not tied to the fragment's
                // lifecycle (the user is told on the main thread, if the screen is still there).
                BuildersKt.launch(GlobalScope.INSTANCE
                        , Dispatchers.getIO()
                        , CoroutineStart.DEFAULT
                        , (coroutineScope, continuation) -> {
                            // This call is a Kotlin suspend function, so the coroutine's
                            // continuation is passed straight through. The application context
                            // keeps the copy independent of the activity.
                            FileOperations.Companion.saveFileToDownloadsFolder(activity.getApplicationContext()
                                    , new File(currentDestVideoWithNoSpace + ".zip")
                                    , continuation);
                            Log.f(getLogTag(), "Save record composition compression to download folder - pitch submission\t" + currentDestVideoWithNoSpace);
                            activity.runOnUiThread(() -> {
                                // Skips the UI work if the fragment has been detached in the
                                // meantime, because getString and the dialog helpers need an
                                // attached fragment.
                                if (!isAdded()) return;
                                hideProgressDialog();
                                showLongToastMessage(String.format(getString(R.string.text_save_compress_package_to_download_format)
                                        , getString(R.string.general_itemtype_certification)));
                            });
                            // Runs on the IO thread whether or not the screen is still shown, so
                            // the temporary archive is removed in either case.
                            FileUtil.deleteFileAtPath(currentDestVideoWithNoSpace + ".zip");
                            return null;
                        });

            }

            @Override
            public void onFailure() {
                if (isAdded()) hideProgressDialog();
                FileUtil.deleteFileAtPath(currentDestVideoWithNoSpace);
            }
        }).execute(uploadPitchVideoFilePath, currentDestVideoWithNoSpace);


    }

    /**
     * Subclasses override this to tag their log lines; the default tag is empty.
     */
    protected String getLogTag() {
        return "";
    }
}
