/*
 * Empty view model subclass that adds nothing to BaseViewModel.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video

import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

internal open class HuddleVideoModuleViewModel : BaseViewModel()
