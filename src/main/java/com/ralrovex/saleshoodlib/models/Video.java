/*
 * Extends Asset with video data: streaming URL, transcoding state, two format lists under
 * different JSON keys, caption URL, dimensions, last playback position, size and duration. Gson
 * fills these fields from JSON. The Parcelable constructor and writeToParcel copy them in a fixed
 * shared order after the Asset fields. Transcoding checks go through getTranscodingStatus, which
 * maps the status text to a Constant.TranscodeStatus value so callers compare ints rather than
 * strings.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.media.MediaFormat;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.List;

public class Video extends Asset {

    @SerializedName("streamingUrl")
    private StreamingUrl mStreamingUrl;

    @SerializedName("transcodingStatus")
    private String transcodingStatus;

    @SerializedName("video_formats")
    private List<MediaFormat> videoFormats;

    /**
     * Has the same element type as videoFormats but is read from the camel-case key, so a payload
     * may fill either list.
     */
    @SerializedName("videoFormats")
    private List<MediaFormat> huddleVideoFormats;

    @SerializedName("closedCaptionUrl")
    private String captionUrl;

    @SerializedName("dimension")
    private VideoDimension dimension;

    @SerializedName("playbackTime")
    private int playbackTime = 0;

    @SerializedName("size")
    private long size;

    @SerializedName("durationInSeconds")
    private int durationInSeconds;

    public Video() {
    }

    /**
     * Field order here must match writeToParcel exactly, starting with the Asset part read by
     * super.
     */
    protected Video(Parcel in) {
        super(in);
        mStreamingUrl = in.readParcelable(StreamingUrl.class.getClassLoader());
        transcodingStatus = in.readString();
        videoFormats = in.createTypedArrayList(MediaFormat.CREATOR);
        huddleVideoFormats = in.createTypedArrayList(MediaFormat.CREATOR);
        dimension = in.readParcelable(VideoDimension.class.getClassLoader());
        playbackTime = in.readInt();
        captionUrl = in.readString();
        size = in.readLong();
        durationInSeconds = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mStreamingUrl, flags);
        dest.writeString(transcodingStatus);
        dest.writeTypedList(videoFormats);
        dest.writeTypedList(huddleVideoFormats);
        dest.writeParcelable(dimension, flags);
        dest.writeInt(playbackTime);
        dest.writeString(captionUrl);
        dest.writeLong(size);
        dest.writeInt(durationInSeconds);
    }

    public StreamingUrl getStreamingUrl() {
        return mStreamingUrl;
    }

    public void setStreamingUrl(StreamingUrl streamingUrl) {
        mStreamingUrl = streamingUrl;
    }

    public List<MediaFormat> getVideoFormats() {
        return videoFormats;
    }

    /**
     * Compares the int returned by getTranscodingStatus, so an empty status also yields true.
     */
    public boolean isTranscodeCompleted(){
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusComplete;
    }
    // 1 = in progress, 2 = error, 3 = completed, 0 = unknown
    private int getTranscodingStatus() {
        // A missing or empty status is treated as complete, so isTranscodeCompleted returns true
        // for videos that carry no transcoding info.
        if(TextUtils.isEmpty(transcodingStatus))
            return Constant.TranscodeStatus.TranscodeStatusComplete;

        // Matching ignores case, so PROGRESSING and progressing both map to the processing value;
        // any text other than the three known words maps to unknown.
        if("Progressing".equalsIgnoreCase(transcodingStatus)){
            return Constant.TranscodeStatus.TranscodeStatusProcessing;
        }
        if("Error".equalsIgnoreCase(transcodingStatus)){
            return Constant.TranscodeStatus.TranscodeStatusError;
        }

        if("Complete".equalsIgnoreCase(transcodingStatus)){
            return Constant.TranscodeStatus.TranscodeStatusComplete;
        }
        return Constant.TranscodeStatus.TranscodeStatusUnknown;
    }

    public List<MediaFormat> getHuddleVideoFormats() {
        return huddleVideoFormats;
    }

    public VideoDimension getDimension() {
        return dimension;
    }

    public void setDimension(VideoDimension dimension) {
        this.dimension = dimension;
    }

    public int getPlaybackTime() {
        return playbackTime;
    }

    public String getCaptionUrl() {
        return captionUrl;
    }

    /**
     * Package-private, so only classes in this package can ask for the error state.
     */
    boolean isTranscodeError(){
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusError;
    }

    public void setSize(long videoSize) {
        size = videoSize;
    }

    public long getSize() {
        return size;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }
}
