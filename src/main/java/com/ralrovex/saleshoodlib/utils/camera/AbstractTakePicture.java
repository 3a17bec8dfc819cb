/*
 * Base for still-capture cameras: a subclass implements takePicture and reports either the
 * captured Bitmap or a failure through TakePictureCallback, while preview and device control come
 * from BaseCamera.
 */
package com.ralrovex.saleshoodlib.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrovex.saleshoodlib.utils.camera.hardware.AbstractCameraDevice;

public abstract class AbstractTakePicture extends BaseCamera {
    public AbstractTakePicture(Context context, AbstractCameraDevice abstractCameraDevice) {
        super(context, abstractCameraDevice);
    }

    public interface TakePictureCallback {
        void onTakePictureFailed();

        void onPictureTaken(Bitmap bitmap);
    }

    public abstract void takePicture(TakePictureCallback callback);
}
