/*
 * Hosts the take-photo navigation graph and ties the shared TakePhotoViewModel to screen changes.
 * A library request launches the system image picker, and the picked image is decoded into
 * onImageCaptured. Any new value of onImageCaptured, whether from the picker or elsewhere, opens
 * the crop screen. A non-null onImageCropped value is posted as a sticky TakePhotoEvent and the
 * activity finishes, which ends the flow. Volume-down presses are sent out as a local broadcast
 * instead of changing the volume.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityTakephotoBinding
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent
import com.ralrovex.saleshoodlib.utils.ImageUtility
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus

class TakePhotoActivity : BaseActivity() {

    /**
     * Request code for the picker result, matched in onActivityResult.
     */
    private val requestPickPhotoCode = 2021

    private lateinit var binding: ActivityTakephotoBinding
    private lateinit var takePhotoViewModel: TakePhotoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTakephotoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Activity-scoped, so fragments that fetch it with requireActivity() get this same
        // instance.
        takePhotoViewModel = ViewModelProviders.of(this).get(TakePhotoViewModel::class.java)
        observeViewModel(takePhotoViewModel)
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)
        takePhotoViewModel.onLibraryEvent.observe(this, Observer {
            val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(Intent.createChooser(pickPhoto, getString(R.string.text_select_picture)), requestPickPhotoCode)
        })
        takePhotoViewModel.onImageCaptured.observe(this, Observer {
            Navigation.findNavController(this, R.id.fragment_takephoto_container).navigate(R.id.action_cropimage)
        })
        takePhotoViewModel.onImageCropped.observe(this, Observer { image ->
            image?.let { bitmap ->
                EventBus.getDefault().postSticky(TakePhotoEvent(bitmap))
                finish()
            }
        })
    }


    override fun screenName(): String = "Take Photo"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestPickPhotoCode) {
            // A cancelled pick, or a result without a URI, leaves onImageCaptured untouched, so
            // the crop screen does not open.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                takePhotoViewModel.onImageCaptured.value = ImageUtility.decodeUri(this, data.data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    }

    /**
     * Returning true marks volume-down as handled here, so its default action is skipped; other
     * keys fall back to the base handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent) =
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    val intent = Intent(KEY_EVENT_ACTION)
                    intent.putExtra(KEY_EVENT_EXTRA, keyCode)
                    // Sent with KEY_EVENT_ACTION and the key code under KEY_EVENT_EXTRA; only
                    // receivers registered for that action on the local broadcast manager get it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    true
                }
                else -> super.onKeyDown(keyCode, event)
            }
}
