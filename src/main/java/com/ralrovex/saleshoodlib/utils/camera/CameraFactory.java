/*
 * Builds camera helpers: createRecorder and createTakePictureCamera return the UnderLollipop
 * implementations, and the orientation listener class depends on the device's build name.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.os.Build;

public class CameraFactory {

    private static String[] upsideDownDevices = { "shamu", "angler" };

    public static AbstractRecorder createRecorder(Context context, String cameraPositionKey) {
        return new UnderLollipopRecorder(context);
    }

    public static AbstractTakePicture createTakePictureCamera(Context context) {
        return new UnderLollipopTakePicture(context);
    }

    public static DeviceOrientationEvent createDeviceOrientationEvent(Context context) {
        // Build.DEVICE is compared case-insensitively with each listed name; a match gets the
        // listener whose front-camera mapping differs.
        for (String item : upsideDownDevices) {
            if (item.equalsIgnoreCase(Build.DEVICE)) {
                return new UpsideDownDeviceOrientationEvent(context);
            }
        }
        return new DeviceOrientationEvent(context);
    }
}
