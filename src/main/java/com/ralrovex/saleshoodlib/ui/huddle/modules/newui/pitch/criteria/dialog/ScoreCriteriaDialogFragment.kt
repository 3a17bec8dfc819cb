/*
 * Shows a list of score criteria in a full-width dialog with a header title and a close button.
 * create stores the criteria in the fragment arguments, onCreate reads them back, and
 * onViewCreated passes them to a ScoreCriteriaAdapter with no display limit, so every criterion
 * gets a row. onCreateDialog makes the window span the width, wrap its content and sit centered.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogTitleListBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.ScoreCriteriaAdapter

class ScoreCriteriaDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_SCORE_CRITERIA_ID = "KEY_SCORE_CRITERIA_ID"

        /**
         * Build instances through this factory, because onCreate asserts that the list argument is
         * present and throws without it. The list is copied into an ArrayList because the bundle
         * stores parcelable lists only in that form; arguments survive fragment recreation, so the
         * list is restored with them.
         */
        fun create(scoreCriteria: List<ScoreCriteria>): ScoreCriteriaDialogFragment {
            val fragment = ScoreCriteriaDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_SCORE_CRITERIA_ID, ArrayList(scoreCriteria))
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: DialogTitleListBinding
    private lateinit var scoreCriteria: List<ScoreCriteria>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scoreCriteria = requireArguments().getParcelableArrayList<ScoreCriteria>(KEY_SCORE_CRITERIA_ID)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)
        val params = WindowManager.LayoutParams()
        // The title feature must be requested before the dialog gets its content, so this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Starting from the window's current attributes keeps its other settings, and only width,
        // height and gravity are then replaced.
        params.copyFrom(dialog.window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        dialog.window!!.attributes = params
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DialogTitleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing dismisses the dialog; no result is returned to the caller.
        binding.llHeader.btnClose.setOnClickListener { dismiss() }
        binding.llHeader.tvTitle.text = getString(R.string.pitch_score_detail)

        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = ScoreCriteriaAdapter(requireContext(), scoreCriteria)

        binding.rvList.adapter?.notifyDataSetChanged()
    }
}
