/*
 * Drives one camera through the older android.hardware.Camera API, with camera, cameraId and
 * cameraInfo as the shared state. The constructor only selects a camera from the stored
 * preference. startPreview opens it on first use, configures and starts the preview, marks it
 * initialized and starts the orientation listener. closeCamera undoes all of that, and
 * changeCameraPosition closes, selects the other facing and saves that choice, leaving the caller
 * to call startPreview again.
 */
package com.ralrovex.saleshoodlib.utils.camera.hardware;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralrovex.saleshoodlib.utils.Log;

import java.io.IOException;
import java.util.List;

/**
 * Camera device on the android.hardware.Camera API: opens the preferred (front or back) camera,
 * sizes and orients its preview, and hands the opened Camera to the recorder and picture taker.
 */
@SuppressWarnings("deprecation")
public class UnderLollipopAbstractCameraDevice extends AbstractCameraDevice {
    private static final String LOG_TAG = UnderLollipopAbstractCameraDevice.class.getSimpleName();

    private Camera camera;
    /**
     * -1 means the device reports no camera; openCamera then refuses to open anything.
     */
    private int cameraId = -1;
    /**
     * Reused buffer that Camera.getCameraInfo overwrites; after selectCamera it describes the
     * selected camera and feeds the facing and orientation checks below.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private boolean initializedCamera = false;

    public UnderLollipopAbstractCameraDevice(Context context, String cameraPositionKey) {
        super(context, cameraPositionKey);
        selectCamera(isFrontCameraPreferred());
    }

    /**
     * Picks the first camera facing the wanted way, or camera 0 when there is none.
     */
    private void selectCamera(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is the fallback, so a device whose only camera faces the other way still gets
        // one.
        cameraId = Camera.getNumberOfCameras() > 0 ? 0 : -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // On a match, cameraInfo already holds the chosen camera's data, so the loop can
            // return at once.
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == wanted) {
                cameraId = i;
                return;
            }
        }
        // Without a match, cameraInfo still describes the last camera scanned, so it is refilled
        // for camera 0.
        if (cameraId >= 0) {
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
    }

    /**
     * The opened camera, or null when it is closed or could not be opened.
     */
    public Camera getHardwareCamera() {
        return camera;
    }

    private boolean openCamera() {
        if (camera != null) return true;
        if (cameraId < 0) return false;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or access is refused;
            // that case returns false.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Open camera " + cameraId + " failed: " + e.getMessage());
            camera = null;
        }
        return camera != null;
    }

    @Override
    public void startPreview(SurfaceHolder surfaceHolder, int displayRotation) {
        if (!openCamera()) return;
        try {
            // Stopping first lets a repeated call, for example after a rotation, reconfigure a
            // preview that is already running.
            camera.stopPreview();
            camera.setDisplayOrientation(getDisplayOrientation(displayRotation));
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = chooseSize(parameters.getSupportedPreviewSizes());
            if (previewSize != null) parameters.setPreviewSize(previewSize.width, previewSize.height);
            Camera.Size pictureSize = chooseSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) parameters.setPictureSize(pictureSize.width, pictureSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Set only when every step succeeded; after an exception the camera may stay open
            // while isInitializedCamera reports false.
            initializedCamera = true;
            startListeningOrientation();
        } catch (IOException | RuntimeException e) {
            Log.e(LOG_TAG, "Start preview failed: " + e.getMessage());
        }
    }

    /**
     * The largest size not above 1280x720 pixels in area, or the smallest one when all are
     * larger.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) return null;
        Camera.Size best = null, smallest = null;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (smallest == null || area < smallest.width * smallest.height) smallest = size;
            // Example: from 1920x1080, 1280x720 and 640x480 this picks 1280x720, the largest area
            // within the limit; from 1920x1080 and 3840x2160 alone it falls back to 1920x1080.
            if (area <= 1280 * 720 && (best == null || area > best.width * best.height)) best = size;
        }
        return best != null ? best : smallest;
    }

    /**
     * Degrees to turn the preview so it stands upright on a screen at displayRotation.
     */
    private int getDisplayOrientation(int displayRotation) {
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the sum is negated: orientation 270 at ROTATION_0
            // gives (360 - 270) % 360 = 90. For the back camera, orientation 90 at ROTATION_90
            // gives 0.
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // With no open camera there is nothing to move; startPreview sets the surface later.
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Set preview display failed: " + e.getMessage());
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void closeCamera() {
        stopListeningOrientation();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        initializedCamera = false;
    }

    @Override
    public void changeCameraPosition() {
        // With fewer than two cameras there is nothing to switch to, and the stored preference
        // stays unchanged.
        if (Camera.getNumberOfCameras() < 2) return;
        boolean front = !isUsingFrontCamera();
        closeCamera();
        selectCamera(front);
        // Saved under cameraPositionKey, so the next device built with the same key starts on this
        // camera.
        saveFrontCameraPreferred(front);
    }

    @Override
    public void setFlashMode(boolean isOpenLight) {
        // A true result also guarantees that camera is non-null for the lines below.
        if (!isFlashEnable()) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(isOpenLight ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public boolean isFlashEnable() {
        if (camera == null) return false;
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public boolean hasFlash() {
        // Here a flash counts only when it supports torch mode.
        return isFlashEnable();
    }

    @Override
    public boolean isInitializedCamera() {
        // Both must hold: a successful startPreview and a camera that has not been released since.
        return initializedCamera && camera != null;
    }

    @Override
    public String getCameraId() {
        return String.valueOf(cameraId);
    }

    @Override
    public boolean isUsingFrontCamera() {
        // When cameraId is -1, cameraInfo was never filled, so it is not consulted.
        return cameraId >= 0 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected int getSensorOrientation() {
        return cameraInfo.orientation;
    }
}
