/*
 * Describes one slide's timing for upload: its id, start time and duration as Gson fields, plus a
 * local file name and folder that locate the slide image. It is built from a SlideTiming,
 * optionally with a folder and an import flag, and is Parcelable so it can be passed between
 * components. needToUpload decides whether the local image must be sent, and getImageFileSize uses
 * that decision to report how many bytes the upload adds.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.FileUtil;

public class UploadSlideTiming implements Parcelable {
    @SerializedName("id")
    protected int mId;

    @SerializedName("start_time")
    private float mStartTime;

    @SerializedName("duration")
    private float duration;

    private String slideFileName;
    private String slideFolderPath;

    // day la bien danh dau cho biet la slide nay co phai slide import hay khong?
    private boolean isImport = false;

    public UploadSlideTiming() {
    }

    public UploadSlideTiming(int id, float startTime) {
        setId(id);
        mStartTime = startTime;
    }

    protected UploadSlideTiming(Parcel in) {
        mId = in.readInt();
        mStartTime = in.readFloat();
        duration = in.readFloat();
        slideFileName = in.readString();
        slideFolderPath = in.readString();
        isImport = in.readByte() != 0;
    }

    public static final Creator<UploadSlideTiming> CREATOR = new Creator<UploadSlideTiming>() {
        @Override
        public UploadSlideTiming createFromParcel(Parcel in) {
            return new UploadSlideTiming(in);
        }

        @Override
        public UploadSlideTiming[] newArray(int size) {
            return new UploadSlideTiming[size];
        }
    };

    public UploadSlideTiming(SlideTiming slideTiming){
        setId(slideTiming.getId());
        mStartTime = slideTiming.getStartTime();
        duration = slideTiming.getDuration();
        // Copies the file name only when it is non-empty, so an empty name leaves slideFileName
        // null.
        if (!((slideTiming.getFileName() == null) | TextUtils.isEmpty(slideTiming.getFileName())))
            slideFileName = slideTiming.getFileName();
    }

    public UploadSlideTiming(SlideTiming slideTiming, String slideFolderPath, boolean isImport) {
        setId(slideTiming.getId());
        mStartTime = slideTiming.getStartTime();
        duration = slideTiming.getDuration();
        if (!((slideTiming.getFileName() == null) | TextUtils.isEmpty(slideTiming.getFileName())))
            slideFileName = slideTiming.getFileName();

        this.slideFolderPath = slideFolderPath;
        this.isImport = isImport;
    }

    /**
     * Returns 0 for slides that need no upload, so summing this over a list counts only the images
     * that need uploading.
     */
    public long getImageFileSize() {
        if (!needToUpload()) return 0;

        return FileUtil.getFileLength(getSlideFilePath());
    }

    /**
     * True only when the slide is marked as imported and its id is still -1; either condition
     * alone gives false.
     */
    public boolean needToUpload() {
        if (mId == -1 && isImport)
            return true;
        return false;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    /**
     * Joins folder and name with a slash and appends the jpg extension; for example, folder
     * /data/s and name 3 give /data/s/3.jpg.
     */
    public String getSlideFilePath() {
        return slideFolderPath + "/" + slideFileName + ".jpg";
    }

    public boolean isImport() {
        return isImport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeFloat(mStartTime);
        dest.writeFloat(duration);
        dest.writeString(slideFileName);
        dest.writeString(slideFolderPath);
        dest.writeByte((byte) (isImport ? 1 : 0));
    }
}
