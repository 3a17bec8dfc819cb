/*
 * Records video with the legacy android.hardware.Camera API through MediaRecorder. startRecording
 * builds a new recorder, hands it the unlocked camera, applies the device's CamcorderProfile and
 * output path, sets the orientation hint, then prepares and starts. Failures release the recorder,
 * relock the camera where possible and show a toast. stopRecording tears down through the base
 * class and then relocks the camera; takePic shoots a still through the same camera.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.camera.hardware.UnderLollipopAbstractCameraDevice;

import java.io.IOException;

@SuppressWarnings("deprecation")
public final class UnderLollipopRecorder extends AbstractRecorder {

    private static String TAG = UnderLollipopRecorder.class.getSimpleName();

    public UnderLollipopRecorder(Context context) {
        // Each recorder creates and owns its own camera device.
        super(context, new UnderLollipopAbstractCameraDevice(context, "APP_CAMERA_RECORDER_POSITION_KEY"));
    }

    @Override
    public void startRecording(SurfaceHolder surfaceHolder, String videoPath) {
        try {
            // A new MediaRecorder is created each call. On the early returns below it is
            // released and mIsRecording stays false.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            Camera camera = ((UnderLollipopAbstractCameraDevice) getCameraDevice()).getHardwareCamera();
            // A missing camera aborts before any recorder setup, leaving no recorder behind.
            if (camera == null) {
                Log.d(TAG, "Open camera failed");
                Utils.showShortToast(context, context.getResources().getString(R.string.general_recording_camera_error));
                mMediaRecorder.release();
                mMediaRecorder = null;
                return;
            }

            try {
                // Unlocking hands the camera to MediaRecorder and must come before setCamera; it
                // throws RuntimeException if the camera cannot be unlocked.
                camera.unlock();
            } catch (RuntimeException e) {
                Log.d(TAG, "Unlock camera failed");
                Utils.showShortToast(context, context.getResources().getString(R.string.general_recording_camera_error));
                mMediaRecorder.release();
                mMediaRecorder = null;
                return;
            }

            mMediaRecorder.setCamera(camera);
            setupDataSources();
            //Resolution
            String cameraId = getCameraDevice().getCameraId();
            CamcorderProfile profile = getCameraDevice().getCamcorderProfile();
            // The profile sets output format, encoders and frame size together; it must follow the
            // sources and precede setOutputFile, or MediaRecorder throws IllegalStateException.
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setOutputFile(videoPath);
            com.ralrovex.saleshoodlib.utils.Log.f(TAG, "Resolution:\t" + profile.videoFrameWidth + "x" + profile.videoFrameHeight);
            com.ralrovex.saleshoodlib.utils.Log.f(TAG, "Bitrate:\t" + profile.videoBitRate + " bps\t" + profile.videoFrameRate + "FPS");
            Log.d(TAG, "Recording solution:\t" + profile.videoFrameWidth + "x" + profile.videoFrameHeight);
            Log.d(TAG, "Bitrate:\t" + profile.videoBitRate + " bps\t" + profile.videoFrameRate + "FPS");

            // Camera id "1" is treated as the front camera; a non-numeric id throws
            // NumberFormatException, which the catches below do not handle.
            setRecorderOrientation((Integer.parseInt(cameraId) == 1));
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start returns, so stopRecording calls stop only on a recorder that
            // started.
            mIsRecording = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onStartFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onStartFailed();
        }
    }

    /**
     * Undoes a partial start: releases the recorder, then reclaims the camera it was unlocked for;
     * a failing lock is swallowed so the toast still shows.
     */
    private void onStartFailed() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        Camera camera = ((UnderLollipopAbstractCameraDevice) getCameraDevice()).getHardwareCamera();
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
        Utils.showShortToast(context, context.getResources().getString(R.string.general_recording_camera_error));
    }

    @Override
    public void stopRecording() {
        // Releases the recorder before reclaiming the camera from it.
        super.stopRecording();
        Camera camera = ((UnderLollipopAbstractCameraDevice) getCameraDevice()).getHardwareCamera();
        if (camera != null) {
            // take camera access back from MediaRecorder
            camera.lock();
        }
    }

    public void takePic(Camera.PictureCallback pictureCallback){
        // No null check here: the camera must be open. Null shutter and raw callbacks mean only
        // the JPEG result reaches pictureCallback.
        Camera camera = ((UnderLollipopAbstractCameraDevice) getCameraDevice()).getHardwareCamera();
        camera.takePicture(null,null,pictureCallback);

    }
}
