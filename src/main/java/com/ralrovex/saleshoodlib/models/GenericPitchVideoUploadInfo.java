/*
 * Prepares a pitch recording for upload by rebuilding the upload folder from a
 * GenericRecordingInfo. moveResourceToUploadFolder first empties the folder, then copies the
 * recording's slide folder into the slides folder, then builds slide timing data from the record
 * items. Last, it copies each video under a new name and rewrites the matching path in the upload
 * items. Parceling adds nothing beyond the superclass.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.FileUtil;

import java.util.Date;

public class GenericPitchVideoUploadInfo extends GenericVideoUploadInfo {

    public static final Parcelable.Creator<GenericPitchVideoUploadInfo> CREATOR = new Parcelable.Creator<GenericPitchVideoUploadInfo>() {
        @Override
        public GenericPitchVideoUploadInfo createFromParcel(Parcel in) {
            return new GenericPitchVideoUploadInfo(in);
        }

        @Override
        public GenericPitchVideoUploadInfo[] newArray(int size) {
            return new GenericPitchVideoUploadInfo[size];
        }
    };

    public GenericPitchVideoUploadInfo(int assetId, String uploadFolderPath) {
        super(uploadFolderPath);
        // The asset id goes into the inherited mAssetId field; the folder path is kept by the
        // superclass.
        this.mAssetId = assetId;
    }

    public void setPitchName(String name) {
        // Writes straight into the inherited metadata, so getMetadata must return a non-null
        // object here.
        getMetadata().setName(name);
    }

    @Override
    public void moveResourceToUploadFolder(GenericRecordingInfo recordingInfo, int videoId) {
        // clear upload folder content
        final String uploadFolderPath = getUploadFolderPath();

        // Emptying first means files named for an earlier upload, such as videos whose names carry
        // another date, do not linger next to the new ones.
        FileUtil.deleteContentInFolder(uploadFolderPath);

        //copy slides module to upload folder
        copySlideToUploadFolder(recordingInfo);

        //create timing data
        createUploadSlideTiming(recordingInfo.getRecordInfoItems());

        //copy video to upload folder
        copyVideoFileToUploadFolder(recordingInfo, videoId, uploadFolderPath);
    }

    private void copySlideToUploadFolder(GenericRecordingInfo recordingInfo) {
        // The slidesFolder field is set before copying, so after this call it points at this
        // upload's slides.
        slidesFolder = getSlideFolderPath();
        FileUtil.createFolderIfNotExists(slidesFolder);
        FileUtil.copyFolderAndItsContent(recordingInfo.getSlideFolderPath(), slidesFolder);
    }

    private void copyVideoFileToUploadFolder(GenericRecordingInfo recordingInfo, int videoId, String toFolderPath) {
        String friendlyDate = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
        // Every copied video shares this prefix, such as story_12_ followed by the current date in
        // DateFormatFactory's file-name format.
        String storyVideoPathFormat = toFolderPath + "/" + String.format("story_%d_%s", videoId, friendlyDate);

        // Upload item i must exist and hold at least as many paths as record item i, because each
        // copied path replaces entry j of upload item i.
        for (int i = 0; i < recordingInfo.getRecordInfoItems().size(); i++) {
            GenericRecordInfoItem recordInfoItem = recordingInfo.getRecordInfoItems().get(i);

            for (int j = 0; j < recordInfoItem.getRecordVideoPaths().size(); j++) {
                String videoPath = recordInfoItem.getRecordVideoPaths().get(j);
                // Indexes are zero-padded to three digits, so item 1, video 2 gives
                // ..._record_001_002.mp4 and names sort in record order up to 999.
                String copyToFilePath = storyVideoPathFormat + String.format("_record_%03d_%03d.mp4", i, j);

                // copy to new path
                FileUtil.copyFile(videoPath, copyToFilePath);

                // Set new path to record video path list
                getUploadItems().get(i).getRecordVideoPaths().set(j, copyToFilePath);
            }

        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }


    protected GenericPitchVideoUploadInfo(Parcel in) {
        super(in);
    }

}
