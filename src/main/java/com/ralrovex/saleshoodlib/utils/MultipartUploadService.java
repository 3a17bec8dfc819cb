/*
 * Each start command hands one waiting upload to UploadManager: it picks the prepare step, event
 * channel and event type from the record type, then wraps the upload in a listener that changes
 * the same VideoUploadInfo in place and dispatches one shared ChannelEvent on every status change.
 * Every upload started here adds one to runningUploads. Both the completed and the failed callback
 * go through onUploadFinished, which subtracts one on the main thread and stops the service once
 * the count is back to zero. The notification starts with an indeterminate bar and is replaced by
 * a percentage bar as progress arrives.
 */
package com.ralrovex.saleshoodlib.utils;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.EventManager;
import com.ralrovex.saleshoodlib.managers.SHNotificationManager;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.upload.UploadManager;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;

import java.util.HashMap;

/**
 * Foreground service started by UploadManager.uploadInForeground with the extras
 * "KEY_VIDEO_UPLOAD_INFO" (asset id) and "KEY_VIDEO_UPLOAD_TYPE" (record type). It takes the
 * waiting upload from UploadManager, runs it on the manager's upload thread, reports status and
 * progress on the record type's event channel and in the upload notification, tells the user the
 * outcome, and stops once no upload it started is still running.
 */
public class MultipartUploadService extends Service {
    private static final String LOG_TAG = MultipartUploadService.class.getSimpleName();
    /**
     * updateNotification reuses this id, so each progress update replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 2801;

    /**
     * Uploads started by this instance that have not yet completed or failed; only the main thread
     * reads or changes it.
     */
    private int runningUploads = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService obliges the service to go foreground, whatever the intent holds.
        startForeground(NOTIFICATION_ID, buildNotification(getString(R.string.recorder_uploading_video_message), -1));

        VideoUploadInfo uploadInfo = null;
        String uploadType = null;
        if (intent != null) {
            uploadType = intent.getStringExtra("KEY_VIDEO_UPLOAD_TYPE");
            // A missing extra reads as asset id 0, which is passed to the manager like any other
            // id.
            int assetId = intent.getIntExtra("KEY_VIDEO_UPLOAD_INFO", 0);
            uploadInfo = AppManager.getInstance().getUploadManager().dequeueWaitingVideoUploadInfo(assetId);
        }
        // A start with no type, or no waiting upload for the id, ends here; stopIfIdle stops the
        // service only if no earlier upload is still running.
        if (uploadInfo == null || uploadType == null) {
            Log.f(LOG_TAG, "No waiting upload for this start");
            stopIfIdle();
            // Not sticky: if the system kills the service, it is not recreated to resume this
            // work.
            return START_NOT_STICKY;
        }

        startUpload(uploadType, uploadInfo);
        return START_NOT_STICKY;
    }

    private void startUpload(String uploadType, VideoUploadInfo uploadInfo) {
        UploadManager uploadManager = AppManager.getInstance().getUploadManager();
        final String channel;
        final int eventType;
        // Type names match without regard to case, and every type other than the two pitch types
        // goes through the story path with the type passed on. The prepared info replaces the one
        // taken from the queue.
        if ("PitchMode".equalsIgnoreCase(uploadType)) {
            uploadInfo = uploadManager.prepareUploadPitchVideo(uploadInfo);
            channel = EventManager.CHANNEL.CHANNEL_CERTIFICATIONPROGRAM;
            eventType = EventManager.EventType.EventTypeCertificationUploaded;
        } else if ("PitchModule".equalsIgnoreCase(uploadType)) {
            uploadInfo = uploadManager.prepareUploadPitchModuleVideo(uploadInfo);
            channel = EventManager.CHANNEL.CHANNEL_PITCH_MODULE;
            eventType = EventManager.EventType.EventTypeCertificationUploaded;
        } else {
            uploadInfo = uploadManager.prepareUploadStoriesVideo(uploadInfo, uploadType);
            channel = EventManager.CHANNEL.CHANNEL_UPLOAD_STORY;
            eventType = EventManager.EventType.EventTypeUnknown;
        }

        // These are final so the anonymous listener can capture them; the map holds the same info
        // object, so status and progress set later are visible through it.
        final VideoUploadInfo info = uploadInfo;
        final HashMap<String, Object> result = new HashMap<>();
        result.put("videouploadinfo", info);
        final ChannelEvent uploadEvent = new ChannelEvent(channel, result, eventType);

        UploadProgressListener listener = new UploadProgressListener() {
            @Override
            public void onStartUploading() {
                info.setStatus(Constant.UploadStatus.Uploading);
                dispatch(uploadEvent);
            }

            @Override
            public void onUploadProgress(long finishedLength, int percentage) {
                // Fires at most once per whole percent: if the stored progress is already 42 and
                // the callback reports 42, nothing is updated or dispatched.
                if ((int) info.getProgress() == percentage) return;
                info.setProgress(percentage);
                updateNotification(percentage);
                dispatch(uploadEvent);
            }

            @Override
            public void onUploadCompleted(Object uploaded) {
                info.setStatus(Constant.UploadStatus.Uploaded);
                // Progress is forced to 100 whatever the last progress callback reported.
                info.setProgress(100);
                Log.f(LOG_TAG, uploadType + " upload completed - asset\t" + info.getAssetId());
                AppManager appManager = AppManager.getInstance();
                // The type of the uploaded object picks the result key and the user notice; an
                // object of any other type gets neither, but its files are still deleted and the
                // event is still sent.
                if (uploaded instanceof Submission) {
                    result.put(EventManager.ResultType.Submission, uploaded);
                    appManager.notifyPitchVideoUploadStatus(getString(R.string.upload_service_pitch_uploaded), ((Submission) uploaded).getPitchId());
                } else if (uploaded instanceof HuddleEventPitchSubmission) {
                    result.put(EventManager.ResultType.EventPitchSubmission, uploaded);
                    appManager.notifyPitchModuleVideoUploadStatus(getString(R.string.upload_service_pitch_uploaded), info.getAssetId());
                } else if (uploaded instanceof GenericStory) {
                    result.put(EventManager.ResultType.Story, uploaded);
                    appManager.notifyStoryUploadCompleted(uploadType, getString(R.string.upload_service_story_uploaded), ((GenericStory) uploaded).getId());
                }
                // The finished upload must not be reloaded as pending at the next start.
                appManager.getUploadManager().deleteUploadingVideoFiles(info);
                dispatch(uploadEvent);
                // Runs after the final dispatch, so observers see Uploaded before the service can
                // stop.
                onUploadFinished();
            }

            @Override
            public void onUploadFailed(String msg) {
                info.setStatus(Constant.UploadStatus.UploadFailed);
                // A failed upload shows no partial progress.
                info.setProgress(0);
                Log.f(LOG_TAG, uploadType + " upload failed - asset\t" + info.getAssetId() + "\t" + msg);
                AppManager appManager = AppManager.getInstance();
                // A null or empty message falls back to the generic text; the PitchMode branch
                // ignores it and always shows its own fixed text.
                String message = TextUtils.isEmpty(msg) ? getString(R.string.general_upload_failed) : msg;
                if ("PitchMode".equalsIgnoreCase(uploadType)) {
                    appManager.notifyPitchVideoUploadStatus(getString(R.string.text_error_upload_certification), info.getAssetId());
                } else if ("PitchModule".equalsIgnoreCase(uploadType)) {
                    appManager.notifyPitchModuleVideoUploadStatus(message, info.getAssetId());
                } else {
                    appManager.notifyStoryVideoUploadFailed(uploadType, message, info.getUploadFolderPath());
                }
                dispatch(uploadEvent);
                onUploadFinished();
            }
        };

        // Counted and marked InQueue before the upload is handed over, so the first event
        // observers get is InQueue, before Uploading.
        runningUploads++;
        info.setStatus(Constant.UploadStatus.InQueue);
        dispatch(uploadEvent);
        if ("PitchMode".equalsIgnoreCase(uploadType)) {
            uploadManager.uploadPitchVideo(info, listener);
        } else if ("PitchModule".equalsIgnoreCase(uploadType)) {
            uploadManager.uploadPitchModuleVideo(info, listener);
        } else {
            uploadManager.uploadStoryVideo(info, listener, uploadType);
        }
    }

    /**
     * The event is sent on the channel it carries, the one chosen in startUpload.
     */
    private void dispatch(ChannelEvent event) {
        AppManager.getInstance().getEventManager().dispatch(event.getChannel(), event);
    }

    /**
     * Called on the upload thread; the count is changed on the main thread like the starts.
     */
    private void onUploadFinished() {
        AppManager.getInstance().runBlockOnMainThread(() -> {
            // The decrement is posted to the main thread, the same thread as the increment in
            // startUpload, so the count needs no lock.
            runningUploads--;
            stopIfIdle();
        });
    }

    private void stopIfIdle() {
        if (runningUploads <= 0) {
            // Clamping keeps an extra finish from leaving a negative count; stopForeground(true)
            // also removes the upload notification.
            runningUploads = 0;
            stopForeground(true);
            stopSelf();
        }
    }

    private void updateNotification(int percentage) {
        // The text is rebuilt from the current percentage for each update.
        String text = String.format(getString(R.string.general_uploading_dot_percent), percentage);
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification(text, percentage));
    }

    /**
     * percentage below 0 shows an indeterminate bar.
     */
    private Notification buildNotification(String text, int percentage) {
        // Only alerts once and is ongoing, so repeated updates stay silent and the user cannot
        // swipe the notification away. With -1 the bar is indeterminate at 0; with 57 it shows 57
        // of 100.
        NotificationCompat.Builder builder = SHNotificationManager.Companion.shared(getApplicationContext())
                .createUploadNotificationBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.general_uploading_dot))
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, Math.max(percentage, 0), percentage < 0);
        return builder.build();
    }
}
