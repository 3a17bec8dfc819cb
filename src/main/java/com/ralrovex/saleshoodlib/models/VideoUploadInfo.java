/*
 * Holds the state of one video upload: its folder, the file being uploaded, the target asset id,
 * one export file per question, a status code, progress, metadata, creation time and a
 * notification id. Gson reads and writes the annotated fields, and the Parcelable methods move the
 * object between Android components using one fixed field order. The status checks compare mStatus
 * against Constant.UploadStatus, and getProgressStatus turns that into a display string through
 * AppManager. The per-question accessors treat the export list as indexed by question and return a
 * fallback, not an exception, for a null list or a bad index.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.List;

public class VideoUploadInfo implements Parcelable {

    @SerializedName(value = "uploadFolderPath")
    protected String uploadFolderPath;

    @SerializedName(value = "uploadingVideoFile")
    protected String mUploadingVideoFile;

    @SerializedName(value = "assetId")
    protected int mAssetId;

    @SerializedName(value = "topRatioCover")
    protected float topRatioCover;

    @SerializedName(value = "exportFiles")
    protected List<ExportFile> mExportFiles;

    // 0: not in queue, 1: in queue, 2: uploading, 3: uploaded, 4: failed, 5: exporting
    @SerializedName(value = "status")
    protected int mStatus;

    @SerializedName(value = "progress")
    protected float mProgress;

    @SerializedName(value = "metadata")
    protected Metadata mMetadata;

    @SerializedName(value = "createdAt")
    protected long createdAt;

    /**
     * Has no SerializedName, but it is still written to and read from the parcel, in last
     * position.
     */
    protected int mNotificationId;

    public VideoUploadInfo() {
    }

    /**
     * Creating the folder here also runs from clear(), so clearing an upload makes sure its folder
     * exists.
     */
    public VideoUploadInfo(String uploadFolderPath) {
        this.uploadFolderPath = uploadFolderPath;
        FileUtil.createFolderIfNotExists(uploadFolderPath);
    }

    /**
     * Reads must follow the exact order used in writeToParcel; if only one side changes, every
     * later field is read into the wrong member.
     */
    protected VideoUploadInfo(Parcel in) {
        uploadFolderPath = in.readString();
        mUploadingVideoFile = in.readString();
        mAssetId = in.readInt();
        topRatioCover = in.readFloat();
        mExportFiles = in.createTypedArrayList(ExportFile.CREATOR);
        mStatus = in.readInt();
        mProgress = in.readFloat();
        mMetadata = in.readParcelable(Metadata.class.getClassLoader());
        createdAt = in.readLong();
        mNotificationId = in.readInt();
    }

    /**
     * Two uploads count as the same when their asset ids match, regardless of files or status; a
     * null argument throws NullPointerException.
     */
    public boolean isSameUploadInfo(VideoUploadInfo uploadInfo) {
        return getAssetId() == uploadInfo.getAssetId();
    }

    public String getUploadFolderPath() {
        return uploadFolderPath;
    }

    public int getAssetId() {
        return mAssetId;
    }

    public String getAssetIdInString() {
        return String.valueOf(mAssetId);
    }

    public void setAssetId(int assetId) {
        mAssetId = assetId;
    }

    public List<ExportFile> getExportFiles() {
        return mExportFiles;
    }

    public void setExportFiles(List<ExportFile> exportFiles) {
        mExportFiles = exportFiles;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    /**
     * In-queue, uploading and exporting count as active; uploaded, failed and not-in-queue do not.
     */
    public boolean isUploading() {
        return mStatus == Constant.UploadStatus.InQueue || mStatus == Constant.UploadStatus.Uploading || isExporting();
    }

    /**
     * Checks run in order: in-queue, then exporting, then failed. Any other status, including
     * uploaded and not-in-queue, shows the percentage, with progress truncated to an int, so 42.9
     * displays as 42.
     */
    public String getProgressStatus() {
        AppManager appManager = AppManager.getInstance();

        if (mStatus == Constant.UploadStatus.InQueue) {
            return appManager.getStringResourceById(R.string.progress_in_queue);
        } else if (isExporting()) {
            return appManager.getStringResourceById(R.string.recorder_progress_exporting);
        } else if (isUploadFailed()) {
            return appManager.getStringResourceById(R.string.general_upload_failed);
        } else {
            return String.format(appManager.getStringResourceById(R.string.general_uploading_percent_format), (int) getProgress());
        }
    }

    public boolean isExporting() {
        return mStatus == Constant.UploadStatus.Exporting;
    }

    public boolean isNotInQueue() {
        return mStatus == Constant.UploadStatus.NotInQueue;
    }

    public boolean isUploadFailed() {
        return mStatus == Constant.UploadStatus.UploadFailed;
    }

    public boolean isUploaded() {
        return mStatus == Constant.UploadStatus.Uploaded;
    }

    /**
     * Returns false for a null list or an index outside 0..size-1 instead of throwing.
     */
    public boolean hasRecordedVideoAtIndex(int questionIndex) {
        if (mExportFiles != null && questionIndex >= 0 && questionIndex < mExportFiles.size()) {
            return mExportFiles.get(questionIndex).hasRecordedFile();
        }
        return false;
    }

    /**
     * Every export file must have a recorded file. A null list gives false, but an empty list
     * gives true because the loop never runs.
     */
    public boolean hasRecordedVideos() {
        if (mExportFiles == null) {
            return false;
        }
        for (ExportFile exportFile : mExportFiles) {
            if (!exportFile.hasRecordedFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * At least one export file must have a recorded file, so both a null list and an empty list
     * give false.
     */
    public boolean hasOneRecordedVideo() {
        if (mExportFiles == null) {
            return false;
        }
        for (ExportFile exportFile : mExportFiles) {
            if (exportFile.hasRecordedFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null list or an out-of-range index.
     */
    public String getRecordedVideoAtIndex(int questionIndex) {
        if (mExportFiles != null && questionIndex >= 0 && questionIndex < mExportFiles.size()) {
            return mExportFiles.get(questionIndex).getRecordFilePath();
        }
        return null;
    }

    /**
     * Uses the same rule as hasRecordedVideos, applied to exported files: an empty list gives true
     * and a null list gives false.
     */
    public boolean hasExportedVideos() {
        if (mExportFiles == null) {
            return false;
        }
        for (ExportFile exportFile : mExportFiles) {
            if (!exportFile.hasExportedFile()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasUploadingFiles() {
        return FileUtil.existVideoFile(getUploadingVideoFile());
    }

    public String getUploadingVideoFile() {
        return mUploadingVideoFile;
    }

    public void setUploadingVideoFile(String uploadingVideoFile) {
        mUploadingVideoFile = uploadingVideoFile;
    }

    /**
     * Out of range, this returns a new empty ExportFile that is not added to the list, so any
     * change made to it is lost.
     */
    public ExportFile getExportFileAtIndex(int questionIndex) {
        if (mExportFiles != null && questionIndex >= 0 && questionIndex < mExportFiles.size()) {
            return mExportFiles.get(questionIndex);
        }
        return new ExportFile("", "");
    }

    /**
     * Creates the Metadata on first access and stores it, so this getter never returns null.
     */
    public Metadata getMetadata() {
        if (mMetadata == null) {
            mMetadata = new Metadata();
        }
        return mMetadata;
    }

    public void setMetadata(Metadata metadata) {
        mMetadata = metadata;
    }

    /**
     * Copies references, not contents, so both objects then share one export list and one
     * Metadata. createdAt is set to the current time rather than copied, and mNotificationId is
     * left unchanged. The source's getMetadata also creates Metadata on the source if it had none.
     */
    public void updateVideoUploadFileInfo(VideoUploadInfo uploadInfo) {
        uploadFolderPath = uploadInfo.getUploadFolderPath();
        mUploadingVideoFile = uploadInfo.getUploadingVideoFile();
        mAssetId = uploadInfo.getAssetId();
        topRatioCover = uploadInfo.getTopRatioCover();
        mExportFiles = uploadInfo.getExportFiles();
        mStatus = uploadInfo.getStatus();
        mProgress = uploadInfo.getProgress();
        mMetadata = uploadInfo.getMetadata();
        createdAt = System.currentTimeMillis();
    }

    /**
     * The fresh instance keeps only the folder path. The file becomes null, the asset id 0, the
     * export list null and progress 0, while the status is set to NotInQueue.
     */
    public void clear() {
        VideoUploadInfo deletedVideoUploadFileInfo = new VideoUploadInfo(uploadFolderPath);
        deletedVideoUploadFileInfo.setStatus(Constant.UploadStatus.NotInQueue);
        updateVideoUploadFileInfo(deletedVideoUploadFileInfo);
    }

    public float getTopRatioCover() {
        return topRatioCover;
    }

    public void setTopRatioCover(float topRatioCover) {
        this.topRatioCover = topRatioCover;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Each export file's two paths are deleted inside their own try, so one failure does not stop
     * the rest. The uploading file is deleted afterwards, and any exception from that call is not
     * caught here.
     */
    public void clearFilesInUploadProcess() {
        if (!Utils.isNullOrEmpty(getExportFiles())) {
            for (ExportFile exportFile : getExportFiles()) {
                try {
                    FileUtil.deleteFileAtPath(exportFile.getExportFilePath());
                    FileUtil.deleteFileAtPath(exportFile.getExtractAudioFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        FileUtil.deleteFileAtPath(getUploadingVideoFile());
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(int notificationId) {
        mNotificationId = notificationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uploadFolderPath);
        dest.writeString(mUploadingVideoFile);
        dest.writeInt(mAssetId);
        dest.writeFloat(topRatioCover);
        dest.writeTypedList(mExportFiles);
        dest.writeInt(mStatus);
        dest.writeFloat(mProgress);
        dest.writeParcelable(mMetadata, flags);
        dest.writeLong(createdAt);
        dest.writeInt(mNotificationId);
    }

    public long getTotalVideoSize() {
        return 0L;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<VideoUploadInfo> CREATOR = new Parcelable.Creator<VideoUploadInfo>() {
        @Override
        public VideoUploadInfo createFromParcel(Parcel source) {
            return new VideoUploadInfo(source);
        }

        @Override
        public VideoUploadInfo[] newArray(int size) {
            return new VideoUploadInfo[size];
        }
    };
}
