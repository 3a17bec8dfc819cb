/*
 * Keeps pitch recording state on top of a slide template recording view model; setParams must run
 * before the other members are used. Folder paths and upload status are recomputed from pitchId
 * through the upload manager on every read, so they follow any later change to pitchId.
 */
package com.ralrovex.saleshoodlib.ui.pitch.record

import android.text.TextUtils
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.GenericModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.SlideTemplate
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.repo.PitchRepo
import com.ralrovex.saleshoodlib.ui.main.stories.record.SlideTemplateRecordViewModel
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.File

class OldPitchRecordViewModel : SlideTemplateRecordViewModel() {

  var pitchId = 0
  var userId = 0
  lateinit var pitchName: String
  private lateinit var pitchRepo: PitchRepo

  val pitchRecordFolderStringPath
    get() = AppManager.getInstance().uploadManager.getAbsoluteTempPitchRecordFolderStringPathFor(pitchIdString())

  val pitchRecordFolderPath: String
    get() = AppManager.getInstance().uploadManager.getAbsoluteTempPitchRecordFolderForPitchId(pitchIdString())

  /**
   * Each read calls FileUtil.createFolderIfNotExists for the slides subfolder under the current
   * record folder.
   */
  val pitchRecordSlideFolderPath
    get() = FileUtil.createFolderIfNotExists("$pitchRecordFolderPath${File.separator}slides")

  private val pitchUploadFolderStringPath
    get() = AppManager.getInstance().uploadManager.getAbsolutePitchUploadFolderStringPathFor(pitchIdString())

  val pitchUploadFolderPath
    get() = AppManager.getInstance().uploadManager.getAbsolutePitchUploadFolderForPitchId(pitchIdString())

  val isUploading: Boolean
    get() = AppManager.getInstance().uploadManager.isUploadingPitch(pitchId)

  val isNewPitchUpload: Boolean
    get() = AppManager.getInstance().uploadManager.isNewPitchUpload(pitchId)

  private fun pitchIdString(): String {
    return pitchId.toString()
  }

  /**
   * Params are read by position: 0 repository, 1 pitch id, 2 user id, 3 name, 4 camera-switch
   * flag. A short list or a wrong type throws on the index or cast. A null, empty or non-String
   * name becomes "".
   */
  override fun setParams(params: List<Any>) {
    pitchRepo = params[0] as PitchRepo
    pitchId = params[1] as Int
    userId = params[2] as Int

    // noinspection ConstantConditions
    pitchName = if (TextUtils.isEmpty(params[3] as? String)) "" else params[3] as String

    allowChangeCameraPosition = params[4] as Boolean
  }

  /**
   * Converts each module slide in order and sets the result as a new template; an empty list gives
   * an empty template.
   */
  fun loadSlideTemplate(moduleSlides: List<ModuleSlide>) {
    var genericModuleSlides = ArrayList<GenericModuleSlide>()
    moduleSlides.forEach {
      genericModuleSlides.add(it.toGenericModuleSlide())
    }

    slideTemplate.value = SlideTemplate(genericModuleSlides)
  }

  fun clearPitchCache(videoUploadInfo: VideoUploadInfo) {
    // The record folder is emptied before the upload folder, both resolved from the current
    // pitchId; the upload manager then deletes the files described by videoUploadInfo.
    FileUtil.deleteContentInFolder(pitchRecordFolderStringPath)
    FileUtil.deleteContentInFolder(pitchUploadFolderStringPath)

    AppManager.getInstance().uploadManager.deleteUploadingVideoFiles(videoUploadInfo)
  }
}
