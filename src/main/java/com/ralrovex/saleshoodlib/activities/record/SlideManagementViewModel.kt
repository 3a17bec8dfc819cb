/*
 * Holds mutable state with no logic: a slide folder path, empty until assigned, and a list of
 * slides.
 */
package com.ralrovex.saleshoodlib.activities.record

import com.ralrovex.saleshoodlib.models.GenericModuleSlide
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class SlideManagementViewModel : BaseViewModel() {

    var slideFolderPath = ""
    val slides = ArrayList<GenericModuleSlide>()
}
