package com.ralrovex.saleshoodlib.models.pitchmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrovex.saleshoodlib.models.GenericRecordInfoItem;
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo;
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo;
import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.FileUtil;

import java.util.Date;
import java.util.List;

/**
 * Upload info for a pitch module recording; the asset id is kept alongside the upload folder.
 */
public class GenericPitchModuleVideoUploadInfo extends GenericVideoUploadInfo {

    public GenericPitchModuleVideoUploadInfo(int assetId, String taskFolder) {
        super(taskFolder);
        mAssetId = assetId;
    }

    /**
     * Set pitch name
     * @param name to set
     */
    public void setPitchName(String name) {
        getMetadata().setName(name);
    }

    /**
     * Move all videos, slides, timing in recording info to upload folder
     * @param recordInfo to move
     * @param pitchModuleId identifier for upload info
     */
    @Override
    public void moveResourceToUploadFolder(GenericRecordingInfo recordInfo, int pitchModuleId) {
        String uploadFolderPath =  getUploadFolderPath();
        // Clears the upload folder first, so only this recording's files end up in it.
        FileUtil.deleteContentInFolder(uploadFolderPath);
        copySlideToUploadFolder(recordInfo);
        createUploadSlideTiming(recordInfo.getRecordInfoItems());
        copyVideoFileToUploadFolder(recordInfo, pitchModuleId, uploadFolderPath);
    }

    /**
     * Copy slides to folder
     * @param recordingInfo to use
     */
    private void copySlideToUploadFolder(GenericRecordingInfo recordingInfo) {
        slidesFolder = getSlideFolderPath();
        FileUtil.createFolderIfNotExists(slidesFolder);
        FileUtil.copyFolderAndItsContent(recordingInfo.getSlideFolderPath(), slidesFolder);
    }

    /**
     *  Copies the recorded video files out to the folder about to be uploaded.
     */
    private void copyVideoFileToUploadFolder(GenericRecordingInfo recordInfo, int pitchModuleId, String uploadFolderPath) {
        // new video files are named after the pitch module and the current time
        String timeStamp = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
        // Shared prefix for every copied video, e.g. pitch id 12 gives "pitch_module_12_" followed
        // by the current timestamp.
        String fileName = String.format("pitch_module_%d_%s", pitchModuleId , timeStamp);

        List<String> allVideoInRecordingFolder = FileUtil.getListFilePaths(recordInfo.getRecordFolder(), ".mp4");
        // iterate over all current record info items, copying each video to its new filename
        String basePath = uploadFolderPath + "/" + fileName;
        int videoOffset = 0;

        for (int i = 0; i < recordInfo.getRecordInfoItems().size(); i++) {
            GenericRecordInfoItem item = recordInfo.getRecordInfoItems().get(i);

            for (int j = 0; j < item.getRecordVideoPaths().size(); j++) {
                // fall back to the video in the recording folder when the recorded path is missing
                String srcPath = item.getRecordVideoPaths().get(j);
                // The fallback pairs by position across all items, taking the matching mp4 of the recording
                // folder. If that file is missing too, the original path is kept.
                if (!FileUtil.checkIfFileExists(srcPath) && videoOffset + j < allVideoInRecordingFolder.size()) {
                    String srcPathInRecording = allVideoInRecordingFolder.get(videoOffset + j);
                    if (FileUtil.checkIfFileExists(srcPathInRecording)) {
                        srcPath = srcPathInRecording;
                    }
                }

                // Item and video indices are zero-padded to three digits, e.g. i=1, j=2 gives
                // "_record_001_002.mp4".
                String newPath = basePath + String.format("_record_%03d_%03d.mp4", i, j);

                // Upload items must match the record info items in count and order, since the new
                // path is written back at the same i and j.
                FileUtil.copyFile(srcPath, newPath);
                // now for this item (i), at index j, replace the video path with the new one
                getUploadItems().get(i).getRecordVideoPaths().set(j, newPath);

            }
            videoOffset += item.getRecordVideoPaths().size();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This class adds no fields, so its parcel layout is the parent's.
        super.writeToParcel(dest, flags);
    }

    private GenericPitchModuleVideoUploadInfo(Parcel in) {
        super(in);
    }

    /**
     * Required by Parcelable so the parent-format parcel rebuilds this subclass.
     */
    public static final Parcelable.Creator<GenericPitchModuleVideoUploadInfo> CREATOR = new Parcelable.Creator<GenericPitchModuleVideoUploadInfo>() {
        public GenericPitchModuleVideoUploadInfo createFromParcel(Parcel source) {
            return new GenericPitchModuleVideoUploadInfo(source);
        }

        public GenericPitchModuleVideoUploadInfo[] newArray(int size) {
            return new GenericPitchModuleVideoUploadInfo[size];
        }
    };
}
