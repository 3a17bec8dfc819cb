/*
 * Tracks one recording session: videos recorded in the current mode, finished segments, slides,
 * duration and a state of prepare, recording or preview. Pending paths and slide timings gather
 * until finishRecord, called on each mode change through setRecordMode, wraps them into a
 * GenericRecordInfoItem and clears them. The flattening getters join the paths and timings of all
 * items in item order. updateRecordingState picks preview when the first joined video exists, and
 * refresh deletes the files and resets the session. The chosen mode is saved to app preferences
 * under recordModeKey.
 */
package com.ralrovex.saleshoodlib.models;

import android.graphics.Bitmap;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GenericRecordingInfo {
    private List<GenericRecordInfoItem> mRecordInfoItems;
    private List<String> mRecordedVideoPath;
    private List<SlideTiming> slideTimings;

    private int recordIndex;
    private float duration = 0f;
    private int maxDuration;
    private Bitmap faceSurfaceBitmap = null;

    /**
     * Starts at 1 until setRecordMode or refresh changes it; refresh takes the stored preference
     * instead.
     */
    private int recordMode = 1;

    private String slideFolderPath;
    private List<GenericModuleSlide> slides;
    private int currentSlideIndex;

    private int recordingState;

    private String recordFolder;
    private Metadata mMetadata = null;
    private String recordModeKey;
    /**
     * While true, shouldStopRecording returns false and getFriendlyDuration shows no limit; no
     * method of this class changes it.
     */
    private boolean ignoreLimitTime = true;

    public GenericRecordingInfo(String recordFolder, String slideFolderPath, String recordModeKey) {
        this.slides = new ArrayList<>();
        this.slideTimings = new ArrayList<>();
        this.mRecordInfoItems = new ArrayList<>();
        this.mRecordedVideoPath = new LinkedList<>();
        this.currentSlideIndex = 0;
        this.mMetadata = null;
        this.recordingState = State.PREPARE_RECORD;

        this.duration = 0f;
        // Integer.MAX_VALUE means no limit, and getFriendlyDuration omits the limit part for
        // exactly this value.
        this.maxDuration = Integer.MAX_VALUE;

        this.recordFolder = recordFolder;
        this.slideFolderPath = slideFolderPath;
        this.recordModeKey = recordModeKey;

    }

    /**
     * Copies into the existing list, so a list obtained earlier from getSlides sees the new
     * slides.
     */
    public void setSlides(List<GenericModuleSlide> slides) {
        this.slides.clear();
        this.slides.addAll(slides);
    }

    public boolean hasDisplaySlides() {
        return !Utils.isNullOrEmpty(this.getSlides());
    }

    public List<GenericModuleSlide> getSlides() {
        return slides;
    }

    public String getSlideFolderPath() {
        return slideFolderPath;
    }

    public void updateRecordingState(boolean checkRecordInfo) {
        if (checkRecordInfo) {
            // Passing true discards all finished segments, which always leads to
            // prepare-to-record.
            mRecordInfoItems.clear();
        }

        if (mRecordInfoItems.isEmpty()) {
            switchToPrepareToRecord();
        } else {
            // Only the first video across all items is checked; if that file is gone, the session
            // goes back to prepare-to-record.
            final boolean isPreview = FileUtil.checkIfFileExists(getRecordedVideoPaths().get(0));

            if (isPreview) {
                switchToPreview();
            } else {
                switchToPrepareToRecord();
            }
        }
    }

    public boolean shouldStopRecording() {
        // With a limit of 60, a duration of 59.5 gives false and 60 or more gives true, but only
        // while the limit is not ignored.
        return !ignoreLimitTime && !(this.duration < this.maxDuration);
    }

    public String getFriendlyDuration() {
        NumberFormat formatter = new DecimalFormat("00");
        // For example, a duration of 125.7 gives 2 minutes and 5 seconds, shown as 02:05, or
        // 02:05/05:00 with a limit of 300 that is not ignored.
        int minutes = (int) (this.getDuration() / 60.0F);
        int seconds = (int) (this.getDuration() % 60.0F);
        String durationString = formatter.format(minutes) + ":" + formatter.format(seconds);
        if (!this.ignoreLimitTime && this.maxDuration != Integer.MAX_VALUE) {
            minutes = (this.maxDuration / 60);
            seconds = this.maxDuration % 60;
            durationString = durationString + "/" + formatter.format(minutes) + ":" + formatter.format(seconds);
        }

        return durationString;
    }

    public float getDuration() {
        return this.duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean isPreview() {
        // Each state is a single bit and every switch method assigns exactly one, so exactly one
        // of these three checks is true.
        return (this.recordingState & State.PREVIEW) > 0;
    }

    public boolean isRecording() {
        return (this.recordingState & State.RECORDING) > 0;
    }

    public boolean isPrepareToRecord() {
        return (this.recordingState & State.PREPARE_RECORD) > 0;
    }

    public void switchToPrepareToRecord() {
        this.recordingState = State.PREPARE_RECORD;
    }

    public void switchToPreview() {
        this.recordingState = State.PREVIEW;
    }

    public void switchToRecording() {
        this.recordingState = State.RECORDING;
    }

    public List<SlideTiming> getSlideTimings() {
        return slideTimings;
    }

    public String getRecordFolder() {
        return recordFolder;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public int increaseRecordIndex() {
        // Post-increment returns the old value, so the first call yields 0 and leaves the index at
        // 1.
        return this.recordIndex++;
    }

    public Bitmap getFaceSurfaceBitmap() {
        return faceSurfaceBitmap;
    }

    public void setFaceSurfaceBitmap(Bitmap faceSurfaceBitmap) {
        this.faceSurfaceBitmap = faceSurfaceBitmap;
    }

    public boolean hasSlideTiming() {
        return slideTimings != null && slideTimings.size() != 0;
    }

    public int getCountdown() {
        return 4;
    }

    public int getRecordMode() {
        return this.recordMode;
    }

    public void setRecordMode(int recordMode) {
        // The old mode is kept so that pending paths are filed under the mode they were recorded
        // in, not the new one.
        int previousRecordMode = this.recordMode;
        this.recordMode = recordMode;

        // The mode is saved before finishRecord runs, even when nothing is pending.
        AppManager.getInstance().getAppPreference().saveInt(recordModeKey, recordMode);

        finishRecord(previousRecordMode);
    }

    //region Handle record file path

    /**
     * This method is used to finish creating video record item when user changed record mode
     *
     * @param oldRecordMode Old recording mode before changing
     */
    public void finishRecord(int oldRecordMode) {
        // With nothing recorded in the old mode, no empty item is added.
        if (mRecordedVideoPath.isEmpty()) {
            return;
        }

        final GenericRecordInfoItem recordInfoItem = new GenericRecordInfoItem(oldRecordMode, mRecordedVideoPath, slideTimings);
        mRecordInfoItems.add(recordInfoItem);

        // Clearing is possible because the new item copied both lists in its constructor.
        slideTimings.clear();
        mRecordedVideoPath.clear();
    }

    public List<String> getRecordVideoPath() {
        return this.mRecordedVideoPath;
    }

    public List<GenericRecordInfoItem> getRecordInfoItems() {
        return this.mRecordInfoItems;
    }

    public List<String> getRecordedVideoPaths() {
        // Returns a new list each time; items holding [a, b] and [c] give [a, b, c].
        if (mRecordInfoItems.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<String> videoPaths = new ArrayList<>();

            for (GenericRecordInfoItem recordInfoItem : mRecordInfoItems) {
                videoPaths.addAll(recordInfoItem.getRecordVideoPaths());
            }

            return videoPaths;
        }
    }

    public List<SlideTiming> getRecordSlideTiming() {
        List<SlideTiming> timings = new ArrayList<>();

        if (mRecordInfoItems.isEmpty()) {
            return timings;
        } else {
            for (GenericRecordInfoItem recordInfoItem : mRecordInfoItems) {
                timings.addAll(recordInfoItem.getSlideTimings());
            }

            return timings;
        }
    }

    public void refresh() {
        // Only paths of finished items are deleted from disk; pending paths in mRecordedVideoPath
        // are only removed from the list below.
        List<String> videoPaths = getRecordedVideoPaths();
        if (!videoPaths.isEmpty()) {
            for (String videoPath : videoPaths) {
                FileUtil.deleteFileAtPath(videoPath);
            }
        }

        FileUtil.deleteFileAtPath(getSavedRecordInfoModuleFile());
        FileUtil.deleteFileAtPath(getSavedCachedModuleFile());
        FileUtil.deleteFileAtPath(getCachedMetadataFile());

        switchToPrepareToRecord();
        // The default depends only on recordModeKey and the saved preference.
        recordMode = getDefaultRecordMode();
        mRecordInfoItems.clear();
        mRecordedVideoPath.clear();
        slideTimings.clear();
        setMetadata(null);
        this.recordIndex = 0;
        this.duration = 0;
    }

    private int getDefaultRecordMode() {
        if (isPitchMode() || isDealWinMode()) {
            // Pitch and deal-win sessions fall back to video-over-slide when no mode was saved,
            // all others to plain video.
            return AppManager.getInstance().getAppPreference().getInt(recordModeKey, Constant.GenericRecordMode.VIDEO_OVER_SLIDE);
        }

        return AppManager.getInstance().getAppPreference().getInt(recordModeKey, Constant.GenericRecordMode.VIDEO);
    }

    private String getSavedRecordInfoModuleFile() {
        // These three cache files sit in recordFolder, and refresh deletes all of them.
        return new File(recordFolder, "recordInfoModule.json").getPath();
    }

    public String getSavedCachedModuleFile() {
        return new File(recordFolder, "moduleSlide.json").getPath();
    }

    private String getCachedMetadataFile() {
        return new File(recordFolder, "metadata.json").getPath();
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(Metadata metadata) {
        this.mMetadata = metadata;
    }

    public String getRecordModeKey() {
        return recordModeKey;
    }

    //endregion

    //region Import video

    public void importVideo(String videoPath) {
        final GenericRecordInfoItem importInfoItem = GenericRecordInfoItem.importedInstance(videoPath);
        mRecordInfoItems.add(importInfoItem);
    }

    public boolean isVideoImported() {
        if (mRecordInfoItems.isEmpty()) {
            return false;
        }
        // Only the first item is checked.
        return mRecordInfoItems.get(0).isImportVideo();
    }

    public String getImportVideoPath() {
        // Needs at least one item with at least one path, or get(0) throws; isVideoImported guards
        // the first condition.
        return mRecordInfoItems.get(0).getRecordVideoPaths().get(0);
    }

    public boolean isPitchMode() {
        // recordModeKey must be non-null here and in isDealWinMode, since equals is called on it.
        return recordModeKey.equals("PitchMode");
    }

    public boolean isDealWinMode() {
        return recordModeKey.equals("DealWinMode");
    }

    //endregion

    // region Slide module
    public int getCurrentSlideIndex() {
        return currentSlideIndex;
    }

    public void setCurrentSlideIndex(int currentSlideIndex) {
        this.currentSlideIndex = currentSlideIndex;
    }
    //endregion

    public static class State {
        public static final int PREPARE_RECORD = 1;
        /**
         * The values are distinct powers of two (1, 2 and 4), which the is* methods test with a
         * bitwise and.
         */
        public static final int RECORDING = 1 << 1;
        public static final int PREVIEW = 1 << 2;
    }
}
