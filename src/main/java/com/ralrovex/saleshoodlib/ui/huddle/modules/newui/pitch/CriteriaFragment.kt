/*
 * Shows a bottom sheet that lists pitch criteria strings, with a count header and a close button.
 * The list must arrive through newInstance. onViewCreated reads it from the arguments and throws
 * if it is absent. When the dialog is shown, the sheet's peek height is set to the screen height,
 * so it opens fully expanded instead of half-collapsed.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentCriteriaBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.CriteriaAdapter

class CriteriaFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentCriteriaBinding

    override fun getTheme(): Int = R.style.BottomSheetDialogThemeNoMargin

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists by onCreateView, so the show listener can be attached here,
        // before the sheet is first displayed.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // design_bottom_sheet is the Material bottom sheet container. The !! below fails if
            // the theme's layout has no such view.
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val parentLayout = bottomSheet!!.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            // Expand the sheet to the full screen height
            behaviour.peekHeight = resources.displayMetrics.heightPixels
            // Requests a new layout above the coordinator so the new peek height takes effect on
            // this first show.
            parentLayout.parent.requestLayout()
        }
        binding = FragmentCriteriaBinding.inflate(inflater, container, false)

        binding.bntClose.setOnClickListener {
            dismiss()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws when the fragment was created without newInstance or with no list.
        val criteria = requireArguments().getStringArrayList(ARGUMENT_CRITERIA)!!

        // The count header is simply the list size, for example three criteria display as "3".
        binding.tvCriteriaCount.text = "${criteria.size}"
        binding.rvCriteria.apply {
            // Puts a 16dp white divider between criteria rows. The !! fails fast if the drawable
            // cannot be loaded.
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.divider_white_16dp
                        )!!
                    )
                })
            adapter = CriteriaAdapter(criteria)
        }
    }


    companion object {
        private const val ARGUMENT_CRITERIA = "ARGUMENT_CRITERIA"
        /**
         * Storing the list in arguments lets the fragment manager restore it when the fragment is
         * recreated.
         */
        fun newInstance(criteria: ArrayList<String>) =
            CriteriaFragment().apply {
                arguments =
                    Bundle().apply {
                        putStringArrayList(ARGUMENT_CRITERIA, criteria)
                    }
            }
    }
}
