package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail

import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddlePitchViewModel

/**
 * Extends HuddlePitchViewModel with two change flags, both starting false.
 */
class PitchSubmissionDetailViewModel : HuddlePitchViewModel() {
    var sharedListUpdated = false
    var privacyChanged = false
}
