/*
 * Holds one camera's display name, id, mutable preview size and frame rate.
 */
package com.ralrovex.saleshoodlib.utils.camera.hardware

import com.ralrovex.shcomponents.utils.SHSize

data class CameraInfo(val name: String, val cameraId: String, var size: SHSize, val fps: Int)
