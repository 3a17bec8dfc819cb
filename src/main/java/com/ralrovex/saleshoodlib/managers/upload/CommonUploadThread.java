package com.ralrovex.saleshoodlib.managers.upload;

import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;

// Generic class for common upload set
public abstract class CommonUploadThread implements Runnable{
    // The listener to receive progress updates.
    protected UploadProgressListener progressListener;
    protected Object lockObject = new Object();
    protected String errorMessage = "";

    /**
     * Reports the start, then exactly one of failure or completion. errorMessage stays empty
     * unless a subclass sets it before uploadFile returns false.
     */
    @Override
    public void run() {
        progressListener.onStartUploading();
        if(!uploadFile()){
            progressListener.onUploadFailed(errorMessage);
            return;
        }

        progressListener.onUploadCompleted(getUploadedResult());
    }

    protected abstract Object getUploadedResult();

    // Upload generic file and update progress with listener
    protected abstract boolean uploadFile();

}
