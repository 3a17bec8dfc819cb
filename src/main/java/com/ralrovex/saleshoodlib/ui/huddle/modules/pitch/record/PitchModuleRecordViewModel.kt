/*
 * Holds the state for recording a pitch for one module: setParams supplies the module id, pitch
 * name and camera flag, and every folder path and upload query is keyed on that id through the
 * upload manager. The record, slide and upload folder paths are resolved once and cached in
 * private fields, so later calls return the first non-empty result. loadSlideTemplate fetches the
 * module's slide template and reports it through the inherited slideTemplate, showProgress and
 * showToastMessage values.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.record

import android.text.TextUtils
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.SlideTemplate
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.ui.main.stories.record.SlideTemplateRecordViewModel
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.File

/**
 * The view model for pitch module record.
 */
class PitchModuleRecordViewModel : SlideTemplateRecordViewModel() {

    /**
     * Stays 0 until setParams runs, so the path lookups and loadSlideTemplate should only be
     * called after setParams.
     */
    var moduleId: Int = 0
        private set

    var pitchName: String? = null
        private set

    private var pitchRecordFolderPath: String? = null
    private var pitchRecordSlideFolderPath: String? = null
    private var pitchUploadFolderPath: String? = null

    fun getPitchRecordFolderStringPath(): String {
        return AppManager.getInstance().uploadManager.getAbsoluteTempPitchModuleRecordFolderStringPathFor(
            moduleIdString
        )
    }

    /**
     * Returns the cached path when one is set; otherwise it asks the upload manager, caches the
     * answer and throws if that answer is null.
     */
    fun getPitchRecordFolderPath(): String {
        if (!TextUtils.isEmpty(pitchRecordFolderPath)) {
            return pitchRecordFolderPath!!
        }
        return AppManager.getInstance().uploadManager.getAbsoluteTempPitchModuleRecordFolderForPitchId(
            moduleIdString
        ).also { pitchRecordFolderPath = it }!!
    }

    fun getPitchRecordSlideFolderPath(): String {
        if (!TextUtils.isEmpty(pitchRecordSlideFolderPath)) {
            return pitchRecordSlideFolderPath!!
        }
        // Appends a slides subfolder to the record folder path, creates it when it does not exist
        // yet and caches the returned path.
        return FileUtil.createFolderIfNotExists(
            getPitchRecordFolderPath() + File.separator + "slides"
        ).also { pitchRecordSlideFolderPath = it }!!
    }

    private fun getPitchUploadFolderStringPath(): String {
        return AppManager.getInstance().uploadManager.getAbsolutePitchModuleUploadFolderStringPathFor(
            moduleIdString
        )
    }

    fun getPitchUploadFolderPath(): String {
        if (!TextUtils.isEmpty(pitchUploadFolderPath)) {
            return pitchUploadFolderPath!!
        }
        return AppManager.getInstance().uploadManager.getAbsolutePitchModuleUploadFolderForPitchId(
            moduleIdString
        ).also { pitchUploadFolderPath = it }!!
    }

    fun clearPitchCache(videoUploadInfo: VideoUploadInfo?) {
        // Empties the upload folder first, then has the upload manager remove the video files tied
        // to the given upload info.
        FileUtil.deleteContentInFolder(getPitchUploadFolderStringPath())
        AppManager.getInstance().uploadManager
            .deleteUploadingVideoFiles(videoUploadInfo)
    }

    fun didFailedUploadInThePast(): Boolean {
        // True only when the module's upload folder is present on disk.
        return FileUtil.checkIfFileExists(getPitchUploadFolderStringPath())
    }

    val isUploading: Boolean
        get() = AppManager.getInstance().uploadManager.isUploadingPitchModule(moduleId)

    fun isNewPitchUpload(): Boolean {
        return AppManager.getInstance().uploadManager.isNewPitchModuleUpload(moduleId)
    }

    private val moduleIdString: String
        get() = moduleId.toString()

    fun loadSlideTemplate() {
        // Progress is turned off in both the success and the error callback.
        showProgress.value = true
        AppManager.getInstance().commService.getPitchModuleTemplateSlide("PitchModuleSlide",
            moduleId,
            object : DataResponseListener<SlideTemplate?> {
                override fun onResponse(result: SlideTemplate?) {
                    slideTemplate.value = result
                    showProgress.value = false
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    // A failed request clears any earlier template before the error text is shown.
                    slideTemplate.value = null
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }
            })
    }

    override fun setParams(params: List<Any>) {
        // Expects at least three entries in this order. For example, listOf(42, "Demo", "TRUE")
        // gives moduleId 42, pitchName Demo and camera changes allowed. A non-numeric first entry
        // throws NumberFormatException, and any third entry other than true, in any case, gives
        // false.
        moduleId = params[0].toString().toInt()
        pitchName = params[1].toString()
        allowChangeCameraPosition = params[2].toString().toBoolean()
    }
}
