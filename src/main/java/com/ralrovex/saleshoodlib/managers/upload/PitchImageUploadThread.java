/*
 * Uploads one image file to S3, then asks the communication service for the image's original URL
 * by its asset id, blocking on lockObject until that lookup answers. The URL stored in imageUrl is
 * the result the base run() hands to onUploadCompleted. A null URL makes uploadFile return false,
 * and run then calls onUploadFailed with errorMessage.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import android.text.TextUtils;
import android.util.Log;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.managers.upload.aws.auth.AWS4SignerForChunkedMultipartUpload;
import com.ralrovex.saleshoodlib.models.ImageUploadInfo;
import com.ralrovex.saleshoodlib.models.PitchThumbnail;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;

// Uploads an image file and then resolves its URL from the returned asset id
public class PitchImageUploadThread extends CommonUploadThread {
    private static final String LOG_TAG = PitchImageUploadThread.class.getSimpleName();

    private ImageUploadInfo imageUploadInfo;

    public static final String PITCH_GET_IMAGE_BY_ASSET_ID = "PITCH_GET_IMAGE_BY_ASSET_ID";

    private String imageUrl = null; // The Image url will be stored in this variable.

    public PitchImageUploadThread(ImageUploadInfo imageUploadInfo, UploadProgressListener progressListener){
        this.imageUploadInfo = imageUploadInfo;
        this.progressListener = progressListener;
    }

    private void setTotalFileUploadLength(){
        // Records the signed chunked length for 64 * 1024 = 65536-byte chunks rather than the raw
        // file size, so progress tracking uses the length after chunk signing.
        long signedContentLength = AWS4SignerForChunkedMultipartUpload.calculateChunkedContentLength(imageUploadInfo.getTotalFileSize(), 64*1024L);
        // Update per file upload length for progress tracking
        imageUploadInfo.setFileUploadLength(signedContentLength);
    }

    @Override
    protected boolean uploadFile() {
        // Update upload length information
        setTotalFileUploadLength();

        // Only files whose MIME type contains "image" are uploaded. So image/png passes, while
        // video/mp4 returns false without any request and leaves errorMessage as it was.
        if( Utils.getMimeType(imageUploadInfo.getFilePath()).contains("image")  && !TextUtils.isEmpty(imageUploadInfo.getFilePath())) {
            // Start upload generic file
            S3UploadTool uploadTool = new S3FileUploadTool(new File(imageUploadInfo.getFilePath()), imageUploadInfo.getContentType());
            // The URL lookup runs only after a successful upload that produced a valid asset id.
            if (uploadTool.startUploadingGenericFileWithProgressListener(progressListener) && uploadTool.hasValidAssetId()) {
                // Get Image Url by assetID
                return getImageUrlByAssetId(uploadTool.getAssetId());
            }
        }

        return false;
    }

    // Get thumbnail image Url from server side based on assetID
    private boolean getImageUrlByAssetId(String assetID) {
        final boolean[] lockKey = new boolean[1];
        lockKey[0] = false;

        // Both callbacks release lockObject through lockKey, so the wait below ends however the
        // lookup answers. Unlike the submission requests, no upload thread tag is passed.
        AppManager.getInstance().getCommService().getThumbnailUrlByAssetId(PITCH_GET_IMAGE_BY_ASSET_ID, assetID, new DataResponseListener<PitchThumbnail>() {
            @Override
            public void onResponse(PitchThumbnail rData) {
                imageUrl = rData.getThumbnailUrl().getOriginal().getUrl();
                Utils.unLockObject(lockObject,lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                // Uses android.util.Log here, not the project Log.f that the other upload threads
                // write with.
                Log.i(LOG_TAG, "Data error: " + error.getErrorMessage());
                errorMessage = error.getErrorMessage();
                Utils.unLockObject(lockObject,lockKey);
            }
        });

        Utils.lockObjectAndWait(lockObject,lockKey);
        // True only when onResponse stored a URL; onError leaves imageUrl null.
        return getUploadedResult() != null;
    }

    @Override
    protected Object getUploadedResult() {
        return imageUrl;
    }
}
