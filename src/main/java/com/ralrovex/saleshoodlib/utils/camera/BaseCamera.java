/*
 * Shared base that holds a Context and one AbstractCameraDevice and forwards preview, surface,
 * flash, camera-switch and close calls to that device unchanged. Subclasses reach the device
 * through getCameraDevice and cast it to their concrete device type when they need the hardware
 * handle. The constructor is package-private, so direct subclasses must live in this package.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ralrovex.saleshoodlib.utils.camera.hardware.AbstractCameraDevice;

public class BaseCamera {
    protected Context context;

    private AbstractCameraDevice cameraDevice;

    BaseCamera(Context context, AbstractCameraDevice abstractCameraDevice) {
        this.context = context;
        this.cameraDevice = abstractCameraDevice;
    }

    public AbstractCameraDevice getCameraDevice() {
        return this.cameraDevice;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        cameraDevice.setSurfaceHolder(surfaceHolder);
    }

    public void startPreview(SurfaceHolder surfaceHolder, int displayRotation) {
        cameraDevice.startPreview(surfaceHolder, displayRotation);
    }

    public void stopPreview() {
        cameraDevice.stopPreview();
    }

    public void closeCamera() {
        cameraDevice.closeCamera();
    }

    public void changeCameraPosition() {
        cameraDevice.changeCameraPosition();
    }

    public void setFlashMode(boolean isOpenLight) {
        cameraDevice.setFlashMode(isOpenLight);
    }

    public boolean isFlashEnable() {
        return cameraDevice.isFlashEnable();
    }

    public boolean isInitializedCamera() {
            return cameraDevice.isInitializedCamera();
    }
}
