/*
 * Records when one slide is shown during a recording: start time, duration, page, slide url, file
 * name, face position, record mode and an import flag, on top of the Asset fields. It moves
 * between Android components as a Parcelable, writing its own fields after the parent's in a fixed
 * order that the Parcel constructor reads back. endSlideAtTime and includeTime treat each timing
 * as a half-open span from the start to the start plus the duration.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SlideTiming extends Asset {

    @SerializedName("start_time")
    private float startTime;

    @SerializedName("duration")
    private float duration;

    @SerializedName("page")
    private int page;

    @SerializedName("slideUrl")
    private String slideUrl;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("facePosition")
    private int facePosition;

    /**
     * recordMode has no SerializedName and defaults to 1; it is still carried through the parcel.
     */
    private int recordMode = 1;

    @SerializedName("isImport")
    private boolean isImport = false;

    public SlideTiming() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after Asset's own fields.
     * Changing either side alone shifts every later value.
     */
    protected SlideTiming(Parcel in) {
        super(in);
        this.recordMode = in.readInt();
        this.startTime = in.readFloat();
        this.duration = in.readFloat();
        this.page = in.readInt();
        this.slideUrl = in.readString();
        this.fileName = in.readString();
        this.facePosition = in.readInt();
        this.isImport = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(recordMode);
        dest.writeFloat(startTime);
        dest.writeFloat(duration);
        dest.writeInt(page);
        dest.writeString(slideUrl);
        dest.writeString(fileName);
        dest.writeInt(facePosition);
        dest.writeByte((byte) (isImport ? 1 : 0));
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Sets the duration from an absolute end time, e.g. start 3.5 and end 10 give a duration of
     * 6.5; an end before the start gives a negative duration.
     */
    public void endSlideAtTime(float time) {
        duration = time - startTime;
    }

    /**
     * With start 2 and duration 3, time 2 is included and time 5 is not, so back-to-back slides
     * never both claim the shared boundary.
     */
    public boolean includeTime(float time) {
        return time >= startTime && time < startTime + duration;
    }

    public int getFacePosition() {
        return facePosition;
    }

    public void setFacePosition(int facePosition) {
        this.facePosition = facePosition;
    }

    /**
     * Two timings are equal when their start times match; page, url and every other field are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return this.startTime == ((SlideTiming) obj).startTime;
    }

    /**
     * Hashes the string form of startTime, so timings with equal start times get equal hashes, in
     * line with equals.
     */
    @Override
    public int hashCode() {
        return (startTime + "").hashCode();
    }

    public static final Parcelable.Creator<SlideTiming> CREATOR = new Parcelable.Creator<SlideTiming>() {
        @Override
        public SlideTiming createFromParcel(Parcel source) {
            return new SlideTiming(source);
        }

        @Override
        public SlideTiming[] newArray(int size) {
            return new SlideTiming[size];
        }
    };

    public int getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }
}
