/*
 * Shows a bottom sheet that uploads a list of files through UploadFilesViewModel and reports
 * progress, failure or completion. The list travels in the fragment arguments and is read back in
 * onViewCreated to build the view model. Observers are registered before the upload starts. They
 * update the counter and progress bar. On success they post a FileUploadEvent on the default
 * EventBus and close the sheet, and on failure they switch to the failed layout with a retry
 * button. The cancel button and the back key share one path, which asks for confirmation while an
 * upload is still in progress.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.uploadview

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogBottomUploadFilesBinding
import com.ralrovex.saleshoodlib.databinding.DialogWarningStopProcessBinding
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.models.eventBus.FileUploadEvent
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus

class UploadFilesBottomSheetDialog : BottomSheetDialogFragment {

    private lateinit var binding: DialogBottomUploadFilesBinding
    /**
     * Bundle key written by the list constructor and required by onViewCreated.
     */
    private val kFileUploadsKey = "FileUploadsKey"
    /**
     * Holds the confirmation dialog while it is on screen, so the upload-result observer can
     * dismiss it; both of its buttons clear it.
     */
    private var warningDialog: Dialog? = null
    internal lateinit var uploadViewModel: UploadFilesViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    /**
     * Copies the list into arguments so it survives recreation, where the no-argument constructor
     * is used instead.
     */
    constructor(fileUploads: List<FileUploadInfo>) : this() {
        val bundle = Bundle()
        val arrayList: ArrayList<FileUploadInfo> = ArrayList(fileUploads)
        bundle.putParcelableArrayList(kFileUploadsKey, arrayList)
        arguments = bundle

    }

    constructor()

    override fun getTheme(): Int {
        return R.style.BottomSheetQuickViewDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomUploadFilesBinding.inflate(inflater, container, false)

        // Both branches call cancelUploading before closing; the only difference is whether the
        // user must confirm first.
        binding.uploadView.btnCancel.setOnClickListener {
            if (uploadViewModel.isInProgress()) {
                showCancelProcessWarningDialog(
                    onCancelProcessConfirm = {
                        uploadViewModel.cancelUploading()
                        dialog?.cancel()
                    }
                )
            } else {
                uploadViewModel.cancelUploading()
                dialog?.cancel()
            }
        }

        // Restores the progress layout before restarting, otherwise the failed layout would stay
        // visible during the new attempt.
        binding.uploadView.btnRetry.setOnClickListener {
            showUploadingView()
            uploadViewModel.startUploadFiles()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment was built without the list constructor.
        val fileUploads =
            requireArguments().getParcelableArrayList<FileUploadInfo>(kFileUploadsKey)!!
        uploadViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(fileUploads, "Not used")
        ).get(UploadFilesViewModel::class.java)
        observerViewModel()

        // Set after observerViewModel, so the counter renders at once, e.g. "1/3" for three files,
        // before any progress arrives.
        uploadViewModel.onFileOrderUploading.value = 1
        uploadViewModel.startUploadFiles()
    }

    private fun observerViewModel() {
        // A value of 2 with three files shows "2/3".
        uploadViewModel.onFileOrderUploading.observe(viewLifecycleOwner, Observer<Int> {
            binding.uploadView.tvUploadingOrder.text =
                "$it/${uploadViewModel.getFileUploads().size}"
        })

        uploadViewModel.onTotalPercentageUploaded.observe(viewLifecycleOwner, Observer<Int> {
            binding.uploadView.progressBarUpload.progress = it
            binding.uploadView.tvProgress.text = "$it%"
        })

        // Any result dismisses a pending confirmation, since the question no longer applies.
        uploadViewModel.onFilesUploaded.observe(viewLifecycleOwner, Observer<Boolean> {
            warningDialog?.dismiss()
            if (it) {
                EventBus.getDefault()
                    .post(FileUploadEvent(uploadViewModel.getFileUploads()))
                dialog?.cancel()
            } else {
                showUploadFailedView()
            }
        })
    }

    private fun showUploadingView() {
        binding.uploadView.uploadingGroup.visibility = View.VISIBLE
        binding.uploadView.failedGroup.visibility = View.GONE
        binding.uploadView.btnRetry.visibility = View.GONE
        binding.uploadView.separateButtonSpace.visibility = View.GONE

        calculatePeekHeight(false)
    }

    private fun showUploadFailedView() {
        binding.uploadView.uploadingGroup.visibility = View.GONE
        binding.uploadView.failedGroup.visibility = View.VISIBLE
        binding.uploadView.btnRetry.visibility = View.VISIBLE
        binding.uploadView.separateButtonSpace.visibility = View.VISIBLE

        calculatePeekHeight(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // Kept so calculatePeekHeight can make the behavior lay the sheet out again.
        bottomSheetBehavior = dialog.behavior
        bottomSheetBehavior.isDraggable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehavior.isFitToContents = true
        // Outside touches are ignored and back is routed to btnCancel, so every way of leaving
        // goes through the same in-progress check.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogi: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Reacting only on ACTION_UP fires once per press, and returning true stops the
                // default dismissal.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    binding.uploadView.btnCancel.performClick()
                    return true
                } else {
                    return false
                }
            }
        })
        return dialog
    }

    /**
     * Pins the root at its current height, then adds or removes the navigation bar height. For
     * example, with a 600 px root and a 48 px bar, the failed view gives 648 and the uploading
     * view gives 552. The layout request and onLayoutChild call then make the sheet pick up the
     * new size.
     */
    private fun calculatePeekHeight(isShowingUploadFailedView: Boolean) {
        binding.root.layoutParams.height = binding.root.height

        if (isShowingUploadFailedView) {
            binding.root.layoutParams.height =
                binding.root.height +
                    getSoftNavigationBarSize(requireContext().resources)
        } else {
            binding.root.layoutParams.height =
                binding.root.height -
                    getSoftNavigationBarSize(requireContext().resources)
        }

        binding.root.requestLayout()
        bottomSheetBehavior.onLayoutChild(
            binding.locUXCoordinatorLayout,
            binding.bottomSheet,
            0
        )
    }

    /**
     * Looks the platform dimen up by name and returns 0 when it is absent, leaving the sheet
     * height unchanged.
     */
    private fun getSoftNavigationBarSize(resources: Resources): Int {
        var result = 0
        val resourceId: Int =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }

        return result
    }

    private fun showCancelProcessWarningDialog(
        onCancelProcessConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(requireContext())
        // This local binding shadows the fragment's binding, so the buttons below belong to the
        // warning dialog.
        val binding = DialogWarningStopProcessBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        val dialog = builder.create()
        dialog.setOnShowListener { dialog.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog) }

        // "No" just closes the dialog; the only call here passes no onCancel, so nothing else
        // runs.
        binding.btnCancel.setOnClickListener {
            warningDialog = null
            dialog.dismiss()
            onCancel?.invoke()
        }

        binding.btnNegative.setOnClickListener {
            warningDialog = null
            dialog.dismiss()
            onCancelProcessConfirm()
        }

        binding.tvTitle.text = resources.getString(R.string.general_warning)
        binding.tvContent.text = resources.getString(R.string.exercise_cancel_uploading_message)
        binding.btnNegative.text = resources.getString(R.string.general_yes)
        binding.btnCancel.text = resources.getString(R.string.general_no)

        dialog.show()
        // Stored after show so onFilesUploaded can dismiss it if the upload finishes while the
        // question is open.
        warningDialog = dialog
    }
}
