/*
 * Runs a camera recording screen that can be driven by a slide template named in the launching
 * intent. Intent extras are copied into SlideTemplateRecordViewModel, and loadSlides starts the
 * template fetch when a template type is given. The slideTemplate observer then either checks the
 * local slide images or goes straight to the generic record view. Missing images are downloaded
 * again, and the download event also opens the record view. Template slides are added to the
 * shared record model just before the next recording starts.
 */
package com.ralrovex.saleshoodlib.ui.main.stories.record

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity
import com.ralrovex.saleshoodlib.databinding.ActivityCameraBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.LocaleUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.views.GenericRecordPreviewManager
import com.ralrovex.shcomponents.utils.SHSize

class SlideTemplateRecordActivity : BaseGenericRecordActivity() {
    private lateinit var slideTemplateRecordViewModel: SlideTemplateRecordViewModel
    private lateinit var binding: ActivityCameraBinding

    /**
     * initializeRecordView must run before updateSizeInfo, because updateSizeInfo reads recordView
     * and casts its layout params.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeRecordView()
        updateSizeInfo()
    }

    /**
     * The extras are copied before super.initializeViewModels() so the view model is filled in
     * before the base class continues. A missing camera extra reads as 0, and only a value equal
     * to Constant.CAMERA_NOTALLOW_CHANGE_POSITION turns camera switching off.
     */
    override fun initializeViewModels() {
        slideTemplateRecordViewModel = ViewModelProviders.of(this).get(SlideTemplateRecordViewModel::class.java)
        slideTemplateRecordViewModel.genericRecordStoryType = intent.getStringExtra("recordStoryType") ?: ""
        slideTemplateRecordViewModel.slideTemplateType = intent.getStringExtra("slideTemplateType") ?: ""

        val allowChangePosition = intent.getIntExtra("CAMERA_ALLOW_CHANGE_POSITION_KEY", 0)
        if (allowChangePosition == Constant.CAMERA_NOTALLOW_CHANGE_POSITION) {
            slideTemplateRecordViewModel.allowChangeCameraPosition = false
        }
        super.initializeViewModels()
    }

    override fun recordStoryType(): String {
        return slideTemplateRecordViewModel.genericRecordStoryType
    }

    override fun screenName(): String {
        return LocaleUtils.textsForRecordType(this, recordStoryType())
    }

    private fun initializeRecordView() {
        // These RelativeLayout params are what updateSizeInfo later casts back, so the cast only
        // works while this type stays the same.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recordView = GenericRecordPreviewManager(this, genericRecordViewModel.recordInfo)
        recordView.setOnRecordListener(this)
        recordView.layoutParams = params
        recordView.setAllowImportVideo(false)
        binding.recordContainer.addView(recordView)
    }

    /**
     * Returns true only when a fetch was actually started: no template has loaded yet and a
     * template type is set. With an empty type, or with a template already held, nothing is
     * requested.
     */
    override fun loadSlides(): Boolean {
        if (slideTemplateRecordViewModel.slideTemplate.value == null && !TextUtils.isEmpty(slideTemplateRecordViewModel.slideTemplateType)) {
            slideTemplateRecordViewModel.getSlideTemplateSlide()
            return true
        }
        return false
    }

    /**
     * The width stays MATCH_PARENT, while the height and the surface size are fixed to the full
     * display pixels. For example, a 1080×2340 display gives a 2340 px tall view and a 1080×2340
     * surface.
     */
    private fun updateSizeInfo() {
        val manager = AppManager.getInstance()
        val displayMetrics = manager.displayMetrics
        val layoutWidth = displayMetrics.widthPixels
        val layoutHeight = displayMetrics.heightPixels
        val screenSize = SHSize(layoutWidth, layoutHeight)

        val layoutParams = recordView.layoutParams
        val params = layoutParams as RelativeLayout.LayoutParams
        params.height = screenSize.height
        recordView.layoutParams = params
        recordView.setSurfaceFixedSize(SHSize(displayMetrics.widthPixels, displayMetrics.heightPixels))
    }

    override fun canChangeCameraSetting(): Boolean {
        return slideTemplateRecordViewModel.allowChangeCameraPosition
    }

    override fun onUploadVideoClicked() {
        openUploadFragment()
    }

    override fun startNextRecordVideo() {
        // Template slides are added only while the record model has none, so repeated calls do not
        // add them twice. haveSlideTemplate is true only for a non-null template with at least one
        // slide, so the !! on the next line holds.
        if (genericRecordViewModel.getSlides().isEmpty() && slideTemplateRecordViewModel.haveSlideTemplate) {
            val slides = slideTemplateRecordViewModel.slideTemplate.value!!.slides
            genericRecordViewModel.addSlides(slides)
        }
        super.startNextRecordVideo()
    }

    override fun defaultRecordMode(): Int {
        // An empty template type gives mode 1, and any other value gives mode 2.
        if (TextUtils.isEmpty(slideTemplateRecordViewModel.slideTemplateType)) {
            return 1
        } else {
            return 2
        }
    }

    /**
     * If even one slide image is missing, the whole folder is emptied and every slide is
     * downloaded again. The view is then shown by the onDownloadPhotoTaskSucceed observer, not
     * here.
     */
    private fun validatePresentationSlide() {
        val isAllSlideExist = slideTemplateRecordViewModel.checkSlideExist(getSlideFolderPath())
        if (!isAllSlideExist) {
            FileUtil.deleteContentInFolder(getSlideFolderPath())
            slideTemplateRecordViewModel.downloadSlides(getSlideFolderPath())
        } else {
            displayGenericRecordView()
        }
    }

    override fun uploadVideo() {
        // recordInfo is handed to the upload first. Its items are cleared only after that call
        // returns, and then the screen closes.
        slideTemplateRecordViewModel.uploadVideo(this, recordStoryType(), recordView.recordInfo)
        val recordingInfo = recordView.recordInfo
        recordingInfo.recordInfoItems.clear()
        finish()
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        slideTemplateRecordViewModel.slideTemplate.observe(this, Observer {
            // This also fires when a failed fetch sets the value to null, or when the template has
            // no slides. In those cases the plain record view is shown without any slides.
            if (slideTemplateRecordViewModel.haveSlideTemplate) {
                validatePresentationSlide()
            } else {
                displayGenericRecordView()
            }
        })

        slideTemplateRecordViewModel.onDownloadPhotoTaskSucceed.observe(this, Observer {
            displayGenericRecordView()
        })

        super.observeViewModel(slideTemplateRecordViewModel)
    }
}
