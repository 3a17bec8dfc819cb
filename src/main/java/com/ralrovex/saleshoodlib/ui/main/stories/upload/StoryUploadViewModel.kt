/*
 * Keeps two mutable flags about picture taking and opening capture, both starting false.
 */
package com.ralrovex.saleshoodlib.ui.main.stories.upload

import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

internal class StoryUploadViewModel : BaseViewModel() {
  var takenPicture = false

  var openCaptureImage = false
}
