package com.ralrovex.saleshoodlib.ui.takephoto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentTakephotoCameraBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.utils.camera.AbstractTakePicture
import com.ralrovex.saleshoodlib.utils.camera.CameraFactory

/**
 * Capture step of the photo flow: shows the camera preview, takes the picture (capture button or
 * volume-down, rebroadcast by TakePhotoActivity) and hands the bitmap to the activity-scoped
 * TakePhotoViewModel, whose onImageCaptured observer opens the cropper. The gallery button asks
 * the activity to pick a picture instead.
 */
class CameraFragment : BaseFragment(), SurfaceHolder.Callback, AbstractTakePicture.TakePictureCallback {

    private lateinit var binding: FragmentTakephotoCameraBinding
    private lateinit var takePhotoViewModel: TakePhotoViewModel
    private lateinit var photoCamera: AbstractTakePicture
    private var surfaceHolder: SurfaceHolder? = null

    private val volumeDownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra(KEY_EVENT_EXTRA, KeyEvent.KEYCODE_UNKNOWN) == KeyEvent.KEYCODE_VOLUME_DOWN
                && binding.btnCapture.isEnabled) {
                capture()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTakephotoCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        takePhotoViewModel = ViewModelProviders.of(requireActivity()).get(TakePhotoViewModel::class.java)
        photoCamera = CameraFactory.createTakePictureCamera(requireContext())

        // The preview is drawn by a SurfaceView filling the preview container.
        val previewSurface = SurfaceView(requireContext())
        binding.surfaceView.addView(
            previewSurface,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        previewSurface.holder.addCallback(this)
        // Touches must not scroll the preview away from the square frame.
        binding.surfaceContainer.setOnTouchListener { _, _ -> true }

        setButtonsEnabled(false)
        binding.btnCapture.setOnClickListener { capture() }
        binding.ibCameraRotate.setOnClickListener {
            photoCamera.changeCameraPosition()
            startPreview()
        }
        binding.ibGallery.setOnClickListener {
            setButtonsEnabled(false)
            takePhotoViewModel.onLibraryEvent.call()
        }

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(volumeDownReceiver, IntentFilter(KEY_EVENT_ACTION))
    }

    override fun onResume() {
        super.onResume()
        // Back from the gallery or the background: the surface is still there, the camera is not.
        if (surfaceHolder != null) startPreview()
    }

    override fun onPause() {
        super.onPause()
        photoCamera.closeCamera()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(volumeDownReceiver)
        super.onDestroyView()
    }

    private fun startPreview() {
        val holder = surfaceHolder ?: return
        photoCamera.startPreview(holder, requireActivity().windowManager.defaultDisplay.rotation)
        if (photoCamera.isInitializedCamera) {
            binding.ltCapture.visibility = View.VISIBLE
            setButtonsEnabled(true)
        } else {
            onTakePictureFailed()
        }
    }

    private fun capture() {
        // Both buttons stay off until the preview runs again, so one picture is taken at a time.
        setButtonsEnabled(false)
        photoCamera.takePicture(this)
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        binding.btnCapture.isEnabled = enabled
        binding.ibGallery.isEnabled = enabled
        binding.ibCameraRotate.isEnabled = enabled
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceHolder = holder
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        photoCamera.closeCamera()
    }

    override fun onPictureTaken(bitmap: Bitmap) {
        photoCamera.stopPreview()
        photoCamera.closeCamera()
        // TakePhotoActivity observes this and navigates to the cropper.
        takePhotoViewModel.onImageCaptured.value = bitmap
    }

    override fun onTakePictureFailed() {
        photoCamera.closeCamera()
        Toast.makeText(requireContext(), R.string.general_recording_camera_error, Toast.LENGTH_SHORT).show()
        // Only the gallery is left when the camera cannot be used.
        binding.ibGallery.isEnabled = true
    }

    override fun screenName(): String = "CameraFragment"
}
