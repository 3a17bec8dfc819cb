/*
 * Holds mutable state for an overlay help view: guide texts and images, a help type, and whether
 * the got-it button shows (true by default).
 */
package com.ralrovex.saleshoodlib.ui.main.stories.record.guide

import com.ralrovex.saleshoodlib.models.guide.GuideImage
import com.ralrovex.saleshoodlib.models.guide.GuideText
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

internal class OverlayHelpViewModel : BaseViewModel() {
  var guideList: List<GuideText>? = null

  var guideImages: List<GuideImage>? = null

  var helpType: String? = null

  var isShowGotItBtn: Boolean = true
}
