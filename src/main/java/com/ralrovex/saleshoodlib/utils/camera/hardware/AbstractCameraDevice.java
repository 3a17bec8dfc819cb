package com.ralrovex.saleshoodlib.utils.camera.hardware;

import android.content.Context;
import android.media.CamcorderProfile;
import android.view.SurfaceHolder;

import com.ralrovex.saleshoodlib.utils.ApplicationPreference;
import com.ralrovex.saleshoodlib.utils.camera.CameraFactory;
import com.ralrovex.saleshoodlib.utils.camera.DeviceOrientationEvent;

/**
 * One camera of the device, as BaseCamera drives it. The chosen camera (front or back) is kept in
 * the application preferences under the key given at construction, so the recorder and the
 * picture taker each remember their own choice.
 */
public abstract class AbstractCameraDevice {
    protected Context context;
    protected String cameraPositionKey;
    protected ApplicationPreference preference;
    private DeviceOrientationEvent deviceOrientationEvent;

    public AbstractCameraDevice(Context context, String cameraPositionKey) {
        this.context = context;
        this.cameraPositionKey = cameraPositionKey;
        this.preference = new ApplicationPreference(context);
        this.deviceOrientationEvent = CameraFactory.createDeviceOrientationEvent(context);
    }

    /**
     * Listens to the device angle while the camera is open (see startListeningOrientation).
     */
    public DeviceOrientationEvent getDeviceOrientationEvent() {
        return deviceOrientationEvent;
    }

    protected void startListeningOrientation() {
        if (deviceOrientationEvent.canDetectOrientation()) {
            deviceOrientationEvent.enable();
        }
    }

    protected void stopListeningOrientation() {
        deviceOrientationEvent.disable();
    }

    /**
     * True when the front camera was the last one chosen for this key; the front camera is the
     * default.
     */
    protected boolean isFrontCameraPreferred() {
        return preference.getBoolean(cameraPositionKey, true);
    }

    protected void saveFrontCameraPreferred(boolean front) {
        preference.saveBoolean(cameraPositionKey, front);
    }

    /**
     * Degrees a still picture must be turned to stand upright: the sensor mounting angle combined
     * with the current device angle (mirrored for the front camera).
     */
    public int getHintCameraDeviceOrientation(boolean isFrontCamera) {
        int deviceDegrees = deviceOrientationEvent.getDeviceNormalizeOrientationInDegree(isFrontCamera);
        int sensorOrientation = getSensorOrientation();
        if (isFrontCamera) {
            return (sensorOrientation - deviceDegrees + 360) % 360;
        }
        return (sensorOrientation + deviceDegrees) % 360;
    }

    /**
     * 720p when the camera offers it, otherwise the highest quality it has.
     */
    public CamcorderProfile getCamcorderProfile() {
        int id = Integer.parseInt(getCameraId());
        if (CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_720P)) {
            return CamcorderProfile.get(id, CamcorderProfile.QUALITY_720P);
        }
        return CamcorderProfile.get(id, CamcorderProfile.QUALITY_HIGH);
    }

    /**
     * Mounting angle of the current camera's sensor, in degrees.
     */
    protected abstract int getSensorOrientation();

    public abstract String getCameraId();

    public abstract boolean isUsingFrontCamera();

    public abstract boolean isInitializedCamera();

    /**
     * Opens the camera if needed and shows its preview on the holder; displayRotation is the
     * Surface.ROTATION_* of the screen.
     */
    public abstract void startPreview(SurfaceHolder surfaceHolder, int displayRotation);

    /**
     * Moves the running preview to another surface.
     */
    public abstract void setSurfaceHolder(SurfaceHolder surfaceHolder);

    public abstract void stopPreview();

    public abstract void closeCamera();

    /**
     * Closes the current camera and selects the other one; the caller starts the preview again.
     */
    public abstract void changeCameraPosition();

    public abstract void setFlashMode(boolean isOpenLight);

    /**
     * True when the open camera can light its flash as a torch.
     */
    public abstract boolean isFlashEnable();

    /**
     * True when the current camera has a flash unit at all.
     */
    public abstract boolean hasFlash();
}
