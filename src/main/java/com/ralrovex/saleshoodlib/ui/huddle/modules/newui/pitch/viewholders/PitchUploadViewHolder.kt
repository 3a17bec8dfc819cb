/*
 * Shows one of three states for a pitch upload row: a record button that is enabled or dimmed by
 * canUpload, an uploading label with a percentage, or a failed panel with retry and save buttons.
 * bind picks the record button when uploadInfo is null and otherwise calls displayUploadProgress,
 * which switches to the failed panel when the upload is marked failed. Button taps post PitchEvent
 * values on the default EventBus and do not call back into the caller directly.
 * displayUploadProgress is public and reads the holder's data, so data must already be set before
 * it is called.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import android.view.View

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchModuleUploadButtonBinding
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class PitchUploadViewHolder(private val binding: ItemPitchModuleUploadButtonBinding) :
    BaseViewHolder<PitchUploadViewHolder.PitchUploadData>(binding.root) {
    /**
     * Read once, the first time progress is shown. It is formatted with an Int argument, so the
     * string must take an integer placeholder.
     */
    private val uploadingText by lazy {
        getString(R.string.general_uploading_dot_percent)
    }

    data class PitchUploadData(
        val canUpload: Boolean,
        var uploadInfo: VideoUploadInfo? = null
    )

    init {
        /**
         * The retry and save targets do not depend on the bound data, so these listeners are set
         * only once, here.
         */
        binding.btnTryAgain.setOnClickListener {
            EventBus.getDefault().post(PitchEvent(PitchEvent.Type.RETRY_UPLOAD))
        }

        binding.btnSaveToDevice.setOnClickListener {
            EventBus.getDefault().post(PitchEvent(PitchEvent.Type.SAVE_TO_DEVICE))
        }
    }

    override fun bind(data: PitchUploadData?) {
        data?.apply {
            if (uploadInfo == null) {
                displayUploadButton(canUpload)
            } else {
                displayUploadProgress()
            }
        }
    }

    private fun displayRetryUpload() {
        binding.vUploadButton.visibility = View.GONE
        binding.vUploading.visibility = View.GONE
        binding.vUploadFailed.visibility = View.VISIBLE
    }

    fun displayUploadProgress() {
        binding.vUploadButton.visibility = View.GONE
        binding.vUploadingContainer.visibility = View.VISIBLE
        // A null uploadInfo makes this check false, so the uploading branch runs and shows 0.
        if (data.uploadInfo?.isUploadFailed == true) {
            displayRetryUpload()
        } else {
            binding.vUploadButton.visibility = View.GONE
            binding.vUploadFailed.visibility = View.GONE
            binding.vUploading.visibility = View.VISIBLE
            // The progress is truncated, not rounded, so 57.9 shows as 57. A null progress shows
            // 0.
            binding.tvUploadProgress.text =
                String.format(uploadingText, data.uploadInfo?.progress?.toInt() ?: 0)
        }
    }

    private fun displayUploadButton(canUpload: Boolean) {
        binding.vUploadingContainer.visibility = View.GONE
        binding.vUploadButton.visibility = View.VISIBLE
        // The listener is attached only in this branch. In the other branch isEnabled is false,
        // which stops taps from reaching any listener set earlier.
        if (canUpload) {
            binding.btnRecordPitch.isClickable = true
            binding.btnRecordPitch.isEnabled = true
            binding.btnRecordPitch.alpha = 1f
            binding.btnRecordPitch.setOnClickListener {
                EventBus.getDefault().post(PitchEvent(PitchEvent.Type.RECORD_PITCH))
            }
        } else {
            binding.btnRecordPitch.isClickable = false
            binding.btnRecordPitch.isEnabled = false
            binding.btnRecordPitch.alpha = .3f
        }
    }
}
