/*
 * Tracks the state of one recording: the recorded video's file path, optional slides with their
 * folder and timing entries, the elapsed duration, an optional time limit and a recording state.
 * The state is one of three bit values (1 preparing, 2 recording, 4 preview), tested with bit
 * masks. Setting a new record path picks preview when the file already exists and preparing
 * otherwise. An imported video is marked by a file with a fixed name, and the path playback uses
 * comes from reading that file.
 */
package com.ralrovex.saleshoodlib.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.shcomponents.utils.SHSize;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class RecordInfo {
    private String recordFolder;
    private int recordIndex;
    private List<SlideTiming> slideTimings;

    private List<ModuleSlide> slides;
    private String slideFolderPath;

    private String recordPath = null;
    private String thumbnailFacePath = null;
    private Bitmap faceSurfaceBitmap = null;

    private int recordMode = 1;

    /**
     * Pads each part to two digits, so 5 formats as "05".
     */
    NumberFormat numberFormat = new DecimalFormat("00");
    private int recordingState = 1;

    /**
     * While this stays true, which is the default, recording has no time limit;
     * limitRecordVideoTime turns the limit on.
     */
    private boolean ignoreLimitTime = true;
    private float duration = 0;
    private int maxDuration = Integer.MAX_VALUE;

    public boolean hasSlides() {
        return !Utils.isNullOrEmpty(slides);
    }

    public List<ModuleSlide> getSlides() {
        return slides;
    }

    public String getSlideFolderPath() {
        return slideFolderPath;
    }

    /**
     * Returns 0 by 0 when there are no slides or the first slide's saved image file is missing.
     * Otherwise it decodes that whole image to read its width and height; only the first slide is
     * measured.
     */
    public SHSize getSlideSize() {
        if (!hasSlides()) {
            return new SHSize(0, 0);
        }

        String slideImagePath = getSlides().get(0).getSavedSlideInFolderPath(getSlideFolderPath());

        if (!FileUtil.checkIfFileExists(slideImagePath)) {
            return new SHSize(0, 0);
        }

        Bitmap slideImageBitmap = BitmapFactory.decodeFile(slideImagePath);

        return new SHSize(slideImageBitmap.getWidth(), slideImageBitmap.getHeight());
    }


    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Checks the resolved playable path, not recordPath itself.
     */
    public boolean hasPlayableFilePath() {
        return FileUtil.checkIfFileExists(getPlayableFilePath());
    }

    /**
     * When recordPath names the marker file and that file exists, it returns what
     * FileUtil.readFromFile gives for it. Otherwise it returns recordPath unchanged.
     */
    public String getPlayableFilePath() {
        String fileName = FileUtil.getValidFileNameFromPath(recordPath);
        if ("import_video_filename.importfromphotos".equals(fileName) && FileUtil.checkIfFileExists(recordPath)) {
            return FileUtil.readFromFile(recordPath);
        }
        return recordPath;
    }

    public boolean isImportedVideo() {
        String fileName = FileUtil.getValidFileNameFromPath(recordPath);
        return ("import_video_filename.importfromphotos".equals(fileName) && FileUtil.checkIfFileExists(recordPath));
    }

    /**
     * An existing file switches the state to preview, and a missing one switches it to preparing.
     */
    public void setNewRecordPathAndUpdateRecordingStatus(String recordPath) {
        this.recordPath = recordPath;
        if (FileUtil.checkIfFileExists(recordPath)) {
            switchToPreview();
        } else {
            switchToPrepreToRecord();
        }
    }

    /**
     * Replaces the slides, folder and timings before choosing the state the same way as the
     * one-argument version.
     */
    public void setNewRecordPathAndUpdateRecordingStatus(String recordPath, String slideFolderPath,
                                                         List<ModuleSlide> slides, List<SlideTiming> slideTimings) {
        this.recordPath = recordPath;
        this.slideFolderPath = slideFolderPath;
        this.slides = slides;
        this.slideTimings = slideTimings;

        if (FileUtil.checkIfFileExists(recordPath)) {
            switchToPreview();
        } else {
            switchToPrepreToRecord();
        }
    }

    /**
     * Turns the limit on. maxTime is in seconds, as getFriendlyDuration treats it.
     */
    public void limitRecordVideoTime(int maxTime) {
        this.ignoreLimitTime = false;
        this.maxDuration = maxTime;
    }

    public boolean shouldStopRecording() {
        if (ignoreLimitTime) {
            return false;
        }
        // True once duration reaches or passes the limit, for example 60.0 with a limit of 60.
        return !(duration < (float) maxDuration);
    }

    /**
     * Splits duration into whole minutes and seconds, dropping fractions: 125.7 gives "02:05", and
     * with a 300-second limit "02:05/05:00". The limit part appears only when a limit was set to a
     * value other than Integer.MAX_VALUE.
     */
    public String getFriendlyDuration() {
        int minute = (int) (getDuration() / 60f);
        int second = (int) (getDuration() % 60f);

        String formatDuration = numberFormat.format(minute) + ":" + numberFormat.format(second);

        if (!ignoreLimitTime && maxDuration != Integer.MAX_VALUE) {
            int maxMinute = maxDuration / 60;
            int maxSecond = maxDuration % 60;
            formatDuration += "/" + numberFormat.format(maxMinute) + ":" + numberFormat.format(maxSecond);
        }

        return formatDuration;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Each mask tests a single bit, and each switch method assigns exactly one of the values 1, 2
     * and 4.
     */
    public boolean isPreview() {
        return (recordingState & 4) > 0;
    }

    public boolean isRecording() {
        return (recordingState & 2) > 0;
    }


    public void switchToPrepreToRecord() {
        recordingState = 1;
    }

    public void switchToPreview() {
        recordingState = 4;
    }

    public void switchToRecording() {
        recordingState = 2;
    }

    public List<SlideTiming> getSlideTimings() {
        return slideTimings;
    }

    // Drops duplicate timings, keeping the last occurrence of each; reverses the given list in place.
    public List<SlideTiming> refactorSlideTimings(List<SlideTiming> slideTimings) {
        // Duplicates are judged by SlideTiming's equals and hashCode. For example, [A, B, A, C]
        // reverses to [C, A, B, A], the set keeps [C, A, B], and the result is [B, A, C].
        LinkedHashSet<SlideTiming> slideTimingLinkedHashSet = new LinkedHashSet<>();

        Collections.reverse(slideTimings);

        slideTimingLinkedHashSet.addAll(slideTimings);

        List<SlideTiming> mySlideTimings = new ArrayList<>();
        mySlideTimings.addAll(slideTimingLinkedHashSet);

        Collections.reverse(mySlideTimings);

        return mySlideTimings;
    }

    public void setSlideTimings(List<SlideTiming> slideTimings) {
        this.slideTimings = slideTimings;
    }

    public String getRecordFolder() {
        return recordFolder;
    }

    public void setRecordFolder(String recordFolder) {
        this.recordFolder = recordFolder;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public int increaseRecordIndex() {
        // Returns the index before incrementing, so an index of 3 returns 3 and leaves 4.
        return recordIndex++;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    public String getThumbnailFacePath() {
        return thumbnailFacePath;
    }

    public void setThumbnailFacePath(String thumbnailFacePath) {
        this.thumbnailFacePath = thumbnailFacePath;
    }

    public Bitmap getFaceSurfaceBitmap() {
        return faceSurfaceBitmap;
    }

    public void setFaceSurfaceBitmap(Bitmap faceSurfaceBitmap) {
        this.faceSurfaceBitmap = faceSurfaceBitmap;
    }

    /**
     * Takes the face position from the first timing only, or returns 0 when there are none.
     */
    public int getFacePosition() {
        if (slideTimings == null || slideTimings.size() == 0) {
            return 0;
        }
        return slideTimings.get(0).getFacePosition();
    }

    public boolean hasSlideTiming() {
        return !(slideTimings == null || slideTimings.size() == 0);
    }

    public int getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    /**
     * Fixed at 4 whatever the recording state.
     */
    public int getCountdown() {
        return 4;
    }
}
