/*
 * Runs one pitch module upload on the thread that calls run(). uploadFile first sends each slide
 * image that still needs uploading, then each item's recorded videos starting from the item's
 * resume position, and finally asks the communication service to create a
 * HuddleEventPitchSubmission from the upload info. Every S3 upload gets the shared
 * progressListener, so progress from all files reaches the same listener that the base run()
 * notifies on start, failure and completion. The steps stop at the first failure. The submission
 * request blocks this thread on lockObject until one of its callbacks releases it, and the
 * submission stored in mSubmission is what getUploadedResult returns.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.UploadSlideTiming;
import com.ralrovex.saleshoodlib.models.pitchmodule.GenericPitchModuleVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;
import com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;
import java.util.List;

public class GenericPitchModuleUploadThread extends CommonUploadThread {
    private static final String LOG_TAG = GenericPitchModuleUploadThread.class.getSimpleName();

    /**
     * Supplies the upload items, and the upload passes write slide ids and video asset ids back
     * into those items.
     */
    private GenericPitchModuleVideoUploadInfo fileUploadInfo;
    /**
     * Stays null until the submission callback gets a response; while it is null, createSubmission
     * and so uploadFile report failure.
     */
    private HuddleEventPitchSubmission mSubmission = null;

    public GenericPitchModuleUploadThread(GenericPitchModuleVideoUploadInfo uploadingInfo, UploadProgressListener progressListener){
        this.fileUploadInfo = uploadingInfo;
        this.progressListener = progressListener;
    }

    @Override
    protected boolean uploadFile() {
        // Both passes walk this same list, so an item in video record mode is skipped for slides
        // but still has its videos uploaded.
        List<GenericVideoUploadInfoItem> uploadInfoItemList = fileUploadInfo.getUploadItems();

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
                // A slide that does not need uploading keeps its existing id and sends no request.
                if(slide.needToUpload()){
                    String filePath = slide.getSlideFilePath();
                    Log.f(LOG_TAG, "Upload image file\t" + filePath + "\tlength\t" + FileUtil.getFileLength(filePath) + "byte");
                    S3UploadTool uploadTool = new S3FileUploadTool(new File(slide.getSlideFilePath()), Utils.getMimeType(slide.getSlideFilePath()));
                    // A failed transfer or an invalid asset id ends the whole upload. Slides
                    // uploaded before it keep the ids set on them, and errorMessage is not changed
                    // on this path, so run reports whatever value it already holds.
                    if (!uploadTool.startMultipartUploadFileWithProgressListener(progressListener) || !uploadTool.hasValidAssetId()) {
                        return false;
                    }

                    // The asset id comes back as a string and is stored on the slide as an int.
                    slide.setId(Integer.parseInt(uploadTool.getAssetId()));
                }
            }
        }

        return true;
    }

    private boolean uploadVideos(List<GenericVideoUploadInfoItem> uploadItemInfoList){
        for(GenericVideoUploadInfoItem item : uploadItemInfoList) {
            List<String> recordVideoPaths = item.getRecordVideoPaths();

            // Starts at the item's resume position rather than zero. With five paths and a
            // position of 2, only indices 2, 3 and 4 are uploaded, and three asset ids are
            // appended in that order.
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

        // Serialized only after both passes, so the slide ids and asset ids they recorded on the
        // items are already set when the items are turned into JSON.
        String videoJson = new Gson().toJson(uploadInfo.getUploadJsonItems());

        // Both callbacks call unLockObject with the same lockKey, so the wait below ends on
        // success, on a null response and on error.
        AppManager.getInstance().getCommService().createGenericPitchModuleSubmission(uploadInfo.getAssetId(), videoJson, new DataResponseListener<HuddleEventPitchSubmission>() {
            @Override
            public void onResponse(HuddleEventPitchSubmission rData) {
                mSubmission = rData;

                if(mSubmission != null) {
                    Log.f(LOG_TAG, "Create generic pitch module submission successfully" + " - submission_id\t" + mSubmission.getId());
                } else {
                    Log.f(LOG_TAG, "Create generic pitch module submission fail");
                    // A null response counts as failure, and this message is what run passes to
                    // onUploadFailed.
                    errorMessage = "Create pitch module submission failed";
                }
                Utils.unLockObject(lockObject,lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                errorMessage = error.getErrorMessage();
                Log.f(LOG_TAG, "Create generic pitch module submission - data error\t" + error.getErrorMessage());
                Utils.unLockObject(lockObject,lockKey);
            }
        }, UploadThread.UPLOADTHREAD_TAG);

        // Blocks this upload thread until a callback releases lockObject, so mSubmission is read
        // only after the response has been handled.
        Utils.lockObjectAndWait(lockObject,lockKey);

        return getUploadedResult() != null;
    }

    @Override
    protected Object getUploadedResult() {
        return mSubmission;
    }

}
