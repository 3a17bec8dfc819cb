/*
 * Tracks the latest sensor angle from OrientationEventListener and sorts it into four
 * orientations, either as DeviceOrientation codes or as degrees. onOrientationChanged stores the
 * angle and the getters read it later, so they reflect the last callback, or 0 (portrait) if none
 * has arrived. The isFrontCamera parameter lets UpsideDownDeviceOrientationEvent vary the mapping
 * per camera.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.view.OrientationEventListener;

public class DeviceOrientationEvent extends OrientationEventListener {
    protected int orientation;

    public DeviceOrientationEvent(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public int getDeviceOrientation(boolean isFrontCamera) {
        // Math.abs turns the listener's unknown value of -1 into 1, which lands in the portrait
        // bucket.
        int _orientation = Math.abs(orientation);
        int portrait = DeviceOrientation.DeviceOrientationPortrait, landscapeLeft = DeviceOrientation.DeviceOrientationLandscapeLeft, landscapeRight = DeviceOrientation.DeviceOrientationLandscapeRight, portraitUpsideDown = DeviceOrientation.DeviceOrientationPortraitUpside;

        // Angles in (45,135] give landscape left and [225,315] landscape right; (135,225) falls
        // through to upside down, and the rest is portrait. E.g. 100 gives LandscapeLeft, 200
        // PortraitUpside, 350 Portrait.
        if (_orientation > 45 && _orientation <= 315) {
            if (_orientation > 45 && _orientation <= 135) {
                return landscapeLeft;
            } else if (_orientation <= 315 && _orientation >= 225) {
                return landscapeRight;
            }
        } else {
            return portrait;
        }
        return portraitUpsideDown;
    }

    public int getDeviceNormalizeOrientationInDegree(boolean isFrontCamera) {
        int _orientation = Math.abs(orientation);
        int portrait = 0, landscapeLeft = 90, landscapeRight = 270, portraitUpsideDown = 180;
        // Same idea in degrees: portrait 0, left 90, upside down 180, right 270; here 225 counts
        // as upside down, e.g. 300 gives 270.
        if (_orientation <= 315 && _orientation > 45) {
            if (_orientation > 45 && _orientation <= 135) {
                return landscapeLeft;
            } else if (_orientation > 135 && _orientation <= 225) {
                return portraitUpsideDown;
            } else if (_orientation > 225 && _orientation <= 315) {
                return landscapeRight;
            }
        } else {
            return portrait;
        }
        return portraitUpsideDown;
    }

    /**
     * Plain int codes that AbstractRecorder switches on to choose the recorder hint.
     */
    public interface DeviceOrientation{
        int DeviceOrientationPortrait = 0;
        int DeviceOrientationPortraitUpside = 1;
        int DeviceOrientationLandscapeLeft = 2;
        int DeviceOrientationLandscapeRight = 3;
    }
}
