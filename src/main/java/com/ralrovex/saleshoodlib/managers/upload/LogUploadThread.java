/*
 * Uploads a single log file to S3 as text/plain when run. Unlike CommonUploadThread subclasses, it
 * sends no start, failure or completion notifications itself; the listener is only passed to the
 * upload tool.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.utils.Log;

import java.io.File;

// The log upload thread for uploading log file to AWS
public class LogUploadThread implements Runnable {
    private static final String LOG_TAG = LogUploadThread.class.getSimpleName();

    private String logFile;

    // The listener to receive progress updates.
    private UploadProgressListener progressListener;

    public LogUploadThread(String logFile, UploadProgressListener listener){
        this.logFile = logFile;
        this.progressListener = listener;
    }

    @Override
    public void run() {
        S3UploadTool uploadTool = new S3FileUploadTool(new File(logFile), "text/plain");
        // Only success is recorded, by logging the asset id; a failed upload or invalid id ends
        // run without any report.
        if(uploadTool.startUploadingLogFileWithProgressListener(progressListener) && uploadTool.hasValidAssetId()) {
            Log.f(LOG_TAG, "Log upload id\t" + uploadTool.getAssetId());
        }
    }
}
