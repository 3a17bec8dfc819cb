/*
 * Starts video recording through the camera2-based device that the constructor builds and hands to
 * AbstractRecorder. On each startRecording call, the device creates a new recorder for the file
 * path, the recorder is oriented, and the device then starts it on the holder's surface.
 */
package com.ralrovex.saleshoodlib.utils.camera.hardware.camera2

import android.content.Context
import android.util.Log
import android.view.SurfaceHolder

import com.ralrovex.saleshoodlib.utils.camera.AbstractRecorder

class AboveLollipopRecorder(
        context: Context,
        outputFilePath: String
)
    : AbstractRecorder(context, AboveLollipopCameraDevice(context, "APP_CAMERA_RECORDER_POSITION_KEY", outputFilePath)) {

    override fun startRecording(holder: SurfaceHolder, filePath: String) {
        mMediaRecorder = (cameraDevice as AboveLollipopCameraDevice).createRecorder(filePath)
        // Orientation needs the recorder created just above and is set before the device starts
        // recording with it.
        setRecorderOrientation(cameraDevice.isUsingFrontCamera)
        (cameraDevice as AboveLollipopCameraDevice).startRecording(mMediaRecorder, holder.getSurface(), filePath)
        mIsRecording = true

        Log.d(TAG, "Recording started")
    }

    companion object {
        private val TAG = AboveLollipopRecorder::class.java.simpleName
    }
}
