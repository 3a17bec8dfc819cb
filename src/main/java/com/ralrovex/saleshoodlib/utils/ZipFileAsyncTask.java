/*
 * Zips one file off the calling thread and reports the outcome to a ZipFileListener. execute takes
 * the source path and an output path without extension, to which ".zip" is appended, and any
 * existing archive there is deleted first. doInBackground wraps success, or the caught
 * IOException, in a Result, and onPostExecute chooses the listener callback from it.
 */
package com.ralrovex.saleshoodlib.utils;

import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;

import java.io.IOException;

public class ZipFileAsyncTask extends JavaAsyncTask<String, Void, ZipFileAsyncTask.Result> {

    private ZipFileListener listener;

    public ZipFileAsyncTask(ZipFileListener listener) {
        this.listener = listener;
    }

    public interface ZipFileListener {
        void onCompleted();

        void onFailure();

        /**
         * Calls onFailure() by default. When a Result carries an exception, only this overload is
         * called by onPostExecute, not onFailure().
         */
        default public void onFailure(Exception e) {
            onFailure();
        }
    }

    /**
     * Carries the outcome from doInBackground to onPostExecute; exception stays null on success.
     */
    public static class Result {
        boolean isSucceed;
        Exception exception;

        Result(boolean isSucceed, Exception exception) {
            this.isSucceed = isSucceed;
            this.exception = exception;
        }

        Result(boolean isSucceed) {
            this(isSucceed, null);
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        // At least two params are needed, e.g. ("/data/report.pdf", "/data/report") zips into
        // "/data/report.zip"; fewer throws ArrayIndexOutOfBoundsException.
        String filePath = params[0];
        String outputPath = params[1] + ".zip";

        if (FileUtil.checkIfFileExists(outputPath)) FileUtil.deleteFileAtPath(outputPath);

        try {
            FileUtil.zipFile(filePath, outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException becomes a failed Result; other exceptions from zipFile are not
            // caught here.
            return new Result(false, e);
        }

        return new Result(true);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result.isSucceed) {
            listener.onCompleted();
        } else if (result.exception != null) {
            listener.onFailure(result.exception);
        } else {
            // A failed Result with no exception goes to the no-argument onFailure.
            listener.onFailure();
        }
    }
}
