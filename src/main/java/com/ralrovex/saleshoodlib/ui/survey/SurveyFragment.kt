/*
 * Hosts the survey as a bottom sheet whose content area swaps between child step fragments: score,
 * then feedback, then thanks. Children drive the flow by calling the public show methods through
 * parentFragment and share surveyRepo, which is created in onCreate. The score and feedback steps
 * are added to the child back stack, so Back returns to the previous step, but the thanks step is
 * not. The close button records a decline for the current user's email before dismissing.
 */
package com.ralrovex.saleshoodlib.ui.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.repo.SurveyRepo
import com.ralrovex.saleshoodlib.repo.SurveyRepoImpl

class SurveyFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TAG_SURVEY_SCORE = "TAG_SURVEY_SCORE"
        private const val TAG_SURVEY_FEEDBACK = "TAG_SURVEY_FEEDBACK"
        private const val TAG_SURVEY_THANKS = "TAG_SURVEY_THANKS"
    }

    /**
     * Assigned in onCreate; children read it only from click handlers, which run later.
     */
    lateinit var surveyRepo: SurveyRepo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DialogFragment requires setStyle before the dialog is created, which is why it sits in
        // onCreate; 0 is the normal style.
        setStyle(0, R.style.CustomBottomSheetDialogTheme)
        surveyRepo = SurveyRepoImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_survey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            val email = AppManager.getInstance().userManager.user.email
            surveyRepo.createDecline(email)
            dismiss()
        }

        // Starts the flow at the score step each time the view is created.
        showSurveyScore()
    }

    fun showSurveyScore() {
        // Reusing a tagged instance avoids stacking a second copy of the score step.
        val fragment = childFragmentManager.findFragmentByTag(TAG_SURVEY_SCORE) ?: SurveyScoreFragment()
        showFragment(fragment, TAG_SURVEY_SCORE)
    }

    fun showSurveyFeedback(score: Int) {
        // The nullable cast turns a missing tag into null; the score is rewritten on a reused
        // instance too, so it carries the latest value.
        var fragment = childFragmentManager.findFragmentByTag(TAG_SURVEY_FEEDBACK) as SurveyFeedbackFragment?
        if (fragment == null) {
            fragment = SurveyFeedbackFragment()
        }
        fragment.setScore(score)
        showFragment(fragment, TAG_SURVEY_FEEDBACK)
    }

    fun showSurveyThanks() {
        val layout = requireView().findViewById<FrameLayout>(R.id.closeLayout)
        // Hiding the close area means no decline can be recorded after a response has been sent.
        layout.visibility = View.GONE
        showFragment(SurveyThanksFragment(), TAG_SURVEY_THANKS, false)
    }

    private fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        // Replace removes whatever step currently fills surveyContent; the view is looked up only
        // to get its id.
        childFragmentManager.beginTransaction().replace(requireView().findViewById<FrameLayout>(R.id.surveyContent).id, fragment, tag)
                .apply {
                    if (addToBackStack) {
                        addToBackStack(null)
                    }
                }
                .commit()
    }
}
