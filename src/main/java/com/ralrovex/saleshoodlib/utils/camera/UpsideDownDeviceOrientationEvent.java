/*
 * Orientation listener that CameraFactory picks for listed device builds: the back camera keeps
 * the base buckets while the front camera gets remapped ones. For codes, landscape left and right
 * trade places and so do the two portrait buckets; for degrees, the results shift between buckets.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;

public class UpsideDownDeviceOrientationEvent extends DeviceOrientationEvent {
    public UpsideDownDeviceOrientationEvent(Context context) {
        super(context);
    }

    @Override
    public int getDeviceOrientation(boolean isFrontCamera) {
        if (isFrontCamera) {
            return getDeviceOrientationForFrontCamera();
        }
        return super.getDeviceOrientation(isFrontCamera);
    }

    @Override
    public int getDeviceNormalizeOrientationInDegree(boolean isFrontCamera) {
        if (isFrontCamera) {
            return getDeviceNormalizeOrientationInDegreeForFrontCamera();
        }
        return super.getDeviceNormalizeOrientationInDegree(isFrontCamera);
    }

    /**
     * E.g. 100 gives LandscapeRight, 250 LandscapeLeft, 180 Portrait, and 10 or the unknown -1
     * gives PortraitUpside.
     */
    private int getDeviceOrientationForFrontCamera() {
        int _orientation = Math.abs(orientation);
        int portrait = DeviceOrientation.DeviceOrientationPortrait, landscapeLeft = DeviceOrientation.DeviceOrientationLandscapeLeft, landscapeRight = DeviceOrientation.DeviceOrientationLandscapeRight, portraitUpsideDown = DeviceOrientation.DeviceOrientationPortraitUpside;
        if (_orientation > 45 && _orientation <= 315) {
            if (_orientation > 45 && _orientation <= 135) {
                return landscapeRight;
            } else if (_orientation <= 315 && _orientation >= 225) {
                return landscapeLeft;
            }

            return portrait;
        } else {
            return portraitUpsideDown;
        }
    }

    /**
     * (45,135] gives 180, (135,225] gives 90, (225,315] gives 0, and the rest 270; e.g. 200 gives
     * 90 and 10 gives 270.
     */
    private int getDeviceNormalizeOrientationInDegreeForFrontCamera() {
        int _orientation = Math.abs(orientation);
        int portrait = 0, landscapeLeft = 90, landscapeRight = 270, portraitUpsideDown = 180;
        if (_orientation <= 315 && _orientation > 45) {
            if (_orientation > 45 && _orientation <= 135) {
                return portraitUpsideDown;
            } else if (_orientation > 135 && _orientation <= 225) {
                return landscapeLeft;
            }
            return portrait;
        } else {
            return landscapeRight;
        }
    }
}
