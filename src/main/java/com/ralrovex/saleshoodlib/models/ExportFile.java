/*
 * Holds a recording's file path, its export file path and a front-camera flag. It passes them
 * between Android components as a Parcelable, and the fields carry Gson names for JSON. The parcel
 * constructor reads the fields in the order writeToParcel writes them: record path, export path,
 * then the flag as one byte. The has* checks pair an empty-string test with a FileUtil existence
 * check. The camera flag is mirrored on disk by a front.txt marker, which
 * setCameraPositionForRecordedVideoAtPath writes and validateCameraPositionForRecordedVideo reads
 * back into the field.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.FileUtil;

public class ExportFile implements Parcelable {

    public static final Creator<ExportFile> CREATOR = new Creator<ExportFile>() {
        @Override
        public ExportFile createFromParcel(Parcel in) {
            return new ExportFile(in);
        }

        @Override
        public ExportFile[] newArray(int size) {
            return new ExportFile[size];
        }
    };
    @SerializedName("recordFilePath")
    private String recordFilePath;

    @SerializedName("exportFilePath")
    private String exportFilePath;

    @SerializedName("frontCamera")
    private boolean frontCamera;

    public ExportFile() {

    }

    /**
     * Objects built here start flagged as front camera, while the no-argument constructor leaves
     * the flag false.
     */
    public ExportFile(String recordFilePath, String exportFilePath) {
        this.recordFilePath = recordFilePath;
        this.exportFilePath = exportFilePath;
        frontCamera = true;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or the paths and flag end up in the
     * wrong fields.
     */
    protected ExportFile(Parcel in) {
        recordFilePath = in.readString();
        exportFilePath = in.readString();
        frontCamera = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordFilePath);
        dest.writeString(exportFilePath);
        // The boolean travels as one byte, 1 for true and 0 for false, and the parcel constructor
        // maps any non-zero byte back to true.
        dest.writeByte((byte) (frontCamera ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public boolean isImportedVideo() {
        // True only when the record path's file name equals the import marker name and that file
        // exists, the same test getPlayableFilePath applies.
        return "import_video_filename.importfromphotos".equals(FileUtil.getValidFileNameFromPath(recordFilePath)) && FileUtil.checkIfFileExists(recordFilePath);
    }

    public String getPlayableFilePath() {
        // An imported video's record file holds the path of the actual video
        if ("import_video_filename.importfromphotos".equals(FileUtil.getValidFileNameFromPath(recordFilePath)) && FileUtil.checkIfFileExists(recordFilePath)) {
            return FileUtil.readFromFile(recordFilePath);
        }
        // Any other recording, or a marker file that does not exist, plays from the record path
        // itself.
        return recordFilePath;
    }

    public String getExportFilePath() {
        return exportFilePath;
    }

    public void setExportFilePath(String exportFilePath) {
        this.exportFilePath = exportFilePath;
    }

    public boolean hasExportedFile() {
        // A null or empty path counts as no export without touching the file system.
        if (TextUtils.isEmpty(this.getExportFilePath())) {
            return false;
        }
        return FileUtil.checkIfFileExists(this.getExportFilePath());
    }

    public boolean hasExportedAudioFile() {
        // The audio path is derived from the record path, so without an existing recording there
        // is nothing to look for.
        if (!this.hasRecordedFile()) {
            return false;
        }
        String audioFilePath = this.getExtractAudioFilePath();
        if (TextUtils.isEmpty(audioFilePath)) {
            return false;
        }
        return FileUtil.checkIfFileExists(audioFilePath);
    }

    public String getExtractAudioFilePath() {
        // The result is whatever FileUtil.getLastPathFromFilePath returns for the record path plus
        // a fixed name; if that returns /x/rec the result is /x/rec/record_audio.aac.
        return FileUtil.getLastPathFromFilePath(this.getRecordFilePath()) + "/record_audio.aac";
    }

    public boolean hasRecordedFile() {
        if (TextUtils.isEmpty(this.getRecordFilePath())) {
            return false;
        }
        return FileUtil.checkIfFileExists(this.getRecordFilePath());
    }

    public void deleteAllFiles() {
        // Only the record and export files are deleted; the extracted audio file and the front.txt
        // marker are not touched here.
        FileUtil.deleteFileAtPath(this.getRecordFilePath());
        FileUtil.deleteFileAtPath(this.getExportFilePath());
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setCameraPositionForRecordedVideoAtPath(String path, boolean frontCamera) {
        // A marker file next to the recording flags a front camera video
        String frontCameraMarkerPath = FileUtil.getLastPathFromFilePath(recordFilePath) + "/front.txt";
        // The old marker is removed before the path check, so a call with a non-matching path
        // still clears it.
        FileUtil.deleteFileAtPath(frontCameraMarkerPath);

        // The path match ignores case. The field changes only when the path matches, and the
        // marker is written back only for a true flag.
        if (path.equalsIgnoreCase(recordFilePath)) {
            if (frontCamera) {
                FileUtil.saveFileAtPath(frontCameraMarkerPath, "front");
            }
            this.frontCamera = frontCamera;
        }
    }

    public void validateCameraPositionForRecordedVideo() {
        String frontCameraMarkerPath = FileUtil.getLastPathFromFilePath(recordFilePath) + "/front.txt";

        // The field becomes true exactly when the marker exists, replacing any value that was
        // parceled or set.
        this.frontCamera = FileUtil.checkIfFileExists(frontCameraMarkerPath);
    }


}
