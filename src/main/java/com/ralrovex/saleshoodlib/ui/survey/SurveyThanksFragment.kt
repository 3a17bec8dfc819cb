/*
 * Final survey step: it shows a thank-you view and dismisses the parent SurveyFragment three
 * seconds after its view is created, unless this fragment was removed first.
 */
package com.ralrovex.saleshoodlib.ui.survey

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R

class SurveyThanksFragment : BottomSheetDialogFragment() {
    private val DISPLAY_DURATION_MS = 3000L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-argument Handler posts to the current thread's looper; each call to onCreateView
        // posts its own delayed dismissal.
        Handler().postDelayed({
            // Checking isAdded prevents casting a missing parent once this fragment has been
            // detached.
            if (isAdded) {
                (parentFragment as SurveyFragment).dismiss()
            }
        }, DISPLAY_DURATION_MS)
        return inflater.inflate(R.layout.fragment_survey_thanks, container, false)
    }
}
