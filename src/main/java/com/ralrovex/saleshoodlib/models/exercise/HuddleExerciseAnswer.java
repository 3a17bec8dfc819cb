/*
 * Model for one answer to an exercise question, filled by Gson from the annotated JSON keys and
 * passed between Android components as a Parcelable. Most getters expose the raw values, with a
 * few derived readings: the star rating is widened to a float, the transcoding status string
 * becomes complete or error flags, and the date value in seconds becomes a Date. writeToParcel and
 * the Parcel constructor carry all seventeen fields in one fixed order.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.FileContentMetadata;
import com.ralrovex.saleshoodlib.models.Video;

import java.util.Calendar;
import java.util.Date;

public class HuddleExerciseAnswer implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("questionID")
    private int mQuestionId;

    @SerializedName("questionLabel")
    private String mQuestionLabel;

    @SerializedName("answerLabel")
    private String mAnswerLabel;

    @SerializedName("type")
    private String mType;

    @SerializedName("textValue")
    private String mTextValue;

    @SerializedName("contentType")
    private String mContentType;

    @SerializedName("fileName")
    private String mFileName;

    @SerializedName("genericFileUrl")
    private String mGenericFileUrl;

    @SerializedName("previewUrl")
    private String previewUrl;

    /**
     * The JSON key videoUrl maps to a whole Video object, so Gson expects an object under that key
     * rather than a plain string.
     */
    @SerializedName("videoUrl")
    private Video mVideo;

    /**
     * This value is compared only against "complete" and "error", ignoring case. Any other value,
     * including null, makes both transcoding checks return false.
     */
    @SerializedName("videoTranscodingStatus")
    private String mVideoTranscodingStatus;

    @SerializedName("starRatingValue")
    private int ratingValue;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("fileSize")
    private long fileSize;

    @SerializedName("metadata")
    private FileContentMetadata metadata;

    /**
     * Held in seconds. dateTime converts it to milliseconds, and 0 means no date.
     */
    @SerializedName("dateValue")
    private long dateValue;

    /**
     * Gson can use this no-argument constructor to create an instance before filling its fields.
     */
    public HuddleExerciseAnswer() { }

    public int getId() {
        return mId;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public String getQuestionLabel() {
        return mQuestionLabel;
    }

    public String getAnswerLabel() {
        return mAnswerLabel;
    }

    public String getType() {
        return mType;
    }

    public String getTextValue() {
        return mTextValue;
    }

    /**
     * Returns the whole star count as a float, so 4 becomes 4.0f. No fractional rating can come
     * through this field.
     */
    public float getRating() {
        return ratingValue;
    }

    public String getContentType() {
        return mContentType;
    }
    public String getGenericFileUrl() {
        return mGenericFileUrl;
    }

    public String getPreviewFileUrl() {
        return previewUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public Video getVideo() {
        return mVideo;
    }

    public boolean isVideoTranscodingCompleted() {
        return "complete".equalsIgnoreCase(mVideoTranscodingStatus);
    }

    public boolean isVideoTranscodingError() {
        return "error".equalsIgnoreCase(mVideoTranscodingStatus);
    }

    public String getThumbnailUrl() { return thumbnailUrl; }

    public long getFileSize() {
        return fileSize;
    }

    public FileContentMetadata getMetadata() { return metadata; }

    /**
     * Reads the seventeen fields in the order writeToParcel writes them. The two nested
     * Parcelables are read with their own classes' loaders so they can be recreated. A change to
     * the order in either method must be mirrored in the other.
     */
    protected HuddleExerciseAnswer(Parcel in) {
        mId = in.readInt();
        mQuestionId = in.readInt();
        mQuestionLabel = in.readString();
        mAnswerLabel = in.readString();
        mType = in.readString();
        mTextValue = in.readString();
        mContentType = in.readString();
        mFileName = in.readString();
        mGenericFileUrl = in.readString();
        previewUrl = in.readString();
        mVideo = in.readParcelable(Video.class.getClassLoader());
        mVideoTranscodingStatus = in.readString();
        ratingValue = in.readInt();
        thumbnailUrl = in.readString();
        fileSize = in.readLong();
        metadata = in.readParcelable(FileContentMetadata.class.getClassLoader());
        dateValue = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mQuestionId);
        dest.writeString(mQuestionLabel);
        dest.writeString(mAnswerLabel);
        dest.writeString(mType);
        dest.writeString(mTextValue);
        dest.writeString(mContentType);
        dest.writeString(mFileName);
        dest.writeString(mGenericFileUrl);
        dest.writeString(previewUrl);
        // The flags are passed on so the nested Video and metadata objects are written under the
        // same parcel flags as this one.
        dest.writeParcelable(mVideo, flags);
        dest.writeString(mVideoTranscodingStatus);
        dest.writeInt(ratingValue);
        dest.writeString(thumbnailUrl);
        dest.writeLong(fileSize);
        dest.writeParcelable(metadata, flags);
        dest.writeLong(dateValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HuddleExerciseAnswer> CREATOR = new Parcelable.Creator<HuddleExerciseAnswer>() {
        @Override
        public HuddleExerciseAnswer createFromParcel(Parcel in) {
            return new HuddleExerciseAnswer(in);
        }

        @Override
        public HuddleExerciseAnswer[] newArray(int size) {
            return new HuddleExerciseAnswer[size];
        }
    };

    /**
     * Returns null when no date was set, meaning a value of 0. Otherwise seconds become
     * milliseconds, so a stored 1700000000 yields the instant at 1700000000000 ms.
     */
    public Date dateTime() {
        if (getDateValue() == 0) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDateValue() * 1000);
        return calendar.getTime();
    }

    public long getDateValue() { return dateValue; }

    public void setDateValue(long dateValue) {
        this.dateValue = dateValue;
    }
}
