/*
 * Base for video recorders on top of BaseCamera: a subclass creates and configures mMediaRecorder
 * in startRecording, and this class supplies source setup, teardown and the orientation hint.
 * mMediaRecorder and mIsRecording are state shared with subclasses. stopRecording stops only when
 * recording was flagged, then resets, releases and nulls the recorder, so the next start has to
 * build a new one.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.ralrovex.saleshoodlib.utils.camera.DeviceOrientationEvent.DeviceOrientation;
import com.ralrovex.saleshoodlib.utils.camera.hardware.AbstractCameraDevice;

import java.io.IOException;

public abstract class AbstractRecorder extends BaseCamera {
    protected MediaRecorder mMediaRecorder;
    protected boolean mIsRecording = false;

    public AbstractRecorder(Context context, AbstractCameraDevice abstractCameraDevice) {
        super(context, abstractCameraDevice);
    }

    /**
     * Sources must be set after setCamera and before setProfile, since MediaRecorder needs them
     * before the output format is applied.
     */
    public void setupDataSources() {
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
    }

    public abstract void startRecording(SurfaceHolder surfaceHolder, String videoPath);

    public void stopRecording() {
        try {
            // No-op when no recorder exists, e.g. a second stopRecording call or a start that
            // failed.
            if (mMediaRecorder == null) return;
            if (mIsRecording) {
                try {
                    // stop throws RuntimeException when no valid data was captured, such as
                    // stopping right after start; catching it lets reset and release still run.
                    mMediaRecorder.stop(); // stop the recording
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mMediaRecorder.reset();
            // reset MediaRecorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mIsRecording = false;
        } catch (IllegalStateException e) {
            // If reset or release throws, the recorder field and the recording flag are left as
            // they were.
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    private void prepare() {
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the hint in degrees from the device orientation code and the camera facing;
     * mMediaRecorder must exist and this must run before prepare. Back camera: landscape left 180,
     * landscape right 0, portrait 90, upside down or unknown 270. Front camera keeps both
     * landscape values but swaps the portrait pair, e.g. a front camera held in portrait gives
     * 270.
     */
    public void setRecorderOrientation(boolean isFrontCamera) {
        int deviceOrientation = getCameraDevice().getDeviceOrientationEvent().getDeviceOrientation(isFrontCamera);
        if (!isFrontCamera) {
            switch (deviceOrientation) {
                case DeviceOrientation.DeviceOrientationLandscapeLeft:
                    mMediaRecorder.setOrientationHint(180);
                    break;
                case DeviceOrientation.DeviceOrientationLandscapeRight:
                    mMediaRecorder.setOrientationHint(0);
                    break;
                case DeviceOrientation.DeviceOrientationPortrait:
                    mMediaRecorder.setOrientationHint(90);
                    break;
                case DeviceOrientation.DeviceOrientationPortraitUpside:
                default:
                    mMediaRecorder.setOrientationHint(270);
                    break;
            }
        } else {
            switch (deviceOrientation) {
                case DeviceOrientation.DeviceOrientationLandscapeLeft:
                    mMediaRecorder.setOrientationHint(180);
                    break;
                case DeviceOrientation.DeviceOrientationLandscapeRight:
                    mMediaRecorder.setOrientationHint(0);
                    break;
                case DeviceOrientation.DeviceOrientationPortrait:
                    mMediaRecorder.setOrientationHint(270);
                    break;
                case DeviceOrientation.DeviceOrientationPortraitUpside:
                default:
                    mMediaRecorder.setOrientationHint(90);
                    break;
            }
        }
    }
}
