/*
 * Prepares a finished recording for upload: it moves the slides, thumbnail and video files into an
 * upload folder and describes them as a list of upload items. moveResourceToUploadFolder drives
 * the sequence. The slides folder path it records is embedded in each slide timing, and the upload
 * items must exist before the video moves write new paths into them. The same items later give the
 * total size, the resumed progress percentage and the JSON items, and they are parceled together
 * with the slides folder.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.models.story.GenericVideoUploadInfoItem;
import com.ralrovex.saleshoodlib.models.story.StoryVideoUploadInfoItemJson;
import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenericVideoUploadInfo extends VideoUploadInfo {
    protected String slidesFolder;
    protected List<GenericVideoUploadInfoItem> uploadItems;

    public GenericVideoUploadInfo(String uploadFolderPath) {
        super(uploadFolderPath);
    }

    /**
     * Moves the recording's slides, metadata and videos into the upload folder
     */
    public void moveResourceToUploadFolder(GenericRecordingInfo recordingInfo, int userId) {
        // Order matters here. slidesFolder must be set before the timings are built, the new
        // metadata must exist before the thumbnail is moved onto its path, and the upload items
        // must exist before video paths are written into them. The recording folder is emptied
        // only after everything has been moved out.
        String uploadFolderPath = getUploadFolderPath();
        FileUtil.deleteContentInFolder(uploadFolderPath);

        // 1) move slides
        moveSlideToUploadFolder(recordingInfo);

        // 2) create upload slide timing array
        createUploadSlideTiming(recordingInfo.getRecordInfoItems());

        // 3) get metadata
        setMetadata(createMetadata(uploadFolderPath));
        moveMetadataFolderToUploadFolder(recordingInfo);

        // 4) move file in a common folder
        moveVideoFileToUploadFolder(recordingInfo, userId, uploadFolderPath);

        // Finally clean up old video record folder
        FileUtil.deleteContentInFolder(recordingInfo.getRecordFolder());
    }

    /**
     * Primitive values from the recording's metadata are copied onto the new metadata. The
     * recorded thumbnail file, if there is one, is then moved to the new metadata's original image
     * location.
     */
    private void moveMetadataFolderToUploadFolder(GenericRecordingInfo recordingInfo) {
        // Override it
        getMetadata().copyPrimitiveData(recordingInfo.getMetadata());

        // Move thumbnail image
        String imageUrl = recordingInfo.getMetadata().getImageUrlIfExist();
        if (TextUtils.isEmpty(imageUrl) == false) {
            FileUtil.moveFile(imageUrl, getMetadata().getOriginalImageUrl());
        }
    }

    private void moveVideoFileToUploadFolder(GenericRecordingInfo recordingInfo, int userId, String uploadFolderPath) {
        // One prefix is built per call. For example, user 42 gives "story_42_" plus the formatted
        // timestamp. The second video of the first item then becomes that prefix followed by
        // "_record_000_001.mp4", with each index zero-padded to three digits.
        String currentTimeStamp = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
        String destFileName = String.format("story_%d_%s", userId, currentTimeStamp);
        String filePath = uploadFolderPath + "/" + destFileName;

        // iterate through record info
        for (int i = 0; i < recordingInfo.getRecordInfoItems().size(); i++) {
            GenericRecordInfoItem infoItem = recordingInfo.getRecordInfoItems().get(i);

            for (int j = 0; j < infoItem.getRecordVideoPaths().size(); j++) {
                String recordVideoPath = infoItem.getRecordVideoPaths().get(j);
                String destName = filePath + String.format("_record_%03d_%03d.mp4", i, j);
                FileUtil.moveFile(recordVideoPath, destName);

                // This relies on createUploadSlideTiming having built one upload item per record
                // item, in the same order, so index i lines up on both lists.
                getUploadItems().get(i).getRecordVideoPaths().set(j, destName);
            }
        }
    }

    private void moveSlideToUploadFolder(GenericRecordingInfo recordingInfo) {
        slidesFolder = getSlideFolderPath();
        FileUtil.createFolderIfNotExists(slidesFolder);
        FileUtil.moveFile(recordingInfo.getSlideFolderPath(), slidesFolder);
    }

    protected void createUploadSlideTiming(List<GenericRecordInfoItem> genericRecordInfoItems) {
        uploadItems = new ArrayList<>();
        // loop based on items
        for (int i = 0; i < genericRecordInfoItems.size(); i++) {
            GenericRecordInfoItem infoItem = genericRecordInfoItems.get(i);

            // Imported videos carry no slides, so they get face position 0 and an empty timing
            // list. Other items take their face position from the first slide timing, so they need
            // at least one.
            if (infoItem.isImportVideo()) {
                // is import video > no slides
                int recordMode = infoItem.getRecordMode();
                getUploadItems().add(new GenericVideoUploadInfoItem(recordMode, 0, new ArrayList<>(), infoItem.getRecordVideoPaths()));
            } else {
                int recordMode = infoItem.getRecordMode();
                int facePosition = infoItem.getSlideTimings().get(0).getFacePosition();
                List<UploadSlideTiming> slideTimings = new ArrayList<>();

                for (int j = 0; j < infoItem.getSlideTimings().size(); j++) {
                    // Each timing is tied to slidesFolder, which moveSlideToUploadFolder sets
                    // earlier in the sequence.
                    slideTimings.add(new UploadSlideTiming(infoItem.getSlideTimings().get(j), slidesFolder, infoItem.getSlideTimings().get(j).isImport()));
                }
                getUploadItems().add(new GenericVideoUploadInfoItem(recordMode, facePosition, slideTimings, infoItem.getRecordVideoPaths()));
            }
        }
    }

    protected String getSlideFolderPath() {
        return getUploadFolderPath() + File.separator + "slides";
    }

    @Override
    public long getTotalVideoSize() {
        long videoSize = 0;
        for (GenericVideoUploadInfoItem item : getUploadItems()) {
            videoSize += item.getUploadSize();
        }
        return videoSize;
    }

    public void setContinueProgress() {
        float totalCompletedSize = 0;
        float totalSize = 0;
        for (GenericVideoUploadInfoItem item : getUploadItems()) {
            totalCompletedSize += item.getUploadedSize();
            totalSize += item.getUploadSize();
        }

        // This is the percentage of bytes already uploaded across all items. For example, 25
        // uploaded of 100 gives 25.0, and the float sums keep the division from truncating.
        float progress = totalCompletedSize * 100 / totalSize;
        setProgress(progress);
    }

    public List<GenericVideoUploadInfoItem> getUploadItems() {
        return uploadItems;
    }

    public List<StoryVideoUploadInfoItemJson> getUploadJsonItems() {
        List<StoryVideoUploadInfoItemJson> results = new ArrayList<>();
        for (int i = 0; i < uploadItems.size(); i++) {
            results.add(uploadItems.get(i).toUploadJsonItem());
        }
        return results;
    }

    private Metadata createMetadata(String uploadFolderPath) {
        Metadata result = new Metadata();
        // The thumbnail path is fixed as metadata/thumbnailurl.jpg inside the upload folder. The
        // metadata folder is created if it does not exist.
        String metadataFolderPath = FileUtil.createFolderIfNotExists(uploadFolderPath + "/metadata");
        ImageUrl imageUrl = new ImageUrl(metadataFolderPath + "/thumbnailurl.jpg");

        ThumbnailUrl thumbnailUrl = new ThumbnailUrl(imageUrl);
        result.setThumbnailUrl(thumbnailUrl);

        return result;
    }

    @Override
    public boolean isSameUploadInfo(VideoUploadInfo otherUploadInfo) {
        return getUploadFolderPath().equals(otherUploadInfo.getUploadFolderPath());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: superclass data, then the slides
        // folder, then the items.
        super.writeToParcel(dest, flags);
        dest.writeString(this.slidesFolder);
        dest.writeTypedList(this.uploadItems);
    }

    protected GenericVideoUploadInfo(Parcel in) {
        super(in);
        this.slidesFolder = in.readString();
        // readTypedList fills an existing list, so a fresh one has to be created first.
        this.uploadItems = new ArrayList<GenericVideoUploadInfoItem>();
        in.readTypedList(this.uploadItems, GenericVideoUploadInfoItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GenericVideoUploadInfo> CREATOR = new Parcelable.Creator<GenericVideoUploadInfo>() {
        @Override
        public GenericVideoUploadInfo createFromParcel(Parcel source) {
            return new GenericVideoUploadInfo(source);
        }

        @Override
        public GenericVideoUploadInfo[] newArray(int size) {
            return new GenericVideoUploadInfo[size];
        }
    };
}
