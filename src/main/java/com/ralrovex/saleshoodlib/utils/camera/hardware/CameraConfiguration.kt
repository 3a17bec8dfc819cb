package com.ralrovex.saleshoodlib.utils.camera.hardware

import android.content.Context
import com.ralrovex.shcomponents.utils.SHSize

/**
 * Size and frame rate chosen for one camera (cameraInfo), measured against the screen
 * (screenResolution). Subclasses fill both in initFromCameraParameters.
 */
abstract class CameraConfiguration(protected val context: Context) {
    var screenResolution: SHSize? = null
        protected set
    var cameraInfo: CameraInfo? = null
        protected set

    abstract fun initFromCameraParameters()

    /**
     * True when the camera has a flash that can serve as a torch.
     */
    abstract fun getTorchState(): Boolean

    abstract fun setTorch(isOn: Boolean)

    abstract fun setDesiredCameraParameters(safeMode: Boolean)
}
