/*
 * Keeps a recording's slides and timing items in recordInfo. setParams builds recordInfo from
 * three string parameters and must run before any slide or timing method, because the field is
 * lateinit. The loaders read JSON files from disk into recordInfo's lists or into cachedMetadata,
 * and each one handles a missing file differently. Saving a broken story zips a folder through
 * ZipFileAsyncTask and reports the result through showProgress and isBrokenStoriesSavedToDevice.
 */
package com.ralrovex.saleshoodlib.activities.record

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.ralrovex.saleshoodlib.models.GenericModuleSlide
import com.ralrovex.saleshoodlib.models.GenericRecordInfoItem
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo
import com.ralrovex.saleshoodlib.models.Metadata
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask
import com.ralrovex.saleshoodlib.utils.crashlytics.Crashlytics
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

/**
 * Base view model holding the state of a generic recording
 */
open class BaseGenericRecordViewModel : BaseParameterViewModel() {
    /**
     * Set to true when the zip task completes and to false when it fails.
     */
    val isBrokenStoriesSavedToDevice = SingleLiveEvent<Boolean>()

    val onSlidesChanged = SingleLiveEvent<Boolean>()

    var cachedMetadata: Metadata? = null

    lateinit var recordInfo: GenericRecordingInfo

    var importVideoUri: Uri? = null

    /**
     * setSlideTiming writes this field, but getSlideTiming reads recordInfo.recordInfoItems
     * instead.
     */
    private var slideTiming: List<GenericRecordInfoItem> = ArrayList()

    var isGuideShow = false

    var isPausedDueToEditSlide = false

    /**
     * Slides of the current recording
     */
    fun getSlides(): List<GenericModuleSlide> = recordInfo.slides

    /**
     * Timing items of the current recording
     */
    fun getSlideTiming(): List<GenericRecordInfoItem> = recordInfo.recordInfoItems

    fun setSlideTiming(slideTiming: List<GenericRecordInfoItem>) {
        this.slideTiming = slideTiming
        // Copies the list before clearing. If the caller passes recordInfo.recordInfoItems itself,
        // clearing first would empty the source too, and nothing would be added back.
        val items = slideTiming.toList()
        recordInfo.recordInfoItems.clear()
        recordInfo.recordInfoItems.addAll(items)
    }

    fun saveBrokenStoryToDevice(storyFolderPath: String, brokenStoryFolderPath: String) {
        // Both outcomes hide the progress indicator. Only the failure path logs, and only when an
        // exception is present.
        val zipTaskListener = ZipFileAsyncTask(object : ZipFileAsyncTask.ZipFileListener {
            override fun onCompleted() {
                showProgress.value = false
                isBrokenStoriesSavedToDevice.value = true
            }

            override fun onFailure(exception: Exception?) {
                showProgress.value = false
                exception?.let { Crashlytics.handleException(it) }
                isBrokenStoriesSavedToDevice.value = false
            }

            // The no-argument failure passes null, so nothing is logged, but the result is still
            // reported as false.
            override fun onFailure() {
                onFailure(null)
            }
        })
        zipTaskListener.execute(storyFolderPath, brokenStoryFolderPath)
    }

    fun loadCachedMetadata(filePath: String) {
        // A missing file sets cachedMetadata back to null and drops any value loaded earlier.
        cachedMetadata = if (!FileUtil.checkIfFileExists(filePath)) null
        else Utils.jsonToObjWithFilePath(filePath, Metadata::class.java) as Metadata?
    }

    fun loadCachedModuleSlide(filePath: String) {
        // A missing file leaves the current slides unchanged. A file that parses to null becomes
        // an empty list, which clears the slides.
        if (!FileUtil.checkIfFileExists(filePath)) return

        val slides =
            Utils.jsonToObjWithFilePath(
                filePath,
                object : TypeToken<ArrayList<GenericModuleSlide>>() {}.type
            ) as List<GenericModuleSlide>?

        setSlides(slides ?: listOf())
    }

    fun loadVideoTimingItems(filePath: String) {
        // Clears first, so a missing file or a null parse result leaves the timing list empty
        // rather than stale.
        recordInfo.recordInfoItems.clear()
        if (FileUtil.checkIfFileExists(filePath)) {
            val record: Any? =
                Utils.jsonToObjWithFilePath(
                    filePath,
                    object : TypeToken<ArrayList<GenericRecordInfoItem>?>() {}.type
                )
            (record as List<GenericRecordInfoItem>?)?.let { recordInfo.recordInfoItems.addAll(it) }
        }
    }

    /**
     * Replaces the slide list, while addSlides appends and does not check for duplicates.
     */
    fun setSlides(list: List<GenericModuleSlide>) {
        recordInfo.slides.clear()
        recordInfo.slides.addAll(list)
    }

    fun addSlides(list: List<GenericModuleSlide>) {
        recordInfo.slides.addAll(list)
    }

    /**
     * Needs at least three String entries; fewer throws IndexOutOfBoundsException, and a
     * non-String entry throws ClassCastException.
     */
    override fun setParams(params: List<Any>) {
        recordInfo = GenericRecordingInfo(
            params[0] as String,
            params[1] as String,
            params[2] as String
        )
    }
}
