package com.ralrovex.saleshoodlib.managers.communication;

/**
 * This inteface defines listeners for upload request to S3
 *
 */
public interface UploadProgressListener {
    void onStartUploading();
    /**
     * uploadDataSize is the cumulative count of bytes so far, and percent is capped at 100.
     */
    void onUploadProgress(long uploadDataSize, int percent);
    void onUploadFailed(String error);
    void onUploadCompleted(Object response);
}
