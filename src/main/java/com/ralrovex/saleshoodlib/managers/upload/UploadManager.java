/*
 * Keeps, for each supported record type, an in-memory list of video uploads, rebuilt at
 * construction from JSON descriptions saved in per-upload folders under the storage video path.
 * Callers run a prepare method, which deduplicates against that list, marks the entry not queued
 * and writes its JSON, then pass the returned object to an upload method that submits a worker
 * task. With a one-thread executor, pitch, module, story, log and image tasks run one at a time in
 * submission order. Foreground uploads are instead parked by asset id, sent to a service and taken
 * back with dequeueWaitingVideoUploadInfo.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.GenericPitchVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo;
import com.ralrovex.saleshoodlib.models.ImageUploadInfo;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.pitchmodule.GenericPitchModuleVideoUploadInfo;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.MultipartUploadService;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    private static final String LOG_TAG = UploadManager.class.getSimpleName();
    /**
     * Name of the description file inside each upload folder. saveVideoUploadToFile writes it and
     * the loaders read it back, so changing the name orphans descriptions already on disk.
     */
    public static String RECORDING_ASSETITEM_JSON = "pitchUploadDescription.json";
    /**
     * Listener whose callbacks all do nothing; uploadLogFile passes it, so log uploads report
     * progress and results to no one.
     */
    private UploadProgressListener unUsedUploadProgressListener = new UploadProgressListener() {
        @Override
        public void onStartUploading() {

        }

        @Override
        public void onUploadProgress(long finishedLength, int percentage) {

        }

        @Override
        public void onUploadCompleted(Object result) {

        }

        @Override
        public void onUploadFailed(String msg) {

        }
    };

    /**
     * One worker thread, so every task submitted here runs sequentially in submission order. reset
     * replaces this pool, which is why the field is reassignable.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Maps a record type to its pending uploads. Keys are fixed at construction from
     * AppManager.supportedRecordTypes, so a get with any other type returns null, and the methods
     * that iterate or add to that list then throw NullPointerException.
     */
    private HashMap<String, LinkedList<VideoUploadInfo>> mUploadingMap;

    //For foreground upload only, keyed by asset id until it is dequeued for upload
    private HashMap<Integer, VideoUploadInfo> mWaitingForUploadQueue;

    /**
     * Every supported type gets an empty list before loadPendingVideosRecorded runs, because the
     * loader walks the map's keys and fills those lists.
     */
    public UploadManager() {
        mWaitingForUploadQueue = new HashMap<>();
        mUploadingMap = new HashMap<>();
        for (String key : AppManager.supportedRecordTypes) {
            mUploadingMap.put(key, new LinkedList<VideoUploadInfo>());
        }
        loadPendingVideosRecorded();
    }

    /**
     * Chooses, per record type, the class the saved JSON is parsed into and the folder to scan.
     * PitchMode reads GenericPitchVideoUploadInfo from the upload folder named genericPitch, and
     * PitchModule reads GenericPitchModuleVideoUploadInfo from modulePitch. Types AppManager
     * reports as generic stories read GenericVideoUploadInfo from their own folder, and any other
     * type is skipped and keeps an empty list.
     */
    private void loadPendingVideosRecorded() {
        for (String recordType : mUploadingMap.keySet()) {
            Class<?> uploadInfoClass = null;
            if ("PitchMode".equalsIgnoreCase(recordType)) {
                uploadInfoClass = GenericPitchVideoUploadInfo.class;
            } else if ("PitchModule".equalsIgnoreCase(recordType)) {
                uploadInfoClass = GenericPitchModuleVideoUploadInfo.class;
            } else if (AppManager.getInstance().isGenericRecordStory(recordType)) {
                uploadInfoClass = GenericVideoUploadInfo.class;
            } else {
                continue;
            }
            loadPendingUploadVideosInFolder("PitchModule".equalsIgnoreCase(recordType) ? getAbsolutePitchModuleUploadFolder() : fullUploadFolderPathForGenericRecord(recordType), uploadInfoClass, mUploadingMap.get(recordType));
        }
    }

    /**
     * Each direct subfolder of folderPath is one upload: its description file is parsed with the
     * given class and appended to outUploadingList. Subfolders without the file or with empty
     * content are skipped silently, and a null folder path or an unlistable folder adds nothing.
     */
    private void loadPendingUploadVideosInFolder(String folderPath, Class<?> genericUploadInfoClass, LinkedList<VideoUploadInfo> outUploadingList) {
        if (folderPath == null) {
            return;
        }
        folderPath = FileUtil.createFolderIfNotExists(folderPath);
        if (FileUtil.checkIfFolderExists(folderPath)) {
            File uploadFolderFile = new File(folderPath);
            String[] filenames = uploadFolderFile.list();
            if (filenames != null) {
                for (String filename : filenames) {
                    // Example: folder .../upload/modulePitch with subfolder 42 gives
                    // .../upload/modulePitch/42/pitchUploadDescription.json.
                    String filePath = folderPath + File.separator + filename + File.separator + RECORDING_ASSETITEM_JSON;
                    if (FileUtil.checkIfFileExists(filePath)) {
                        String assetItemStr = FileUtil.readFromFile(filePath);
                        if (!TextUtils.isEmpty(assetItemStr)) {
                            Gson gson = new Gson();
                            VideoUploadInfo videoUploadInfo = (VideoUploadInfo) gson.fromJson(assetItemStr, genericUploadInfoClass);
                            if (videoUploadInfo != null) {
                                // A reloaded entry always starts as NotInQueue, whatever status
                                // was saved, so an upload saved while in progress is treated as
                                // not started.
                                videoUploadInfo.setStatus(Constant.UploadStatus.NotInQueue);
                                outUploadingList.add(videoUploadInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends every loaded entry of every type to the foreground service, one intent per entry. This
     * relies on each entry's class matching the cast uploadInForeground applies for its type,
     * which holds for the entries the loader created.
     */
    public void uploadPendingVideosRecorded(Context ctx) {
        for (String recordType : mUploadingMap.keySet()) {
            LinkedList<VideoUploadInfo> uploadInfoList = mUploadingMap.get(recordType);
            for (VideoUploadInfo uploadInfo : uploadInfoList) {
                uploadInForeground(recordType, uploadInfo, ctx);
            }
        }
    }

    /**
     * Unlike the folder loader, this reads the description file directly inside folderPath rather
     * than in subfolders, and returns the entry as NotInQueue without adding it to any list. It
     * returns null when the path is null or the file is missing, empty or parses to null.
     */
    public VideoUploadInfo loadPendingStoryUploadVideo(String folderPath, Class<?> genericUploadInfoClass) {
        if (folderPath == null) {
            return null;
        }
        folderPath = FileUtil.createFolderIfNotExists(folderPath);
        if (FileUtil.checkIfFolderExists(folderPath)) {
            String filePath = folderPath + "/" + RECORDING_ASSETITEM_JSON;
            if (FileUtil.checkIfFileExists(filePath)) {
                String assetItemStr = FileUtil.readFromFile(filePath);
                if (!TextUtils.isEmpty(assetItemStr)) {
                    Gson gson = new Gson();
                    VideoUploadInfo videoUploadInfo = (VideoUploadInfo) gson.fromJson(assetItemStr, genericUploadInfoClass);
                    if (videoUploadInfo != null) {
                        videoUploadInfo.setStatus(Constant.UploadStatus.NotInQueue);
                        return videoUploadInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this manager's state;
     * the result is null for a type outside the supported set.
     */
    public LinkedList<VideoUploadInfo> getPendingStoryVideos(String recordType) {
        return mUploadingMap.get(recordType);
    }

    /**
     * Folders are <storage video path>/upload/genericPitch for pitches and .../upload/modulePitch
     * for modules, and the temp variants below mirror them under temp. The ...StringPathFor
     * methods only build a per-pitch path, while the ...ForPitchId methods also pass it through
     * FileUtil.createFolderIfNotExists and return that result.
     */
    public String getAbsolutePitchUploadFolder() {
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + File.separator + "upload" + File.separator + "genericPitch");
    }

    public String getAbsolutePitchModuleUploadFolder() {
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + File.separator + "upload" + File.separator + "modulePitch");
    }

    public String getAbsolutePitchUploadFolderStringPathFor(String pitchId) {
        return getAbsolutePitchUploadFolder() + File.separator + pitchId;
    }

    public String getAbsolutePitchModuleUploadFolderStringPathFor(String pitchId) {
        return getAbsolutePitchModuleUploadFolder() + File.separator + pitchId;
    }

    public String getAbsolutePitchUploadFolderForPitchId(String pitchId) {
        return FileUtil.createFolderIfNotExists(getAbsolutePitchUploadFolderStringPathFor(pitchId));
    }

    public String getAbsolutePitchModuleUploadFolderForPitchId(String pitchId) {
        return FileUtil.createFolderIfNotExists(getAbsolutePitchModuleUploadFolderStringPathFor(pitchId));
    }

    public String getAbsoluteTempPitchRecordFolder() {
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + File.separator + "temp" + File.separator + "genericPitch");
    }

    public String getAbsoluteTempPitchModuleRecordFolder() {
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + File.separator + "temp" + File.separator + "modulePitch");
    }

    public String getAbsoluteTempPitchRecordFolderStringPathFor(String pitchId) {
        return getAbsoluteTempPitchRecordFolder() + File.separator + pitchId;
    }

    public String getAbsoluteTempPitchModuleRecordFolderStringPathFor(String pitchId) {
        return getAbsoluteTempPitchModuleRecordFolder() + File.separator + pitchId;
    }

    public String getAbsoluteTempPitchRecordFolderForPitchId(String pitchId) {
        return FileUtil.createFolderIfNotExists(getAbsoluteTempPitchRecordFolderStringPathFor(pitchId));
    }

    public String getAbsoluteTempPitchModuleRecordFolderForPitchId(String pitchId) {
        return FileUtil.createFolderIfNotExists(getAbsoluteTempPitchModuleRecordFolderStringPathFor(pitchId));
    }

    /**
     * Maps a record type, ignoring case, to a folder under <storage video path>/temp; an
     * unrecognised type falls into the shared unknowtype folder. Example: storyMode gives
     * .../temp/genericstory.
     */
    public String fullTemporaryFolderPathForGenericRecord(String genericType) {
        String folderName = "unknowtype";
        if ("DealWinMode".equalsIgnoreCase(genericType)) {
            folderName = "genericdeal";
        } else if ("EmployeeRecognitionMode".equalsIgnoreCase(genericType)) {
            folderName = "genericemployeerecognition";
        } else if ("PitchMode".equalsIgnoreCase(genericType)) {
            folderName = "genericpitch";
        } else if ("StoryMode".equalsIgnoreCase(genericType)) {
            folderName = "genericstory";
        }
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + "/temp/" + folderName);
    }

    /**
     * Same mapping under <storage video path>/upload, except that PitchMode maps to genericPitch,
     * the folder getAbsolutePitchUploadFolder also builds, whereas the temp mapping uses
     * genericpitch.
     */
    public String fullUploadFolderPathForGenericRecord(String genericType) {
        String folderName = "unknowtype";
        if ("DealWinMode".equalsIgnoreCase(genericType)) {
            folderName = "genericdeal";
        } else if ("EmployeeRecognitionMode".equalsIgnoreCase(genericType)) {
            folderName = "genericemployeerecognition";
        } else if ("PitchMode".equalsIgnoreCase(genericType)) {
            folderName = "genericPitch";
        } else if ("StoryMode".equalsIgnoreCase(genericType)) {
            folderName = "genericstory";
        }
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + "/upload/" + folderName);
    }

    /**
     * The type folder is created first, then the subfolder path under it is created as well.
     */
    public String fullTemporaryFolderPathForGenericRecordWithSubFolder(String genericType, String subFolder) {
        return FileUtil.createFolderIfNotExists(fullTemporaryFolderPathForGenericRecord(genericType) + "/" + subFolder);
    }

    public String fullUploadFolderPathForGenericRecordWithSubFolder(String genericType, String subFolder) {
        return FileUtil.createFolderIfNotExists(fullUploadFolderPathForGenericRecord(genericType) + "/" + subFolder);
    }


    /**
     * Story folder .../upload/story is separate from the StoryMode generic upload folder,
     * genericstory.
     */
    public String getAbsoluteStoryUploadFolder() {
        return FileUtil.createFolderIfNotExists(AppManager.getInstance().getStorageVideoPath() + "/upload/story");
    }

    /**
     * Returns the already tracked PitchMode entry that isSameUploadInfo matches, or else adds and
     * returns the argument, so callers must keep using the returned object, because a matched
     * argument is dropped. Either way the entry is reset to NotInQueue and its description file is
     * rewritten, so the saved state matches the in-memory one.
     */
    public synchronized VideoUploadInfo prepareUploadPitchVideo(VideoUploadInfo uploadInfo) {
        LinkedList<VideoUploadInfo> uploadingList = mUploadingMap.get("PitchMode");
        VideoUploadInfo existingUploadinfo = uploadInfo;
        boolean hasUploadInfo = false;
        for (VideoUploadInfo videoUploadInfo : uploadingList) {
            if (videoUploadInfo.isSameUploadInfo(uploadInfo)) {
                existingUploadinfo = videoUploadInfo;
                hasUploadInfo = true;
                break;
            }
        }
        if (!hasUploadInfo) {
            uploadingList.add(existingUploadinfo);
        }
        existingUploadinfo.setStatus(Constant.UploadStatus.NotInQueue);
        saveVideoUploadToFile(existingUploadinfo);
        return existingUploadinfo;
    }

    /**
     * Same deduplicate, reset and save sequence as prepareUploadPitchVideo, run against the
     * PitchModule list.
     */
    public synchronized VideoUploadInfo prepareUploadPitchModuleVideo(VideoUploadInfo uploadInfo) {
        LinkedList<VideoUploadInfo> uploadingList = mUploadingMap.get("PitchModule");
        VideoUploadInfo existingUploadinfo = uploadInfo;
        boolean hasUploadInfo = false;
        for (VideoUploadInfo videoUploadInfo : uploadingList) {
            if (videoUploadInfo.isSameUploadInfo(uploadInfo)) {
                existingUploadinfo = videoUploadInfo;
                hasUploadInfo = true;
                break;
            }
        }
        if (!hasUploadInfo) {
            uploadingList.add(existingUploadinfo);
        }
        existingUploadinfo.setStatus(Constant.UploadStatus.NotInQueue);
        saveVideoUploadToFile(existingUploadinfo);
        return existingUploadinfo;
    }

    /**
     * Only submits the task, which runs later on the executor thread after any task already
     * queued. The cast throws ClassCastException unless uploadInfo is a
     * GenericPitchVideoUploadInfo.
     */
    public synchronized void uploadPitchVideo(VideoUploadInfo uploadInfo, UploadProgressListener uploadProgressListener) {
        GenericPitchUploadThread videoUploadThread = new GenericPitchUploadThread((GenericPitchVideoUploadInfo) uploadInfo, uploadProgressListener);
        executorService.execute(videoUploadThread);
    }

    /**
     * Same as uploadPitchVideo for modules; uploadInfo must be a
     * GenericPitchModuleVideoUploadInfo.
     */
    public synchronized void uploadPitchModuleVideo(VideoUploadInfo uploadInfo, UploadProgressListener uploadProgressListener) {
        GenericPitchModuleUploadThread videoUploadThread = new GenericPitchModuleUploadThread((GenericPitchModuleVideoUploadInfo) uploadInfo, uploadProgressListener);
        executorService.execute(videoUploadThread);
    }

    /**
     * Same deduplicate, reset and save sequence for any record type. genericMode must be a
     * supported type, since an unknown key yields a null list.
     */
    public VideoUploadInfo prepareUploadStoriesVideo(VideoUploadInfo uploadInfo, String genericMode) {
        LinkedList<VideoUploadInfo> uploadingList = mUploadingMap.get(genericMode);
        VideoUploadInfo existingUploadinfo = uploadInfo;
        boolean hasUploadInfo = false;
        for (VideoUploadInfo videoUploadInfo : uploadingList) {
            if (videoUploadInfo.isSameUploadInfo(uploadInfo)) {
                existingUploadinfo = videoUploadInfo;
                hasUploadInfo = true;
                break;
            }
        }
        if (!hasUploadInfo) {
            uploadingList.add(existingUploadinfo);
        }
        existingUploadinfo.setStatus(Constant.UploadStatus.NotInQueue);
        saveVideoUploadToFile(existingUploadinfo);
        return existingUploadinfo;
    }


    /**
     * uploadInfo must be a GenericVideoUploadInfo; genericType is handed on to the story task.
     */
    public synchronized void uploadStoryVideo(VideoUploadInfo uploadInfo, UploadProgressListener uploadProgressListener, String genericType) {
        StoryUploadThread storyUploadThread = new StoryUploadThread((GenericVideoUploadInfo) uploadInfo, uploadProgressListener, genericType);
        executorService.execute(storyUploadThread);
    }

    /**
     * Log uploads share the single worker thread, so a log file waits behind any video or image
     * uploads already submitted.
     */
    public synchronized void uploadLogFile(String logFilePath) {
        LogUploadThread logUploadThread = new LogUploadThread(logFilePath, unUsedUploadProgressListener);
        executorService.execute(logUploadThread);
    }

    /**
     * Serialises the whole object with Gson into the description file in its upload folder, the
     * file the loaders read on the next construction. Writing it is what lets a prepared upload
     * survive a restart.
     */
    public void saveVideoUploadToFile(VideoUploadInfo videoUploadInfo) {
        Gson gson = new Gson();
        String assetUploadInfo = gson.toJson(videoUploadInfo);
        String filePath = videoUploadInfo.getUploadFolderPath() + "/" + RECORDING_ASSETITEM_JSON;
        FileUtil.saveFileAtPath(filePath, assetUploadInfo);
    }

    /**
     * Removes the first matching entry from each type list, then clears the upload folder through
     * FileUtil.deleteContentInFolder.
     */
    public synchronized void deleteUploadingVideoFiles(VideoUploadInfo uploadInfo) {
        uploadInfo.clearFilesInUploadProcess();
        for (String recordType : mUploadingMap.keySet()) {
            LinkedList<VideoUploadInfo> uploadInfoList = mUploadingMap.get(recordType);
            for (VideoUploadInfo tempUploadInfo : uploadInfoList) {
                if (tempUploadInfo.isSameUploadInfo(uploadInfo)) {
                    // The break right after remove matters, because continuing the for-each over a
                    // list it has just modified could throw ConcurrentModificationException.
                    mUploadingMap.get(recordType).remove(tempUploadInfo);
                    break;
                }
            }
        }
        FileUtil.deleteContentInFolder(uploadInfo.getUploadFolderPath());
    }


    /**
     * Drops the entry from the in-memory lists, matching by asset id rather than isSameUploadInfo,
     * and does not call deleteContentInFolder on its upload folder.
     */
    public synchronized void deleteUploadingVideoFilesExceptOrignalVideo(VideoUploadInfo uploadInfo) {
        uploadInfo.clearFilesInUploadProcess();

        for (String recordType : mUploadingMap.keySet()) {
            LinkedList<VideoUploadInfo> uploadInfoList = mUploadingMap.get(recordType);
            for (VideoUploadInfo tempUploadInfo : uploadInfoList) {
                if (tempUploadInfo.getAssetId() == uploadInfo.getAssetId()) {
                    mUploadingMap.get(recordType).remove(tempUploadInfo);
                    break;
                }
            }
        }
    }

    /**
     * Linear scan of the PitchMode list that returns the first entry with that asset id, or null.
     */
    public synchronized VideoUploadInfo getPitchWithPitchId(int pitchId) {
        LinkedList<VideoUploadInfo> uploadingList = mUploadingMap.get("PitchMode");
        for (VideoUploadInfo videoUploadInfo : uploadingList) {
            if (videoUploadInfo.getAssetId() == pitchId) {
                return videoUploadInfo;
            }
        }
        return null;
    }

    public synchronized VideoUploadInfo getPitchModuleWithModuleId(int pitchId) {
        LinkedList<VideoUploadInfo> uploadingList = mUploadingMap.get("PitchModule");
        for (VideoUploadInfo videoUploadInfo : uploadingList) {
            if (videoUploadInfo.getAssetId() == pitchId) {
                return videoUploadInfo;
            }
        }
        return null;
    }

    /**
     * False both when the pitch is not tracked and when it is tracked but not uploading.
     */
    public boolean isUploadingPitch(int videoId) {
        VideoUploadInfo pitchId = getPitchWithPitchId(videoId);
        if (pitchId == null) {
            return false;
        }
        return pitchId.isUploading();
    }

    public boolean isUploadingPitchModule(int videoId) {
        VideoUploadInfo moduleId = getPitchModuleWithModuleId(videoId);
        if (moduleId == null) {
            return false;
        }
        return moduleId.isUploading();
    }

    /**
     * True exactly when no PitchMode entry has this asset id, whatever that entry's status.
     */
    public boolean isNewPitchUpload(int videoId) {
        VideoUploadInfo pitchId = getPitchWithPitchId(videoId);
        if (pitchId == null) {
            return true;
        }
        return false;
    }

    public boolean isNewPitchModuleUpload(int videoId) {
        VideoUploadInfo moduleId = getPitchModuleWithModuleId(videoId);
        if (moduleId == null) {
            return true;
        }
        return false;
    }

    /**
     * Clears only the pitch upload folder on disk; the PitchMode list in memory keeps its entries.
     */
    public synchronized void deleteAllFilesInPitchFolder() {
        FileUtil.deleteContentInFolder(getAbsolutePitchUploadFolder());
    }

    /**
     * True if any entry of any record type reports isUploading.
     */
    public synchronized boolean hasAnUploadingVideo() {
        for (String recordType : mUploadingMap.keySet()) {
            LinkedList<VideoUploadInfo> uploadInfoList = mUploadingMap.get(recordType);
            for (VideoUploadInfo tempUploadInfo : uploadInfoList) {
                if (tempUploadInfo.isUploading()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets every tracked entry to NotInQueue with progress 0 and saves it, then replaces the
     * executor. shutdown does not cancel tasks already submitted, so they still run on the old
     * thread while new submissions go to the fresh pool, and the two can overlap.
     */
    public void reset() {
        for (String recordType : mUploadingMap.keySet()) {
            LinkedList<VideoUploadInfo> uploadInfoList = mUploadingMap.get(recordType);
            for (VideoUploadInfo tempUploadInfo : uploadInfoList) {
                tempUploadInfo.setStatus(Constant.UploadStatus.NotInQueue);
                tempUploadInfo.setProgress(0.0F);
                saveVideoUploadToFile(tempUploadInfo);
            }
        }
        executorService.shutdown();
        executorService = Executors.newFixedThreadPool(1);
    }

    /**
     * Uploads a pitch image and dispatches its status and progress on the upload image channel.
     *
     * @param uploadInfo - image to upload
     */
    public synchronized void uploadImage(final ImageUploadInfo uploadInfo) {
        // The event holds this same map, and the map is changed later (imageUrl is added on
        // success), so every dispatch of this one event carries the current ImageUploadInfo and,
        // once uploaded, the URL.
        final HashMap<String, Object> extra = new HashMap<>(3);
        extra.put("imageuploadinfo", uploadInfo);
        final ChannelEvent uploadEvent = new ChannelEvent("CHANNEL_UPLOAD_PITCH_IMAGE", extra);

        // InQueue is set before the first dispatch below, so listeners see the image as queued
        // while it waits for the single worker thread.
        uploadInfo.setStatus(Constant.UploadStatus.InQueue);
        UploadProgressListener uploadProgressListener = new UploadProgressListener() {
            // State kept across callbacks: lastPercentage is the progress base for the current
            // part, and lastProgressLength is the previously reported length.
            int lastPercentage = 0;
            long lastProgressLength = 0;

            @Override
            public void onStartUploading() {
                uploadInfo.setStatus(Constant.UploadStatus.Uploading);
                AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);
            }

            @Override
            public void onUploadProgress(long progressLength, int percentage) {
                // When a part starts (first report, or a length smaller than the previous one)
                // with a reported length of 65536 bytes or less, the current progress becomes
                // the base, and later percentages are added to it. Example: base 0, file length
                // 1,000,000, length 250,000 gives 25.
                if (progressLength <= 65536 && (lastProgressLength == 0 || progressLength < lastProgressLength)) {
                    lastPercentage = uploadInfo.getProgress();
                }
                lastProgressLength = progressLength;

                // The incoming percentage is discarded and recomputed from the length.
                // getFileUploadLength must be nonzero, since long division by zero throws
                // ArithmeticException. Example: base 25 and length 500,000 of 1,000,000 give 50,
                // so progress becomes 75.
                percentage = (int)Math.min(progressLength * 100 / uploadInfo.getFileUploadLength(), 100);
                // Unchanged progress returns early, so repeated reports do not dispatch duplicate
                // events.
                if (lastPercentage + percentage == uploadInfo.getProgress()) {
                    return;
                }
                uploadInfo.setProgress(lastPercentage + percentage);
                Log.i(LOG_TAG, "Upload generic file progress: " + uploadInfo.getProgress());

                AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);

            }

            @Override
            public void onUploadCompleted(Object result) {
                // The result is cast to String, so any non-String result throws. A null or empty
                // string counts as failure and resets progress to 0, as onUploadFailed does.
                if (result == null || ((String) result).length() == 0) {
                    uploadInfo.setProgress(0);
                    uploadInfo.setStatus(Constant.UploadStatus.UploadFailed);
                    AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);
                    return;
                }
                String imageUrl = (String) result;
                extra.put("imageUrl", imageUrl);
                uploadInfo.setStatus(Constant.UploadStatus.Uploaded);

                AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);
            }

            @Override
            public void onUploadFailed(String msg) {
                uploadInfo.setProgress(0);
                uploadInfo.setStatus(Constant.UploadStatus.UploadFailed);
                AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);
            }
        };
        // This first dispatch announces the queued state; later dispatches come from the listener
        // callbacks.
        AppManager.getInstance().getEventManager().dispatch(uploadEvent.getChannel(), uploadEvent);
        PitchImageUploadThread pictureUploadThread = new PitchImageUploadThread(uploadInfo, uploadProgressListener);
        executorService.execute(pictureUploadThread);
    }

    /**
     * Parks the entry in mWaitingForUploadQueue under its asset id, replacing any earlier entry
     * with that id, and starts MultipartUploadService with only the id and type as extras. The
     * casts throw ClassCastException on a mismatch: GenericPitchVideoUploadInfo is required for
     * PitchMode, GenericPitchModuleVideoUploadInfo for PitchModule and GenericVideoUploadInfo for
     * anything else.
     */
    public void uploadInForeground(String uploadType, VideoUploadInfo videoUploadInfo, Context ctx) {
        Intent intent = new Intent(ctx, MultipartUploadService.class);
        if ("PitchMode".equalsIgnoreCase(uploadType)) {
            GenericPitchVideoUploadInfo pitchVideoUploadInfo = (GenericPitchVideoUploadInfo) videoUploadInfo;
            mWaitingForUploadQueue.put(pitchVideoUploadInfo.getAssetId(), pitchVideoUploadInfo);
        } else if ("PitchModule".equalsIgnoreCase(uploadType)) {
            GenericPitchModuleVideoUploadInfo pitchModuleVideoUploadInfo = (GenericPitchModuleVideoUploadInfo) videoUploadInfo;
            mWaitingForUploadQueue.put(pitchModuleVideoUploadInfo.getAssetId(), pitchModuleVideoUploadInfo);
        } else {
            GenericVideoUploadInfo uploadInfo = (GenericVideoUploadInfo) videoUploadInfo;
            mWaitingForUploadQueue.put(uploadInfo.getAssetId(), uploadInfo);
        }
        intent.putExtra("KEY_VIDEO_UPLOAD_INFO", videoUploadInfo.getAssetId());
        intent.putExtra("KEY_VIDEO_UPLOAD_TYPE", uploadType);


        // From Android O on, startForegroundService is used and its exceptions are not caught
        // here. On older versions an IllegalStateException from startService is only logged, which
        // leaves the entry parked in the waiting map.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        } else {
            try {
                ctx.startService(intent);
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, e.getMessage() + " - Cannot start uploading pending videos");
            }
        }
    }

    /**
     * Removes and returns the parked entry for this asset id, so a second call with the same id
     * returns null; it also returns null when nothing was parked.
     */
    public VideoUploadInfo dequeueWaitingVideoUploadInfo(int videoId) {
        if (mWaitingForUploadQueue.containsKey(videoId)) {
            VideoUploadInfo videoUploadInfo = mWaitingForUploadQueue.get(videoId);
            mWaitingForUploadQueue.remove(videoId);
            return videoUploadInfo;
        }
        return null;
    }
}
