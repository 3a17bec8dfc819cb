/*
 * Tracks one local file being uploaded: its path, progress, status, uploaded length and content
 * type, all set by callers.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.ralrovex.saleshoodlib.utils.FileUtil;

public class ImageUploadInfo {

    private String mFilePath;
    private int mProgress;
    private int mStatus;
    private long mFileUploadLength;
    private String mContentType;

    /**
     * Asks FileUtil for the length on each call instead of storing it; an empty or null path gives
     * 0 without touching the file system.
     */
    public long getTotalFileSize() {
        if(!TextUtils.isEmpty(mFilePath)) {
            return FileUtil.getFileLength(mFilePath);
        }

        return 0;
    }

    /**
     * The content type starts as file_upload until setContentType changes it.
     */
    public ImageUploadInfo(String pFilePath) {
        mFilePath = pFilePath;
        mContentType = "file_upload";
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int pProgress) {
        mProgress = pProgress;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int pStatus) {
        mStatus = pStatus;
    }

    public long getFileUploadLength() {
        return mFileUploadLength;
    }

    public void setFileUploadLength(long pFileUploadLength) {
        mFileUploadLength = pFileUploadLength;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String pContentType) {
        mContentType = pContentType;
    }
}
