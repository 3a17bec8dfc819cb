/*
 * Holds the slide-template state for the recording screen and does its network, file and upload
 * work. The template comes from the comm service into the slideTemplate LiveData. The derived
 * haveSlideTemplate and checkSlideExist decide whether images must be downloaded. downloadSlides
 * rewrites each slide's URL from the download result and then fires onDownloadPhotoTaskSucceed.
 * The caller must supply the same folder path to both checkSlideExist and downloadSlides.
 */
package com.ralrovex.saleshoodlib.ui.main.stories.record

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.GenericModuleSlide
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo
import com.ralrovex.saleshoodlib.models.SlideTemplate
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import java.io.File
import java.util.ArrayList
import java.util.UUID

open class SlideTemplateRecordViewModel : BaseParameterViewModel() {
    /**
     * Computed on every read from slideTemplate, so the initializer's value is never returned. For
     * example, a null template gives a count of 0 and false, while three slides give true.
     */
    var haveSlideTemplate = false
        get() {
            val slideTemplate = slideTemplate.value
            val itemCount = slideTemplate?.slides?.size ?: 0
            return itemCount > 0
        }
    var allowChangeCameraPosition = true
    var slideTemplateType = ""
    var genericRecordStoryType = ""
    val slideTemplate = MutableLiveData<SlideTemplate>()
    val onDownloadPhotoTaskSucceed: SingleLiveEvent<Void> = SingleLiveEvent()

    override fun setParams(params: List<Any>) {
    }

    /**
     * On error, the value is set to null rather than left unset, so observers still receive an
     * update and can fall back.
     */
    fun getSlideTemplateSlide() {
        showProgress.value = true
        AppManager.getInstance().getCommService().getSlideTemplateSlide(
            "Slide",
            slideTemplateType,
            object : DataResponseListener<SlideTemplate> {
                override fun onResponse(result: SlideTemplate) {
                    showProgress.setValue(false)
                    slideTemplate.setValue(result)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.setValue(false)
                    showToastMessage.setValue(networkError?.errorMessage)
                    slideTemplate.setValue(null)
                }
            })
    }

    fun downloadSlides(storageFolderPath: String) {
        showProgress.value = true
        // getSlideString() is evaluated before the task runs, so the URL list reflects the
        // template at the moment of the call.
        AppManager.DownloadPhotoTask(storageFolderPath, object : AppManager.IDownloadPhoto {
            override fun onFinish(success: Boolean, filePath: Map<String, String>) {
                showProgress.setValue(false)
                updateFilePathSlide(filePath)
                onDownloadPhotoTaskSucceed.call()
            }
        }).execute(getSlideString())
    }

    fun uploadVideo(context: Context, recordStoryType: String, recordInfo: GenericRecordingInfo) {
        val userManager = AppManager.getInstance().userManager
        val user = userManager.user

        // Hashing a random UUID gives each upload its own subfolder name.
        val recordVideoFolderName = Utils.md5(UUID.randomUUID().toString())
        val folderPath = AppManager.getInstance().uploadManager.fullUploadFolderPathForGenericRecordWithSubFolder(recordStoryType, recordVideoFolderName)
        val videoUploadInfo = GenericVideoUploadInfo(folderPath)
        videoUploadInfo.moveResourceToUploadFolder(recordInfo, user.id)
        AppManager.getInstance().uploadManager.uploadInForeground(genericRecordStoryType, videoUploadInfo, context)
    }

    /**
     * Each slide is expected at path/md5(slideUrl).jpg. The check stops at the first missing file.
     * With no template or no slides, it returns true.
     */
    fun checkSlideExist(path: String): Boolean {
        val slideTemplate = slideTemplate.value
        val slides = slideTemplate?.slides ?: ArrayList<GenericModuleSlide>()
        for (slide in slides) {
            if (!FileUtil.checkIfFileExists(path + File.separator + Utils.md5(slide.slideUrl) + ".jpg")) {
                return false
            }
        }
        return true
    }

    /**
     * Lists the URLs in slide order, and returns an empty list when there is no template.
     */
    private fun getSlideString(): List<String> {
        val slidesStringUrl: MutableList<String> = ArrayList()
        val slideTemplate = slideTemplate.value
        val slides = slideTemplate?.slides ?: ArrayList<GenericModuleSlide>()
        for (slide in slides) {
            slidesStringUrl.add(slide.slideUrl)
        }
        return slidesStringUrl
    }

    /**
     * Each slide's URL is replaced with any result key that isMatchSlideUrl accepts. The map's
     * values are never read, and every slide is checked against every entry.
     */
    private fun updateFilePathSlide(filePathResult: Map<String, String>) {
        val slideTemplate = slideTemplate.value
        val slides = slideTemplate?.slides ?: ArrayList<GenericModuleSlide>()
        for (slide in slides) {
            for ((key, _) in filePathResult.entries) {
                if (slide.isMatchSlideUrl(key)) {
                    slide.setSlideUrl(key)
                }
            }
        }
    }
}
