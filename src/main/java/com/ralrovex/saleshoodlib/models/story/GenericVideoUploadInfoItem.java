/*
 * Holds one recorded video upload job: the record mode, the face position, the slide timings and
 * the local clip paths, plus the server asset ids gathered as clips finish uploading. The asset id
 * list also serves as a progress cursor. Its size is both the index of the next clip to send and
 * the count of clips already sent. That count drives getUploadedSize, which is set against the
 * total from getUploadSize. The item moves between Android components as a Parcelable, and
 * toUploadJsonItem turns it into a StoryVideoUploadInfoItemJson whose video ids come from this
 * list.
 */
package com.ralrovex.saleshoodlib.models.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.UploadSlideTiming;
import com.ralrovex.saleshoodlib.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class GenericVideoUploadInfoItem implements Parcelable {

    /**
     * Local file paths of the recorded clips, in upload order; the code treats the first N paths
     * as uploaded once N asset ids are stored.
     */
    @SerializedName("record_path")
    protected List<String> mRecordVideoPaths;

    /**
     * Server ids of clips already uploaded, appended one per clip through addAssetId; both
     * constructors start it as an empty list.
     */
    @SerializedName("video_asset_ids")
    protected List<Integer> mRecordVideoAssetIds;

    @SerializedName("record_mode")
    protected int mRecordMode;

    @SerializedName("slide_timing")
    protected List<UploadSlideTiming> mSlideTimings;

    @SerializedName("face_position")
    protected int facePosition;

    public GenericVideoUploadInfoItem(int recordMode,
                                      int facePosition,
                                      List<UploadSlideTiming> slideTimings,
                                      List<String> recordVideoPaths) {
        this.mRecordMode = recordMode;
        this.facePosition = facePosition;
        this.mSlideTimings = slideTimings;
        this.mRecordVideoPaths = recordVideoPaths;

        // Starting empty puts the upload cursor at clip 0.
        mRecordVideoAssetIds = new ArrayList<>();
    }

    protected GenericVideoUploadInfoItem(Parcel in) {
        mRecordMode = in.readInt();
        facePosition = in.readInt();
        mSlideTimings = in.createTypedArrayList(UploadSlideTiming.CREATOR);
        mRecordVideoPaths = in.createStringArrayList();

        // Asset ids are not parcelled; start with an empty list
        mRecordVideoAssetIds = new ArrayList<>();
    }

    /**
     * Index of the next clip to upload: with three paths and two stored ids it returns 2, so the
     * third path is next. It gives the same value as continueUploadRecordVideoPos.
     */
    public int getNextPositionRecordVideo() {
        return mRecordVideoAssetIds.size();
    }

    public void addAssetId(int assetId) {
        this.mRecordVideoAssetIds.add(assetId);
    }

    public List<String> getRecordVideoPaths() {
        return mRecordVideoPaths;
    }

    /**
     * Adds up the on-disk length of each clip path through FileUtil; a null or empty path list
     * gives 0.
     */
    private long getTotalVideoSize() {
        if(mRecordVideoPaths == null || mRecordVideoPaths.size() == 0)
            return 0;

        long totalSize = 0;
        for(int i = 0; i < mRecordVideoPaths.size(); i++) {
            totalSize += FileUtil.getFileLength(mRecordVideoPaths.get(i));
        }

        return totalSize;
    }

    /**
     * Adds the image size of every slide timing, whatever its upload state.
     */
    private long getTotalImageSize() {
        long totalSize = 0;

        List<UploadSlideTiming> slideTimingBeans = getSlideTimings();
        for(UploadSlideTiming startEndTiming : slideTimingBeans) {
            totalSize += startEndTiming.getImageFileSize();
        }

        return totalSize;
    }

    /**
     * Total bytes of the job, images plus clips: 400 bytes of images and clips of 1000 and 2000
     * bytes give 3400.
     */
    public long getUploadSize() {
        return getTotalImageSize() + getTotalVideoSize();
    }

    /**
     * Counts only the first N clips, where N is the number of stored asset ids; with clips of
     * 1000, 2000 and 3000 bytes and two ids, the result is 3000.
     */
    private long getTotalUploadedVideoSize() {
        if(mRecordVideoPaths == null || mRecordVideoPaths.size() == 0)
            return 0;

        long totalSize = 0;

        int nextPositionRecordVideo = this.continueUploadRecordVideoPos();
        for(int i = 0; i < nextPositionRecordVideo; i++) {
            // Stops when more ids than paths are stored, so get() never reads past the end of the
            // path list.
            if(i >= mRecordVideoPaths.size())
                break;

            totalSize += FileUtil.getFileLength(mRecordVideoPaths.get(i));
        }

        return totalSize;
    }

    /**
     * A slide's image counts as uploaded only when it no longer needs uploading and is marked as
     * imported; other slides add nothing.
     */
    private long getTotalUploadedImageSize() {
        long totalSize = 0;

        List<UploadSlideTiming> slideTimingBeans = getSlideTimings();
        for(UploadSlideTiming startEndTiming : slideTimingBeans) {
            if (!startEndTiming.needToUpload() && startEndTiming.isImport()) {
                totalSize += startEndTiming.getImageFileSize();
            }
        }

        return totalSize;
    }

    /**
     * The long sum of uploaded video and image bytes is widened to float on return.
     */
    public float getUploadedSize() {
        return getTotalUploadedVideoSize() + getTotalUploadedImageSize();
    }

    public List<UploadSlideTiming> getSlideTimings() {
        return mSlideTimings;
    }

    public int getRecordMode() {
        return mRecordMode;
    }

    public int continueUploadRecordVideoPos() {
        return mRecordVideoAssetIds.size();
    }

    /**
     * The asset id list and the slide timing list are passed by reference, so later addAssetId
     * calls also show in the returned object.
     */
    public StoryVideoUploadInfoItemJson toUploadJsonItem() {
        return new StoryVideoUploadInfoItemJson(mRecordMode,
                mRecordVideoAssetIds,
                facePosition,
                mSlideTimings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order: mode, face position, slide
     * timings, then paths. Because asset ids are not written, an unparcelled copy reports zero
     * clips uploaded and starts again at clip 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRecordMode);
        dest.writeInt(facePosition);
        dest.writeTypedList(mSlideTimings);
        dest.writeStringList(mRecordVideoPaths);
    }

    public static final Creator<GenericVideoUploadInfoItem> CREATOR = new Creator<GenericVideoUploadInfoItem>() {
        @Override
        public GenericVideoUploadInfoItem createFromParcel(Parcel in) {
            return new GenericVideoUploadInfoItem(in);
        }

        @Override
        public GenericVideoUploadInfoItem[] newArray(int size) {
            return new GenericVideoUploadInfoItem[size];
        }
    };
}
