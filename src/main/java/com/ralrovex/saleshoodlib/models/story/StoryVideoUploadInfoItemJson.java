/*
 * Carries the fields of a video upload request, with Gson names that match
 * GenericVideoUploadInfoItem except that the local record paths are left out, so only uploaded
 * asset ids are sent. The constructor stores the given lists as they are, without copying them.
 */
package com.ralrovex.saleshoodlib.models.story;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.UploadSlideTiming;

import java.util.List;

public class StoryVideoUploadInfoItemJson {

    @SerializedName("record_mode")
    protected int mRecordMode;

    @SerializedName("video_asset_ids")
    protected List<Integer> mRecordVideoAssetIds;

    @SerializedName("face_position")
    protected int facePosition;

    @SerializedName("slide_timing")
    protected List<UploadSlideTiming> mSlideTimings;

    public StoryVideoUploadInfoItemJson(int recordMode,
                                        List<Integer> recordAssetIds,
                                        int facePosition,
                                        List<UploadSlideTiming> slideTimings) {
        this.mRecordMode = recordMode;
        this.mRecordVideoAssetIds = recordAssetIds;
        this.facePosition = facePosition;
        this.mSlideTimings = slideTimings;
    }
}
