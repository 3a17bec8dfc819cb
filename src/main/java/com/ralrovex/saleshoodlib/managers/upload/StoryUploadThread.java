/*
 * Uploads a recorded story's media and then creates the story record. uploadFile first sends every
 * slide image marked for upload and stores each returned asset id on its slide. It then sends each
 * item's recorded videos from that item's resume position, appending their asset ids to the item.
 * Last, it posts the story with the collected items serialized to JSON. Each file is uploaded by
 * its own S3FileUploadTool run, and the first failed file stops the whole upload with false.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.UploadSlideTiming;
import com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;
import java.util.List;

public class StoryUploadThread extends CommonUploadThread {

    private GenericVideoUploadInfo fileUploadInfo;
    /**
     * Null until createStory receives a non-null story; both getUploadedResult and createStory's
     * return value read it.
     */
    private GenericStory mStory = null;
    /**
     * Chooses the post type label in createStory.
     */
    private String recordStoryType = "";

    private static final String LOG_TAG = StoryUploadThread.class.getSimpleName();

    public StoryUploadThread(GenericVideoUploadInfo fileUploadInfo, UploadProgressListener progressListener, String recordStoryType) {
        this.fileUploadInfo = fileUploadInfo;
        this.progressListener = progressListener;
        this.recordStoryType = recordStoryType;
    }

    @Override
    protected boolean uploadFile() {
        // Two passes over the same items: first all slide images across every item, then all
        // videos.
        List<GenericVideoUploadInfoItem> uploadItems = fileUploadInfo.getUploadItems();
        for (GenericVideoUploadInfoItem uploadItem : uploadItems){
            // record mode 1 has no slides to upload
            if (uploadItem.getRecordMode() == Constant.GenericRecordMode.VIDEO){
                continue;
            }
            List<UploadSlideTiming> uploadSlideTimings = uploadItem.getSlideTimings();
            for (UploadSlideTiming uploadSlideTiming : uploadSlideTimings){
                if (uploadSlideTiming.needToUpload()){
                    String filePath = uploadSlideTiming.getSlideFilePath();
                    Log.f(LOG_TAG,"Upload image file\t"+ filePath + "\tlength\t" + FileUtil.getFileLength(filePath) + "byte");
                    // A new tool per file, so each asset id is read back from the instance that
                    // uploaded that file. The MIME type is derived from the slide path.
                    S3UploadTool imageUploadThread = new S3FileUploadTool(new File(uploadSlideTiming.getSlideFilePath()), Utils.getMimeType(uploadSlideTiming.getSlideFilePath()));
                    if (imageUploadThread.startMultipartUploadFileWithProgressListener(progressListener) && imageUploadThread.hasValidAssetId()){
                        // The asset id string is parsed to an int and becomes the slide's id.
                        uploadSlideTiming.setId(Integer.parseInt(imageUploadThread.getAssetId()));
                    } else {
                        return false;
                    }
                }
            }
        }

        for (GenericVideoUploadInfoItem uploadItem : uploadItems){
            List<String> videoFilePaths = uploadItem.getRecordVideoPaths();

            // Starts at continueUploadRecordVideoPos(), so videos before that index are skipped.
            // If the position equals the list size, nothing is uploaded for that item.
            for (int i = uploadItem.continueUploadRecordVideoPos(); i < videoFilePaths.size(); i++){
                String filePath = videoFilePaths.get(i);
                Log.f(LOG_TAG,"Upload video file\t"+ filePath + "\tlength\t" + FileUtil.getFileLength(filePath) + "byte");
                // Videos are always sent as "video/mp4", whatever the file extension is.
                S3UploadTool videoUploadThread = new S3FileUploadTool(new File(filePath), "video/mp4");
                if (videoUploadThread.startMultipartUploadFileWithProgressListener(progressListener) && videoUploadThread.hasValidAssetId()){
                    uploadItem.addAssetId(Integer.parseInt(videoUploadThread.getAssetId()));
                } else {
                    return false;
                }
            }
        }

        return createStory(fileUploadInfo);
    }

    private boolean createStory(GenericVideoUploadInfo uploadInfo){
        boolean[] lockKey = {false};
        // For example, "dealwinmode" matches ignoring case and gives "Deal Win". Any other value,
        // including null, keeps "Personal Story", because equalsIgnoreCase(null) returns false.
        String postType = "Personal Story";
        if ("DealWinMode".equalsIgnoreCase(recordStoryType))
            postType = "Deal Win";
        else if ("EmployeeRecognitionMode".equalsIgnoreCase(recordStoryType))
            postType = "Employee Recognition";

        // The metadata's original image URL is opened as a local File, and the upload items are
        // sent as a Gson JSON string under the fixed tag "STORYUPLOADTHREAD_TAG".
        AppManager.getInstance().getCommService().createStoryRecord(postType, uploadInfo.getMetadata().getName(), new File(uploadInfo.getMetadata().getOriginalImageUrl()),
                new Gson().toJson(uploadInfo.getUploadJsonItems()), new DataResponseListener<GenericStory>() {
            @Override
            public void onResponse(GenericStory genericStory) {
                mStory = genericStory;
                // A successful response that carries no story is treated as a failure and sets the
                // generic upload-failed message.
                if (mStory != null) {
                    Log.f(LOG_TAG, "Create story successfully - story_id\t" + mStory.getId());
                } else {
                    Log.f(LOG_TAG, "Create story fail");
                    errorMessage = AppManager.getInstance().getStringResourceById(R.string.general_upload_failed);
                }
                Utils.unLockObject(lockObject, lockKey);
            }

            @Override
            public void onError(NetworkResponseError e, boolean isCancelled) {
                errorMessage = e.getErrorMessage();
                Log.f(LOG_TAG, "Create story - data error\t" + e.getErrorMessage());
                Utils.unLockObject(lockObject, lockKey);
            }
        }, null, "STORYUPLOADTHREAD_TAG");
        // Blocks until either callback unlocks. The result is then true only if mStory was set to
        // a non-null story.
        Utils.lockObjectAndWait(lockObject, lockKey);
        return (getUploadedResult() != null);
    }

    @Override
    protected Object getUploadedResult() {
        return mStory;
    }
}
