/*
 * Uploads one file to S3 in three blocking steps and records the asset id the server assigns to
 * it. Each public upload method first asks the comm service for direct-upload parameters. It then
 * hands those to the subclass's uploadFileToS3Server and finally reports the resulting S3 key to
 * the asset endpoint. After each request it waits on lockObject until a callback calls
 * Utils.unLockObject with the shared lockKey. A step whose callback leaves no result ends the
 * method with false, and only a complete run sets assetId; threadTag goes with every request so
 * that cancelUploading can target them.
 */
package com.ralrovex.saleshoodlib.managers.upload;

import android.util.Log;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.S3Params;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class S3UploadTool {

    /**
     * Default request tag, public and not final. Every instance built with the one-argument
     * constructor uses this same tag, so cancelUploading on any of them targets the same tag as
     * all the others.
     */
    public static String THREAD_UPLOAD_TAG = "THREAD_UPLOAD_TAG";
    /**
     * Used only as the log tag when building the request JSON fails in the generic upload path.
     */
    public static String HUDDLE_FILE_TAG = "HUDDLE_FILE_TAG";

    /**
     * Stays null until an upload method finishes its third step. A later failed run does not clear
     * a value set by an earlier successful run, so hasValidAssetId can still report true after a
     * failure.
     */
    private String assetId = null;
    private String contentType;

    /**
     * Monitor shared by all waits of one instance. The three steps run one after another, and each
     * step waits on this object before the next one starts.
     */
    private Object lockObject;
    private String threadTag = THREAD_UPLOAD_TAG;

    private static final String LOG_TAG = S3UploadTool.class.getSimpleName();

    public S3UploadTool(String type){
        contentType = type;
        lockObject = new Object();
    }

    public S3UploadTool(String type, String tag){
        this(type);
        threadTag = tag;
    }

    /**
     * Name and size are sent in the parameter request, and the name also builds the S3 key.
     * uploadFilePath only appears in log lines, and inputStream is not called anywhere in this
     * class.
     */
    abstract String fileName();

    abstract long fileSize();

    abstract String uploadFilePath();

    abstract InputStream inputStream();

    /**
     * The caller waits as soon as this returns, so an implementation has to call
     * listener.onResponse or onError, or throw, for the upload method to continue. The string
     * passed to onResponse is ignored.
     */
    abstract void uploadFileToS3Server(String threadTag, S3Params s3Params, UploadProgressListener progressListener, DataResponseListener<String> listener);


    /**
     * Returns true only when all three steps succeed, leaving the new asset id in assetId. It is
     * the only variant that logs the reason a failed S3 upload gives.
     */
    public boolean startMultipartUploadFileWithProgressListener(UploadProgressListener progressListener){
        // If a put throws, the error is logged and the partly filled object is still sent.
        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("file_name", fileName());
            paramsObject.put("content_type", contentType);
            paramsObject.put("file_size", fileSize());
        } catch (JSONException e) {
            Log.e(threadTag,e.getMessage());
        }

        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start getS3DirectParams\t"+ uploadFilePath());
        // A one-element array, so the anonymous listeners can set a flag that this method also
        // reads and resets; a plain local boolean could not be changed from inside them.
        boolean[] lockKey = new boolean[]{false};

        // Raw list used to hold the callback's result. If it is still empty after the wait,
        // onError ran and no parameters arrived.
        final List mS3Params = new LinkedList();
        AppManager.getInstance().getCommService().getS3DirectUploadParams(threadTag, paramsObject, new DataResponseListener<S3Params>() {
            @Override
            public void onResponse(S3Params s3Params) {
                mS3Params.add(s3Params);
                Utils.unLockObject(lockObject, lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                Utils.unLockObject(lockObject, lockKey);
            }
        });
        // Blocks until one of the two callbacks above unlocks, so the size check below sees the
        // final outcome.
        Utils.lockObjectAndWait(lockObject, lockKey);

        if (mS3Params.size() == 0){
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"getS3DirectUploadParams fail");
            return false;
        }
        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start uploadFileToS3Server");
        // Clears the flag left over from the first step, so that the next wait depends on the
        // upload's own callback.
        lockKey[0] = false;


        // Its id names the asset record that is updated in step three.
        S3Params param = (S3Params) mS3Params.get(0);
        // Collects step results by key: "s3key" after the upload and "asset_id" after the asset
        // update. A missing key marks the step that failed.
        final HashMap<String,String> mResultHashMap = new HashMap<String,String>();

        try {
            uploadFileToS3Server(threadTag, param, progressListener, new DataResponseListener<String>() {
                @Override
                public void onResponse(String s) {
                    // The key is built locally from the parameters and the file name, and the
                    // upload's response string s is not used.
                    mResultHashMap.put("s3key",param.getUriString(fileName()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    if (error.getErrorMessage() != null){
                        android.util.Log.e("S3 upload FAILED", "REASON: " + error.getErrorMessage());
                    }
                    Utils.unLockObject(lockObject, lockKey);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            // Releases the wait below when the subclass throws instead of calling back. The method
            // then returns false instead of waiting for a callback that will not come.
            Utils.unLockObject(lockObject, lockKey);
        }

        Utils.lockObjectAndWait(lockObject, lockKey);
        if (!mResultHashMap.containsKey("s3key")){
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"uploadFileToS3Server fail");
            return false;
        }


        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start putS3ResultToAsset");
        // Clears the flag again, so that the third wait depends only on the asset update's
        // callback.
        lockKey[0] = false;

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("file_path", mResultHashMap.get("s3key"));
            // Sends the S3 key to the record named by param.getId(), and keeps the returned asset
            // id as a string.
            AppManager.getInstance().getCommService().putS3DirectToAsset(String.valueOf(param.getId()), paramObj, new DataResponseListener<S3Params.UploadAssetKey>() {
                @Override
                public void onResponse(S3Params.UploadAssetKey uploadAssetKey) {
                    mResultHashMap.put("asset_id", String.valueOf(uploadAssetKey.getAssetId()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    Utils.unLockObject(lockObject, lockKey);
                }
            }, threadTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.lockObjectAndWait(lockObject, lockKey);

        if (mResultHashMap.containsKey("asset_id")){
            assetId = mResultHashMap.get("asset_id");
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"putS3ResultToAsset successfully\t"+ assetId);
            return true;
        } else {
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"putS3ResultToAsset fail");
            return false;
        }
    }

    /**
     * Runs the same three steps as the multipart method. JSON errors are logged under
     * HUDDLE_FILE_TAG, and the reason for an S3 failure is not logged.
     */
    public boolean startUploadingGenericFileWithProgressListener(UploadProgressListener progressListener){
        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("file_name", fileName());
            paramsObject.put("content_type", contentType);
            paramsObject.put("file_size", fileSize());
        } catch (JSONException e) {
            Log.e(HUDDLE_FILE_TAG,e.getMessage());
        }

        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start getS3DirectUploadParams\t"+ uploadFilePath());
        final List mS3Params = new LinkedList();
        boolean[] lockKey = new boolean[]{false};
        AppManager.getInstance().getCommService().getS3DirectUploadParams(threadTag, paramsObject, new DataResponseListener<S3Params>() {
            @Override
            public void onResponse(S3Params s3Params) {
                mS3Params.add(s3Params);
                Utils.unLockObject(lockObject, lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                Utils.unLockObject(lockObject, lockKey);
            }
        });
        Utils.lockObjectAndWait(lockObject, lockKey);

        if (mS3Params.size() == 0){
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"getS3DirectUploadParams fail");
            return false;
        }
        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start uploadFileToS3Server");
        lockKey[0] = false;


        S3Params param = (S3Params) mS3Params.get(0);
        final HashMap<String,String> mResultHashMap = new HashMap<String,String>();

        try {
            uploadFileToS3Server(threadTag, param, progressListener, new DataResponseListener<String>() {
                @Override
                public void onResponse(String s) {
                    mResultHashMap.put("s3key",param.getUriString(fileName()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    Utils.unLockObject(lockObject, lockKey);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            Utils.unLockObject(lockObject, lockKey);
        }

        Utils.lockObjectAndWait(lockObject, lockKey);
        if (!mResultHashMap.containsKey("s3key")){
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"uploadFileToS3Server fail");
            return false;
        }

        com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"start putS3ResultToAsset");
        lockKey[0] = false;

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("file_path", mResultHashMap.get("s3key"));
            AppManager.getInstance().getCommService().putS3DirectToAsset(String.valueOf(param.getId()), paramObj, new DataResponseListener<S3Params.UploadAssetKey>() {
                @Override
                public void onResponse(S3Params.UploadAssetKey uploadAssetKey) {
                    mResultHashMap.put("asset_id", String.valueOf(uploadAssetKey.getAssetId()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    Utils.unLockObject(lockObject, lockKey);
                }
            }, threadTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.lockObjectAndWait(lockObject, lockKey);

        if (mResultHashMap.containsKey("asset_id")){
            assetId = mResultHashMap.get("asset_id");
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"putS3ResultToAsset successfully\t"+ assetId);
            return true;
        } else {
            com.ralrovex.saleshoodlib.utils.Log.f(LOG_TAG,"putS3ResultToAsset fail");
            return false;
        }
    }

    /**
     * Log-file variant: the content type is always "text/plain" whatever the constructor received.
     * The third step goes to putS3LogResultToAsset, and no progress lines are written to the file
     * log.
     */
    public boolean startUploadingLogFileWithProgressListener(UploadProgressListener progressListener){
        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("file_name", fileName());
            paramsObject.put("content_type", "text/plain");
            paramsObject.put("file_size", fileSize());
        } catch (JSONException e) {
            Log.e(threadTag,e.getMessage());
        }

        final List mS3Params = new LinkedList();
        boolean[] lockKey = new boolean[]{false};
        AppManager.getInstance().getCommService().getS3DirectUploadParams(threadTag, paramsObject, new DataResponseListener<S3Params>() {
            @Override
            public void onResponse(S3Params s3Params) {
                mS3Params.add(s3Params);
                Utils.unLockObject(lockObject, lockKey);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                Utils.unLockObject(lockObject, lockKey);
            }
        });
        Utils.lockObjectAndWait(lockObject, lockKey);

        if (mS3Params.size() == 0){
            return false;
        }
        lockKey[0] = false;


        S3Params param = (S3Params) mS3Params.get(0);
        final HashMap<String,String> mResultHashMap = new HashMap<String,String>();

        try {
            uploadFileToS3Server(threadTag, param, progressListener, new DataResponseListener<String>() {
                @Override
                public void onResponse(String s) {
                    mResultHashMap.put("s3key",param.getUriString(fileName()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    Utils.unLockObject(lockObject, lockKey);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            Utils.unLockObject(lockObject, lockKey);
        }

        Utils.lockObjectAndWait(lockObject, lockKey);
        if (!mResultHashMap.containsKey("s3key")){
            return false;
        }
        lockKey[0] = false;

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("file_path", mResultHashMap.get("s3key"));
            // The same key handoff as the other variants, but sent to the log-specific asset
            // endpoint.
            AppManager.getInstance().getCommService().putS3LogResultToAsset(String.valueOf(param.getId()), paramObj, new DataResponseListener<S3Params.UploadAssetKey>() {
                @Override
                public void onResponse(S3Params.UploadAssetKey uploadAssetKey) {
                    mResultHashMap.put("asset_id", String.valueOf(uploadAssetKey.getAssetId()));
                    Utils.unLockObject(lockObject, lockKey);
                }

                @Override
                public void onError(NetworkResponseError error, boolean isCancelled) {
                    Utils.unLockObject(lockObject, lockKey);
                }
            }, threadTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.lockObjectAndWait(lockObject, lockKey);
        if (mResultHashMap.containsKey("asset_id")){
            assetId = mResultHashMap.get("asset_id");
            return true;
        } else {
            return false;
        }
    }
    

    /**
     * Asks the comm service to cancel requests filed under threadTag, which is the tag each upload
     * step passes with its request.
     */
    public void cancelUploading(){
        AppManager.getInstance().getCommService().cancelRequests(threadTag);
    }

    public String getAssetId(){
        return assetId;
    }

    /**
     * True once any upload method has completed its third step; see assetId for how failed reruns
     * behave.
     */
    public boolean hasValidAssetId(){
        return assetId != null;
    }
}
