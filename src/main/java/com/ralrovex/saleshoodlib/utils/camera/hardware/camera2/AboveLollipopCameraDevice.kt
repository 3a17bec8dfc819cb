/*
 * Opens a camera2 device asynchronously and keeps a repeating capture request running on a session
 * that targets the preview surface and, while recording, the MediaRecorder's surface. startPreview
 * opens the camera, or rebuilds the session if the camera is already open; onOpened stores the
 * device and calls createSession, and its onConfigured stores the session and calls repeatRequest.
 * Recording is createRecorder, then startRecording, which starts the recorder only after the new
 * session is configured. openingCallback marks the one open request still wanted, and an onOpened
 * arriving for any other callback closes its device.
 */
package com.ralrovex.saleshoodlib.utils.camera.hardware.camera2

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import android.view.SurfaceHolder
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.camera.hardware.AbstractCameraDevice

/**
 * Camera device on the camera2 API. The preview runs in a capture session on the holder's
 * surface; while recording, the session also feeds the MediaRecorder's surface. Size and frame
 * rate come from AboveLollipopCameraConfiguration. outputFilePath is where a recording goes when
 * no other path is given.
 */
class AboveLollipopCameraDevice(
    context: Context,
    cameraPositionKey: String,
    private val outputFilePath: String
) : AbstractCameraDevice(context, cameraPositionKey) {

    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    /**
     * The camera is chosen once, at construction, from the saved front/back preference.
     */
    private var currentCameraId: String = findCameraId(isFrontCameraPreferred())
    private var configuration: AboveLollipopCameraConfiguration? = null
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var previewSurface: Surface? = null
    private var recorderSurface: Surface? = null
    private var torchOn = false
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    @Volatile private var openingCallback: CameraDevice.StateCallback? = null

    /**
     * Returns the first id whose lens faces the wanted way, else the first id of any kind, else
     * "0" when the list is empty or unreadable; e.g. ids ["0","1"] with "1" front-facing gives "1"
     * for front and "0" for back.
     */
    private fun findCameraId(front: Boolean): String {
        val wanted = if (front) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        return try {
            val ids = cameraManager.cameraIdList
            ids.firstOrNull { cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == wanted }
                ?: ids.firstOrNull() ?: "0"
        } catch (e: CameraAccessException) {
            "0"
        }
    }

    /**
     * Built for the current id on first use and cached; changeCameraPosition clears the cache so
     * the next call reads the new camera.
     */
    private fun configuration(): AboveLollipopCameraConfiguration =
        configuration ?: AboveLollipopCameraConfiguration(context, currentCameraId).also { configuration = it }

    /**
     * The thread starts on the first call only, and all camera, session and request callbacks run
     * on its looper one at a time; closeCamera drops it so a later call starts a new one.
     */
    private fun handler(): Handler {
        backgroundHandler?.let { return it }
        val thread = HandlerThread("CameraBackground").also { it.start() }
        backgroundThread = thread
        return Handler(thread.looper).also { backgroundHandler = it }
    }

    @SuppressLint("MissingPermission")
    override fun startPreview(surfaceHolder: SurfaceHolder, displayRotation: Int) {
        // Stored before opening so that createSession, called from onOpened, finds the surface.
        previewSurface = surfaceHolder.surface
        val size = configuration().cameraInfo?.size
        if (size != null) surfaceHolder.setFixedSize(size.width, size.height)
        // An already-open camera only needs a new session on the new surface.
        if (camera != null) {
            createSession()
            return
        }
        try {
            // also stores the callback in openingCallback before openCamera runs, so its own
            // onOpened finds it current.
            cameraManager.openCamera(currentCameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    // closeCamera or a newer open has cleared or replaced openingCallback, so this
                    // device is unwanted and closed at once.
                    if (openingCallback !== this) {
                        device.close()
                        return
                    }
                    openingCallback = null
                    camera = device
                    startListeningOrientation()
                    createSession()
                }

                override fun onDisconnected(device: CameraDevice) {
                    // Clearing only when current keeps a stale callback from cancelling a newer
                    // pending open.
                    if (openingCallback === this) openingCallback = null
                    device.close()
                    camera = null
                }

                override fun onError(device: CameraDevice, error: Int) {
                    Log.e(TAG, "Camera $currentCameraId error $error")
                    if (openingCallback === this) openingCallback = null
                    device.close()
                    camera = null
                }
            }.also { openingCallback = it }, handler())
        } catch (e: CameraAccessException) {
            // A failed open leaves no request pending, which lets closeCamera stop the background
            // thread.
            openingCallback = null
            Log.e(TAG, "Open camera $currentCameraId failed: ${e.message}")
        } catch (e: SecurityException) {
            openingCallback = null
            Log.e(TAG, "Open camera $currentCameraId not permitted: ${e.message}")
        }
    }

    /**
     * (Re)builds the capture session on the preview surface, plus the recorder surface while
     * recording; onConfigured runs afterwards (the recorder starts there).
     */
    private fun createSession(onConfigured: (() -> Unit)? = null) {
        // Without an open device or a preview surface nothing is built; onOpened or startPreview
        // calls again once both exist.
        val device = camera ?: return
        val preview = previewSurface ?: return
        // The old session is closed first; session stays null until onConfigured, so repeatRequest
        // in between returns without doing anything.
        session?.close()
        session = null
        // listOfNotNull drops recorderSurface when not recording, giving one output or two.
        val surfaces = listOfNotNull(preview, recorderSurface)
        try {
            device.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(captureSession: CameraCaptureSession) {
                    session = captureSession
                    repeatRequest()
                    // Runs after the repeating request that includes the recorder surface has been
                    // set.
                    onConfigured?.invoke()
                }

                override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                    // Here session stays null and the onConfigured action never runs, so a
                    // recorder passed in by startRecording is not started.
                    Log.e(TAG, "Capture session configuration failed")
                }
            }, handler())
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Create session failed: ${e.message}")
        }
    }

    private fun repeatRequest() {
        val device = camera ?: return
        val captureSession = session ?: return
        try {
            // Each call builds a fresh request from the current surfaces and torchOn, so
            // setFlashMode and surface changes take effect by calling it again.
            val template = if (recorderSurface != null) CameraDevice.TEMPLATE_RECORD else CameraDevice.TEMPLATE_PREVIEW
            val builder = device.createCaptureRequest(template)
            previewSurface?.let { builder.addTarget(it) }
            recorderSurface?.let { builder.addTarget(it) }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            builder.set(
                CaptureRequest.FLASH_MODE,
                if (torchOn) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF
            )
            captureSession.setRepeatingRequest(builder.build(), null, handler())
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Repeating request failed: ${e.message}")
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Repeating request on a closed session: ${e.message}")
        }
    }

    /**
     * A MediaRecorder set up for this camera's size and frame rate, writing to filePath (or to
     * outputFilePath when filePath is empty); not prepared yet, so the orientation hint can
     * still be set.
     */
    fun createRecorder(filePath: String?): MediaRecorder {
        val info = configuration().cameraInfo
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        // Both null and "" fall back to outputFilePath.
        recorder.setOutputFile(if (filePath.isNullOrEmpty()) outputFilePath else filePath)
        if (info != null) {
            recorder.setVideoSize(info.size.width, info.size.height)
            recorder.setVideoFrameRate(info.fps)
            // A quarter bit per pixel per second: 1280x720 at 30 fps gives 1280*720*30/4 =
            // 6,912,000 bits per second.
            recorder.setVideoEncodingBitRate(info.size.width * info.size.height * info.fps / 4)
        }
        // These and the size and rate setters come after setOutputFormat, the order MediaRecorder
        // requires.
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        return recorder
    }

    /**
     * Prepares the recorder, adds its surface to the session and starts it once the session is
     * configured. The preview moves to previewSurface.
     */
    fun startRecording(mediaRecorder: MediaRecorder, previewSurface: Surface, filePath: String) {
        // prepare has to come first, since MediaRecorder only provides its input surface after
        // prepare.
        mediaRecorder.prepare()
        this.previewSurface = previewSurface
        // Set before createSession so the new session includes it and repeatRequest picks
        // TEMPLATE_RECORD.
        recorderSurface = mediaRecorder.surface
        Log.f(TAG, "Start recording to $filePath on camera $currentCameraId")
        createSession {
            try {
                // Runs on the background thread, from the session's onConfigured.
                mediaRecorder.start()
            } catch (e: IllegalStateException) {
                Log.e(TAG, "MediaRecorder start failed: ${e.message}")
            }
        }
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder) {
        // A session's outputs are fixed when it is created, so a new surface needs a new session;
        // createSession returns early while the camera is not open.
        previewSurface = surfaceHolder.surface
        createSession()
    }

    override fun stopPreview() {
        // The next session or request is preview-only; this session stays open until closeCamera.
        recorderSurface = null
        try {
            session?.stopRepeating()
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Stop preview failed: ${e.message}")
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Stop preview on a closed session: ${e.message}")
        }
    }

    override fun closeCamera() {
        stopListeningOrientation()
        session?.close()
        session = null
        camera?.close()
        camera = null
        recorderSurface = null
        // A pending open will still call onOpened on the background looper, so the thread is kept;
        // clearing openingCallback below makes that callback close its device.
        if (openingCallback == null) {
            backgroundThread?.quitSafely()
            backgroundThread = null
            backgroundHandler = null
        }
        openingCallback = null
    }

    override fun changeCameraPosition() {
        // The side comes from the current camera's lens, not the saved preference.
        val front = !isUsingFrontCamera()
        val otherId = findCameraId(front)
        // With no camera on the other side, findCameraId falls back to the first id; when that is
        // the current one, nothing changes.
        if (otherId == currentCameraId) return
        // The new camera stays closed until the next startPreview opens it.
        closeCamera()
        currentCameraId = otherId
        configuration = null
        torchOn = false
        saveFrontCameraPreferred(front)
    }

    override fun setFlashMode(isOpenLight: Boolean) {
        // When isFlashEnable is false the torch state is left unchanged.
        if (!isFlashEnable()) return
        torchOn = isOpenLight
        // Applied at once to a running session; otherwise the next session's request picks it up.
        repeatRequest()
    }

    override fun isFlashEnable(): Boolean = configuration().getTorchState()

    override fun hasFlash(): Boolean = isFlashEnable()

    override fun isInitializedCamera(): Boolean = camera != null

    override fun getCameraId(): String = currentCameraId

    /**
     * An unknown or unreadable id counts as not front-facing.
     */
    override fun isUsingFrontCamera(): Boolean = try {
        cameraManager.getCameraCharacteristics(currentCameraId).get(CameraCharacteristics.LENS_FACING) ==
            CameraCharacteristics.LENS_FACING_FRONT
    } catch (e: CameraAccessException) {
        false
    } catch (e: IllegalArgumentException) {
        false
    }

    override fun getSensorOrientation(): Int = try {
        // 0 when the key is missing or the id cannot be read.
        cameraManager.getCameraCharacteristics(currentCameraId).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
    } catch (e: CameraAccessException) {
        0
    } catch (e: IllegalArgumentException) {
        0
    }

    companion object {
        private val TAG = AboveLollipopCameraDevice::class.java.simpleName
    }
}
