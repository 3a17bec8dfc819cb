/*
 * Holds intent ids, -1 when absent, and a one-shot event the activity observes to show recipient
 * search.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class ShareMyPitchActivityViewModel : BaseViewModel() {
    var moduleId: Int = -1
    var submissionId: Int = -1

    val onShowSearchRecipientsFragment = SingleLiveEvent<Unit>()
}
