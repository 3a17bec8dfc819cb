/*
 * Uploads a generic pitch in three ordered steps on the thread that calls run(). First come the
 * slide images of items not in video record mode, then every item's videos from its resume
 * position, then a Submission is created from the upload info. Each S3 transfer reports to the one
 * progressListener that the base run() also notifies. A step that fails stops the rest. The
 * submission request is asynchronous, so createSubmission waits on the shared lockObject until a
 * callback fills mSubmission or errorMessage, and uploadFile succeeds only if a Submission came
 * back.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.GenericPitchVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.UploadSlideTiming;
import com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;
import java.util.List;

public class GenericPitchUploadThread extends CommonUploadThread {
    private static final String LOG_TAG = GenericPitchUploadThread.class.getSimpleName();

    /**
     * Its items collect the slide ids and video asset ids produced during the upload passes.
     */
    private GenericPitchVideoUploadInfo fileUploadInfo;
    private Submission mSubmission = null;

    public GenericPitchUploadThread(GenericPitchVideoUploadInfo uploadingInfo, UploadProgressListener progressListener) {
        fileUploadInfo = uploadingInfo;
        this.progressListener = progressListener;
    }

    /**
     * Declared public here, which widens the protected base method, so a caller can run the upload
     * steps directly without the listener notifications that run() adds.
     */
    @Override
    public boolean uploadFile() {
        List<GenericVideoUploadInfoItem> uploadInfoItemList = fileUploadInfo.getUploadItems();

        // Slides go first; if any slide fails, no video is sent and no submission is created.
        if(!uploadSlideImage(uploadInfoItemList)){
            return false;
        }

        // Upload remaining item video
        if(!uploadVideos(uploadInfoItemList)){
            return false;
        }

        // Create submission detail
        return createSubmission(fileUploadInfo);
    }

    // Upload image file for filling the slide deck
    private boolean uploadSlideImage(List<GenericVideoUploadInfoItem> uploadItemInfoList){
        for(GenericVideoUploadInfoItem item : uploadItemInfoList) {
            // Record mode 1 has no slides to upload
            if(item.getRecordMode() == Constant.GenericRecordMode.VIDEO) continue;

            List<UploadSlideTiming> uploadSlideList = item.getSlideTimings();
            for(UploadSlideTiming slide : uploadSlideList){
                if(slide.needToUpload()){
                    String filePath = slide.getSlideFilePath();
                    Log.f(LOG_TAG, "Upload image file\t" + filePath + "\tlength\t" + FileUtil.getFileLength(filePath) + "byte");
                    S3UploadTool uploadTool = new S3FileUploadTool(new File(slide.getSlideFilePath()), Utils.getMimeType(slide.getSlideFilePath()));
                    // Either a failed transfer or an asset id that is not valid aborts everything.
                    // errorMessage is left untouched on this path, and earlier slides keep their
                    // assigned ids.
                    if (!uploadTool.startMultipartUploadFileWithProgressListener(progressListener) || !uploadTool.hasValidAssetId()) {
                        return false;
                    }

                    // Parses the string asset id into the int id the slide carries.
                    slide.setId(Integer.parseInt(uploadTool.getAssetId()));
                }
            }
        }

        return true;
    }

    private boolean uploadVideos(List<GenericVideoUploadInfoItem> uploadItemInfoList){
        for(GenericVideoUploadInfoItem item : uploadItemInfoList) {
            List<String> recordVideoPaths = item.getRecordVideoPaths();

            // Resumes from the position the item reports. For example, a position of 3 over four
            // paths uploads only index 3 and appends one asset id to the item.
            for (int i = item.continueUploadRecordVideoPos(); i < recordVideoPaths.size(); i++) {
                String videoPath = recordVideoPaths.get(i);
                Log.f(LOG_TAG, "Upload video file\t" + videoPath + "\tlength\t" + FileUtil.getFileLength(videoPath) + "byte");

                S3UploadTool uploadTool = new S3FileUploadTool(new File(videoPath), "video/mp4");
                if (!uploadTool.startMultipartUploadFileWithProgressListener(progressListener) || !uploadTool.hasValidAssetId()) {
                    return false;
                }

                item.addAssetId(Integer.parseInt(uploadTool.getAssetId()));
            }
        }
        return true;
    }



    // Create submission job
    private boolean createSubmission(GenericVideoUploadInfo uploadInfo){
        // Lock instance
        final boolean[] lockKey = new boolean[1];
        lockKey[0] = false;

        // Built after the upload passes, so the ids they wrote onto the items are present when the
        // items are converted to JSON.
        String videoJson = new Gson().toJson(uploadInfo.getUploadJsonItems());

        // Each callback path ends in unLockObject on the same lockKey, which is what lets the wait
        // below return whether the request succeeds or fails.
        AppManager.getInstance().getCommService().createGenericPitchSubmission(uploadInfo.getAssetId(), videoJson, new DataResponseListener<Submission>() {
            @Override
            public void onResponse(Submission rData) {
                mSubmission = rData;

                if(mSubmission != null) {
                    Log.f(LOG_TAG, "Create generic pitch submission successfully" + " - submission_id\t" + mSubmission.getId());
                } else {
                    Log.f(LOG_TAG, "Create generic pitch submission fail");
                    // A null Submission is treated as failure, and this text becomes the message
                    // run sends to onUploadFailed.
                    errorMessage = "Create pitch submission failed";
                }
                Utils.unLockObject(lockObject,lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                Log.f(LOG_TAG, "Create generic pitch submission - data error\t" + error.getErrorMessage());

                errorMessage = error.getErrorMessage();
                Utils.unLockObject(lockObject,lockKey);
            }
        }, UploadThread.UPLOADTHREAD_TAG);

        // Holds the upload thread here until the response or error callback has run, so the result
        // check below sees its outcome.
        Utils.lockObjectAndWait(lockObject,lockKey);

        return getUploadedResult() != null;
    }

    /**
     * Narrows the return type to Submission, so direct callers get the typed result without a
     * cast.
     */
    @Override
    protected Submission getUploadedResult() {
        return mSubmission;
    }
}
