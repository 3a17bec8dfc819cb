/*
 * Runs one upload as a fixed pipeline that subclasses fill in: check storage, prepare the videos,
 * combine them, upload, then report a result. Stage changes go to an UploadResultListener. The
 * first failing step ends the run with onUploadFailed, either directly or through the overridable
 * onExportFailed and onCombineFailed hooks.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;

import java.io.IOException;

public abstract class UploadThread implements Runnable {
    public static String UPLOADTHREAD_TAG = "UPLOADTHREAD_TAG";

    public interface UploadResultListener {
        void onExporting();
        void onUploading();
        void onFinishUpload(Object result);
        void onUploadFailed();
    }

    /**
     * Private, so subclasses receive it only as the argument of the abstract steps. The listener
     * must be non-null because run calls it unconditionally.
     */
    private VideoUploadInfo videoUploadInfo;
    protected UploadResultListener listener;
    protected UploadProgressListener progressListener;

    public UploadThread(VideoUploadInfo videoUploadInfo, UploadResultListener listener, UploadProgressListener progressListener) {
        this.videoUploadInfo = videoUploadInfo;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        // On low storage the out-of-storage alert is shown and onExporting is never called.
        if (!validateStorageAvailable(videoUploadInfo)) {
            AppManager.getInstance().showOutOfStorageAlert();
            listener.onUploadFailed();
            return;
        }
        listener.onExporting();
        if (!prepareVideos(videoUploadInfo)) {
            onExportFailed(videoUploadInfo);
            return;
        }
        if (!combineVideos(videoUploadInfo)) {
            onCombineFailed(videoUploadInfo);
            return;
        }
        listener.onUploading();
        if (!uploadVideo(videoUploadInfo) ) {
            listener.onUploadFailed();
            return;
        }
        // getUploadedResult is read only after uploadVideo has returned true, so a subclass can
        // fill it during the upload.
        listener.onFinishUpload(getUploadedResult());
    }

    abstract protected boolean combineVideos(VideoUploadInfo uploadInfo);

    abstract protected boolean validateStorageAvailable(VideoUploadInfo uploadInfo);

    abstract protected boolean prepareVideos(VideoUploadInfo uploadInfo);

    abstract protected boolean uploadVideo(VideoUploadInfo uploadInfo);

    /**
     * Probes playability by synchronously preparing a MediaPlayer on the path. Only IOException
     * maps to false; other exceptions from setDataSource or prepare propagate, and the player is
     * released in every case.
     */
    protected boolean canPlayVideo(String path) {
        boolean canPlay = true;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException e) {
            canPlay = false;
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return canPlay;
    }

    protected void onExportFailed(VideoUploadInfo uploadInfo) {
        listener.onUploadFailed();
    }

    protected void onCombineFailed(VideoUploadInfo uploadInfo) {
        listener.onUploadFailed();
    }


    abstract protected Object getUploadedResult();
}
