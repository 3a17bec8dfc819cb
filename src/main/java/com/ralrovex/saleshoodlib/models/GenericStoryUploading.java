/*
 * Represents a story that is still uploading from the device and appears in the same lists as
 * regular stories. Its name, thumbnail and title text come from the wrapped VideoUploadInfo rather
 * than from server fields. Its type is the record story type given at construction, and two
 * uploads count as the same when their upload folder paths match.
 */
package com.ralrovex.saleshoodlib.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.utils.Utils;

public class GenericStoryUploading extends GenericStory {
    /**
     * Every override except isErrorTitle reads this without a null check, so it must be non-null
     * before those overrides are called.
     */
    private VideoUploadInfo videoUploadInfo;
    private String recordStoryType;

    public GenericStoryUploading() {
    }

    public GenericStoryUploading(VideoUploadInfo videoUploadInfo, String recordStoryType) {
        this.videoUploadInfo = videoUploadInfo;
        this.recordStoryType = recordStoryType;
    }

    public VideoUploadInfo getVideoUploadInfo() {
        return videoUploadInfo;
    }

    @Override
    public String getName() {
        return videoUploadInfo.getMetadata().getName();
    }

    @Override
    public String getTitleText(Context context) {
        // States are checked in priority order. A not-yet-queued upload prompts a tap to upload,
        // an active one shows its progress text, and a failed one asks for a retry. Any other
        // state reads as preparing to upload.
        if (videoUploadInfo.isNotInQueue()) {
            return context.getResources().getString(R.string.general_tap2upload);
        }

        if (videoUploadInfo.isUploading()) {
            return videoUploadInfo.getProgressStatus();
        }

        if (videoUploadInfo.isUploadFailed()) {
            return context.getResources().getString(R.string.general_upload_failed_retry);
        }

        // preparing upload
        return context.getResources().getString(R.string.general_preparing2upload);
    }

    @Override
    public boolean isErrorTitle() {
        return videoUploadInfo != null && videoUploadInfo.isUploadFailed();
    }

    @Override
    public ThumbnailUrl getThumbnailUrl() {
        return videoUploadInfo.getMetadata().getThumbnailUrl();
    }

    @Override
    public String getThumbnailUrlInString() {
        if (getThumbnailUrl() != null && getThumbnailUrl().isThumbnailExist()) {
            String url = Utils.makeValidUrl(getThumbnailUrl().getImageUrlIfExist(), true);
            if (!url.startsWith("http")) {
                url = "file://" + url;
            }
            return url;
        }
        return "";
    }

    public boolean isSame(GenericStoryUploading otherUpload) {
        return videoUploadInfo.getUploadFolderPath().equals(otherUpload.getVideoUploadInfo().getUploadFolderPath());
    }

    public String getUploadFolderPath() {
        return getVideoUploadInfo().getUploadFolderPath();
    }

    @Override
    public String getType() {
        return recordStoryType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // GenericStory fields go first, then the upload info and the type, which matches the read
        // order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.videoUploadInfo, flags);
        dest.writeString(this.recordStoryType);
    }

    protected GenericStoryUploading(Parcel in) {
        super(in);
        this.videoUploadInfo = in.readParcelable(VideoUploadInfo.class.getClassLoader());
        this.recordStoryType = in.readString();
    }

    public static final Parcelable.Creator<GenericStoryUploading> CREATOR = new Parcelable.Creator<GenericStoryUploading>() {
        @Override
        public GenericStoryUploading createFromParcel(Parcel source) {
            return new GenericStoryUploading(source);
        }

        @Override
        public GenericStoryUploading[] newArray(int size) {
            return new GenericStoryUploading[size];
        }
    };
}
