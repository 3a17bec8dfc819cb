/*
 * Shows the modules in a bottom sheet that opens fully expanded at full height and scrolls to the
 * current module. onCreateDialog builds the dialog with the theme from getTheme, onCreateView
 * inflates the binding, and onViewCreated fills the list and posts the scroll. Tapping a different
 * module calls onModuleSelected and closes the sheet. The adapter field is kept across view
 * recreation, so it is reused rather than rebuilt.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.BtsdialogfragmentQuickviewOtherModulesBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import kotlin.math.max

class QuickViewOtherModulesBtsDialogFragment(
    val modules: List<Module>,
    var currentPosition: Int,
    val isHuddleTemplate: Boolean,
    val onModuleSelected: (module: Module) -> Unit
) : BottomSheetDialogFragment() {

    private lateinit var binding: BtsdialogfragmentQuickviewOtherModulesBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)

        bottomSheetDialog.setOnShowListener { dialog ->
            dialog as BottomSheetDialog

            // The Material sheet container; if it is not found, the sheet keeps its default state
            // and height.
            val bottomSheetInternal = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                val layoutParams = bottomSheetInternal.layoutParams
                // MATCH_PARENT makes the expanded sheet fill the screen instead of wrapping its
                // content.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheetInternal.layoutParams = layoutParams
            }
        }

        return bottomSheetDialog
    }

    override fun getTheme(): Int = R.style.BottomSheetQuickViewDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BtsdialogfragmentQuickviewOtherModulesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stays set after the first onViewCreated, so a later call refreshes this adapter's data
     * instead of creating a new one.
     */
    private var adapter: QuickViewOtherModulesAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clamps negative input so the adapter and scroll get a valid index, e.g. -1 becomes 0.
        currentPosition = max(0, currentPosition)
        val currentAdapter = adapter
        if(currentAdapter == null) {
            adapter = QuickViewOtherModulesAdapter(requireContext(), HuddleUtils.convertModulesToModuleWrappers(modules), isHuddleTemplate, currentPosition) { module, position ->
                onModuleClicked(module, position)
            }
            binding.rvOtherModules.adapter = adapter
        } else {
            currentAdapter.setModulesData(HuddleUtils.convertModulesToModuleWrappers(modules), currentPosition)
            binding.rvOtherModules.adapter = currentAdapter
        }
        val handler = Handler(Looper.getMainLooper())
        // Posting defers the scroll to a later main-thread message, after this view setup has
        // finished.
        handler.post {
            binding.rvOtherModules.smoothScrollToPosition(currentPosition)
        }
    }

    private fun onModuleClicked(module: Module, position: Int) {
        // Tapping the module already current does nothing and leaves the sheet open.
        if(position != currentPosition){
            onModuleSelected(module)
            dismiss()
        }
    }
}
