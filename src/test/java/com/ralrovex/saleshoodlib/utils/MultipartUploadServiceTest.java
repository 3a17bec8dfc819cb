/*
 * Starts the upload service with no matching waiting upload and checks that it goes through its
 * foreground notification cycle and then stops itself.
 */
package com.ralrovex.saleshoodlib.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/** The foreground upload service UploadManager.uploadInForeground starts. */
@RunWith(RobolectricTestRunner.class)
public class MultipartUploadServiceTest {

    @Test
    public void startWithoutAWaitingUploadGoesForegroundThenStops() {
        // The extras name an upload type and an info value for which no upload is waiting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipartUploadService.class)
                .putExtra("KEY_VIDEO_UPLOAD_TYPE", "Story")
                .putExtra("KEY_VIDEO_UPLOAD_INFO", 987654);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, so the checks below
        // see the finished result.
        MultipartUploadService service = Robolectric.buildService(MultipartUploadService.class, intent)
                .create().startCommand(0, 1).get();

        ShadowService shadow = shadowOf(service);
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped());
        // startForegroundService obliges it to post its notification, which goes when it stops.
        assertTrue(shadow.getNotificationShouldRemoved());
        // A nonzero id shows that a foreground notification was actually posted.
        assertTrue(shadow.getLastForegroundNotificationId() != 0);
    }
}
