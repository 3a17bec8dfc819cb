/*
 * Picks a preview resolution and frame rate for one Camera2 camera id and offers torch control for
 * it. Construction runs initFromCameraParameters at once. That call stores the default display
 * size in screenResolution and the chosen CameraInfo in cameraInfo, both inherited from
 * CameraConfiguration. The choice reads the MediaRecorder output sizes, drops those under 1280x720
 * pixels, and prefers one matching the screen in either orientation. Otherwise it takes the first
 * size left, or a fixed default when none is left.
 */
package com.ralrovex.saleshoodlib.utils.camera.hardware.camera2

import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.MediaRecorder
import android.view.WindowManager

import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.camera.hardware.CameraConfiguration
import com.ralrovex.saleshoodlib.utils.camera.hardware.CameraInfo
import com.ralrovex.shcomponents.utils.SHSize

class AboveLollipopCameraConfiguration(
    context: Context,
    private val cameraId: String,
) : CameraConfiguration(context) {
    /**
     * Declared above the init block, so it already holds 921,600 when initFromCameraParameters
     * runs, because Kotlin runs property initializers and init blocks in source order.
     */
    private val previewPixelsMinimum = 1280 * 720

    init {
        initFromCameraParameters()
    }

    override fun initFromCameraParameters() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val theScreenResolution = Point()
        wm.defaultDisplay.getSize(theScreenResolution)
        screenResolution = SHSize(theScreenResolution.x, theScreenResolution.y)
        // screenResolution was assigned on the line above, so the non-null assertion holds here.
        cameraInfo = findBestPreviewSizeValue(screenResolution!!)
    }

    private fun findBestPreviewSizeValue(screenResolution: SHSize): CameraInfo {
        val rawSupportedSizes = getSupportedPreviewSizes()
        // The list is empty when the camera is not backward compatible, has no stream map, has no
        // size with a usable frame rate, or throws CameraAccessException. The fallback is then
        // 480x320 at 30 fps with the name NA.
        if (rawSupportedSizes.isEmpty()) {
            Log.w("CameraConfiguration", "Device returned no supported preview sizes; using default")
            return CameraInfo("NA", cameraId, SHSize(480, 320), 30)
        }

        // Copied so the filter loop can remove entries through its iterator.
        val supportedPreviewSizes: MutableList<CameraInfo> = ArrayList(rawSupportedSizes)
        if (Log.isLoggable("CameraConfiguration", android.util.Log.INFO)) {
            val previewSizesString = StringBuilder()
            for (supportedPreviewSize in supportedPreviewSizes) {
                previewSizesString.append(supportedPreviewSize.size.width).append('x')
                    .append(supportedPreviewSize.size.height).append(' ')
            }
            Log.i("CameraConfiguration", "Supported preview sizes: $previewSizesString")
        }

        // Drop sizes below the minimum and look for one exactly matching the screen
        var maxResPreviewSize: SHSize? = null
        val itr = supportedPreviewSizes.iterator()
        while (itr.hasNext()) {
            val size = itr.next().size
            val realWidth = size.width
            val realHeight = size.height
            val resolution = realWidth * realHeight
            if (resolution < previewPixelsMinimum) {
                itr.remove()
                continue
            }
            // Candidates are compared in landscape form. A 1080x1920 size becomes 1920x1080 and
            // matches a 1920x1080 screen, yet the returned size keeps its own 1080x1920 order.
            val isCandidatePortrait = realWidth < realHeight
            val maybeFlippedWidth = if (isCandidatePortrait) realHeight else realWidth
            val maybeFlippedHeight = if (isCandidatePortrait) realWidth else realHeight
            if (maybeFlippedWidth == screenResolution.width && maybeFlippedHeight == screenResolution.height) {
                val exactPoint = SHSize(realWidth, realHeight)
                Log.i("CameraConfiguration", "Found preview size exactly matching screen size: $exactPoint")
                return CameraInfo("NA", cameraId, exactPoint, 30)
            }
        }

        // If no exact match, use the first remaining preview size
        if (supportedPreviewSizes.isNotEmpty()) {
            // The list is sorted by ascending area, so index 0 is the smallest size that passed
            // the pixel floor; for example, 1280x720 is picked over 1920x1080.
            val largestPreview = supportedPreviewSizes[0]
            val largestSize = largestPreview.size
            maxResPreviewSize = SHSize(largestSize.width, largestSize.height)
        }

        // If there is nothing at all suitable, fall back to a default size
        if (maxResPreviewSize == null) {
            maxResPreviewSize = SHSize(1280, 720)
            Log.i("CameraConfiguration", "No suitable preview sizes, using default: $maxResPreviewSize")

        } else {
            Log.i("CameraConfiguration", "Using largest suitable preview size: $maxResPreviewSize")
        }

        // The frame rate read for each size is not carried over, so every result of this method
        // reports 30 fps.
        return CameraInfo("NA", cameraId, maxResPreviewSize, 30)
    }

    /**
     * Reads the supported sizes that are available from the camera
     *
     * @return the list of supported resolutions.
     */
    private fun getSupportedPreviewSizes(): MutableList<CameraInfo> {
        val result: MutableList<CameraInfo> = mutableListOf()
        try {
            val cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            // A missing LENS_FACING or capabilities entry throws NullPointerException, which the
            // catch below does not absorb.
            val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)!!

            val cameraName: String = lensOrientationString(lensFacing)
            val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)!!
            val streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // Only cameras flagged backward compatible and having a stream map are read; any other
            // camera yields an empty list.
            if (capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) && streamMap != null) {
                val sizes = streamMap.getOutputSizes(MediaRecorder::class.java).toList()
                val sortedSizes = sizes.sortedBy { it.height * it.width }
                for (i in sortedSizes) {
                    val maxFps = streamMap.getOutputMinFrameDuration(MediaRecorder::class.java, i)
                    // The minimum frame duration is in nanoseconds. For example, 33,333,333 ns
                    // gives 0.0333 s, and 1/0.0333 truncates to 30 fps.
                    val fps = maxFps / 1000000000.0
                    val intFps: Int = if (fps > 0) (1.0 / fps).toInt() else 0
                    // Sizes whose duration is zero, or whose rate truncates to 0, are left out.
                    if (intFps > 0) {
                        result.add(CameraInfo(cameraName, cameraId, SHSize(i.width, i.height), intFps))
                    }
                }
            }
        } catch (ignored: CameraAccessException) {
        }
        return result
    }

    override fun getTorchState(): Boolean {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        // Reports whether the camera has a flash unit, not whether the torch is lit. A missing key
        // gives false, and CameraAccessException is not caught here.
        return cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
    }

    override fun setTorch(isOn: Boolean) {
        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Access failures are swallowed, so a failed toggle gives the caller no sign.
            cameraManager.setTorchMode(cameraId, isOn)
        } catch (ignored: CameraAccessException) {
        }
    }

    override fun setDesiredCameraParameters(safeMode: Boolean) {
    }

    private fun lensOrientationString(value: Int): String {
        return when (value) {
            CameraCharacteristics.LENS_FACING_BACK -> "Back"
            CameraCharacteristics.LENS_FACING_FRONT -> "Front"
            CameraCharacteristics.LENS_FACING_EXTERNAL -> "External"
            else -> "Unknown"
        }
    }
}
