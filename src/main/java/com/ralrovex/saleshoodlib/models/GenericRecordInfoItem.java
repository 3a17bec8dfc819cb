/*
 * Models one segment of a recording: the record mode it was made in, its video paths and its slide
 * timings. The constructor copies both lists, so when GenericRecordingInfo.finishRecord clears the
 * lists it passed in, the item keeps its data. importedInstance builds a one-path item in import
 * mode with no timings, which isImportVideo recognizes.
 */
package com.ralrovex.saleshoodlib.models;

import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenericRecordInfoItem {

    /**
     * Date.toString has one-second resolution, so items created within the same second get the
     * same id.
     */
    private String mId = Utils.md5(new Date().toString());
    private int mRecordMode;
    private List<String> mRecordVideoPaths;
    private List<SlideTiming> mSlideTimings;

    public GenericRecordInfoItem(int mRecordMode, List<String> mRecordVideoPaths, List<SlideTiming> mSlideTimings) {
        this.mRecordMode = mRecordMode;
        // Copies are taken so the caller can clear or reuse its lists afterwards.
        this.mRecordVideoPaths = new ArrayList<>(mRecordVideoPaths);
        this.mSlideTimings = new ArrayList<>(mSlideTimings);
    }

    public static GenericRecordInfoItem importedInstance(String videoImportedPath) {
        List<String> videoPaths = new ArrayList<>();
        videoPaths.add(videoImportedPath);

        // record mode 5 marks an imported video
        return new GenericRecordInfoItem(Constant.GenericRecordMode.IMPORT, videoPaths, new ArrayList<>());
    }

    public int getRecordMode() {
        return mRecordMode;
    }

    public List<String> getRecordVideoPaths() {
        return mRecordVideoPaths;
    }

    public List<SlideTiming> getSlideTimings() {
        return mSlideTimings;
    }

    public void setSlideTimings(List<SlideTiming> mSlideTimings) {
        // Unlike the constructor, this stores the given list itself rather than a copy.
        this.mSlideTimings = mSlideTimings;
    }

    public boolean isImportVideo() {
        return mRecordMode == Constant.GenericRecordMode.IMPORT;
    }
}
