/*
 * Takes a still photo through the legacy Camera API, decodes the JPEG bytes through ImageUtility,
 * rotates the Bitmap to the orientation hint and hands it to TakePictureCallback. takePicture only
 * starts capture; the JPEG callback runs later and reads the camera id and orientation at that
 * moment. RuntimeExceptions thrown while starting capture are reported through
 * onTakePictureFailed.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.ralrovex.saleshoodlib.utils.ImageUtility;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.camera.hardware.UnderLollipopAbstractCameraDevice;

@SuppressWarnings("deprecation")
public class UnderLollipopTakePicture extends AbstractTakePicture{

    /**
     * Empty shutter and raw callbacks; all work happens in the JPEG callback built in takePicture.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };

    Camera.PictureCallback pictureCallbackRaw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    public UnderLollipopTakePicture(Context context) {
        super(context, new UnderLollipopAbstractCameraDevice(context, "APP_CAMERA_TAKEPICTURE_POSITION_KEY"));
    }

    @Override
    public void takePicture(final TakePictureCallback takePictureCallback) {
        try {
            final Camera.PictureCallback pictureCallbackJpg = new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Camera id 1 is treated as the front camera, matching UnderLollipopRecorder.
                    int cameraId = Integer.valueOf(getCameraDevice().getCameraId());
                    int orientation = getCameraDevice().getHintCameraDeviceOrientation(cameraId == 1);
                    Bitmap bitmap = genrateBitmapWithByteArray(orientation, data);
                    takePictureCallback.onPictureTaken(bitmap);
                }
            };

            ((UnderLollipopAbstractCameraDevice) getCameraDevice()).getHardwareCamera().takePicture(shutterCallback, pictureCallbackRaw, pictureCallbackJpg);
        } catch (RuntimeException re) {
            // Catches errors thrown while starting capture, including a NullPointerException when
            // no hardware camera is open; errors inside the later JPEG callback are not caught
            // here.
            if (re.getMessage() != null) Log.e(UnderLollipopTakePicture.class.getName(), re.getMessage());
            takePictureCallback.onTakePictureFailed();
        }
    }

    /**
     * Rotation 0 returns the decoded bitmap as is; otherwise a rotated copy is made and the
     * original recycled to free its pixels, e.g. 90 degrees turns 4000x3000 into 3000x4000.
     */
    private Bitmap genrateBitmapWithByteArray(int orientation, byte[] data) {
        Bitmap bitmap = ImageUtility.decodeSampledBitmapFromByte(context, data);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap tempBitmap = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            tempBitmap.recycle();
        }
        return bitmap;
    }
}
