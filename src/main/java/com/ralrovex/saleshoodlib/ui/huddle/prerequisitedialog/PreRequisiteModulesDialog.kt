/*
 * Shows a dialog listing the prerequisite modules of a huddle module and lets the user work down
 * through nested prerequisites. Arguments passed to newInstance go into the fragment's Bundle, are
 * read back in onCreate and are handed to PreRequisiteModulesDialogViewModel through a factory.
 * onActivityCreated wires the buttons from the view model's flags and observes currentModule. Each
 * emission of currentModule rebuilds the list and toggles the navigation buttons in
 * onCurrentModuleChanged. Module clicks either go one level deeper or report the chosen module
 * over EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.prerequisitedialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogPrerequisiteBinding
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus

class PreRequisiteModulesDialog : DialogFragment() {

    private lateinit var binding: DialogPrerequisiteBinding
    private lateinit var preRequisiteViewModel: PreRequisiteModulesDialogViewModel
    /**
     * Built on the first currentModule emission and then reused, so later emissions only swap its
     * data.
     */
    private var adapter: PreRequisiteModulesAdapter? = null

    companion object {
        private const val huddleKey = "KEY_HUDDLE_EVENT"
        private const val moduleKey = "Module"
        private const val isTemplateKey = "KEY_IS_HUDDLE_TEMPLATE"
        private const val closeableKey = "KEY_CLOSABLE"
        private const val backToHuddleOverviewKey = "KEY_BACK_TO_OVERVIEW"

        /**
         * Values are kept in the arguments Bundle rather than fields, so they are still there when
         * the system recreates the fragment.
         */
        fun newInstance(
                huddle: Huddle,
                module: Module,
                isTemplate: Boolean = false,
                closable: Boolean = true,
                backToHuddleOverview: Boolean = false
        ): PreRequisiteModulesDialog {
            val fragment = PreRequisiteModulesDialog()
            val arguments = Bundle()
            arguments.putParcelable(huddleKey, huddle)
            arguments.putParcelable(moduleKey, module)
            arguments.putBoolean(isTemplateKey, isTemplate)
            arguments.putBoolean(closeableKey, closable)
            arguments.putBoolean(backToHuddleOverviewKey, backToHuddleOverview)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DialogPrerequisiteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!requireArguments().containsKey(huddleKey) || !requireArguments().containsKey(moduleKey)) {
            dismiss()
            return
        }

        val huddle = requireArguments().getParcelable<Huddle>(huddleKey)!!
        val module = requireArguments().getParcelable<Module>(moduleKey)!!
        val isTemplate = requireArguments().getBoolean(isTemplateKey, false)
        val closable = requireArguments().getBoolean(closeableKey, false)
        val backToHuddleOverview = requireArguments().getBoolean(backToHuddleOverviewKey, false)

        // The list puts backToHuddleOverview before closable, unlike newInstance. Keep this order
        // in step with whatever consumes the list.
        val argumentsList = listOf(huddle, module, isTemplate, backToHuddleOverview, closable)

        // Scoped to this fragment, so the same view model instance survives configuration changes
        // and the factory's list only matters when it is first created.
        preRequisiteViewModel = ViewModelProviders.of(this,
                ParameterViewModelProviderFactory(argumentsList))
                .get(PreRequisiteModulesDialogViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title feature is requested before any content is set. The window attributes are
        // copied and then overridden to full width, content height and centred.
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)
        val winLayout = WindowManager.LayoutParams()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        winLayout.copyFrom(dialog.window!!.attributes)
        winLayout.width = WindowManager.LayoutParams.MATCH_PARENT
        winLayout.height = WindowManager.LayoutParams.WRAP_CONTENT
        winLayout.gravity = Gravity.CENTER
        dialog.window!!.attributes = winLayout
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The closable flag governs the header close button, the cancel button and isCancelable
        // together. With isCancelable false, the back key and outside touches no longer dismiss
        // the dialog.
        binding.header.closable = preRequisiteViewModel.closable
        if (preRequisiteViewModel.closable) {
            binding.header.closeButtonCallback = { dismiss() }
            binding.btnCancel.setOnClickListener {
                dismiss()
            }
            isCancelable = true
        } else {
            isCancelable = false
            binding.btnCancel.visibility = View.GONE
        }

        if (preRequisiteViewModel.isBackToHuddleOverview) {
            binding.btnBackToHuddleOverview.visibility = View.VISIBLE
            binding.btnBackToHuddleOverview.setOnClickListener {
                // Dismisses before posting, so the dialog is already closing when subscribers
                // react to OPEN_HUDDLE_OVERVIEW.
                dismiss()
                EventBus.getDefault().post(TestEvent(TestEvent.Type.OPEN_HUDDLE_OVERVIEW))
            }
        }

        preRequisiteViewModel.currentModule.observe(this, Observer {
            // Only the root module closes the dialog automatically. A nested module with no open
            // prerequisites stays listed until the user goes back. onCurrentModuleChanged still
            // runs after dismiss.
            if (preRequisiteViewModel.isRootModule() && !it.hasIncompletePreRequisiteModule()) {
                //there is no incomplete pre requisite module in root module
                dismiss()
                EventBus.getDefault().post(TestEvent(TestEvent.Type.ALL_PREREQUISITE_COMPLETED))
            }
            onCurrentModuleChanged()
        })
    }

    private fun getDescriptionText(): String {
        val text = requireContext().getString(R.string.huddle_prerequisite_module_message)
        // Substitutes the current module's name into the string resource's format placeholder.
        return String.format(text, preRequisiteViewModel.currentModuleName)
    }

    private fun onCurrentModuleChanged() {
        if (adapter == null) {
            adapter = PreRequisiteModulesAdapter(
                    requireContext(),
                    preRequisiteViewModel.getCurrentPreRequisites(),
                    ::onModuleClicked,
                    getDescriptionText()
            )
            binding.rvPreRequisiteModules.adapter = adapter
        } else {
            adapter!!.updateData(getDescriptionText(), preRequisiteViewModel.getCurrentPreRequisites())
        }

        // At the root there is nothing to pop, so Previous is hidden and the overview button comes
        // back if enabled. One level down, the overview button is hidden and Previous steps back
        // up.
        if (preRequisiteViewModel.isRootModule()) {
            binding.btnPrevious.visibility = View.GONE
            if (preRequisiteViewModel.isBackToHuddleOverview) {
                binding.btnBackToHuddleOverview.visibility = View.VISIBLE
            }
        } else {
            binding.btnBackToHuddleOverview.visibility = View.GONE
            binding.btnPrevious.visibility = View.VISIBLE
            binding.btnPrevious.setOnClickListener {
                preRequisiteViewModel.popLastModule()
            }
        }
    }

    private fun onModuleClicked(module: Module) {
        // A module with its own incomplete prerequisites becomes the new level. The screen then
        // refreshes through the currentModule observer rather than here.
        if (module.hasIncompletePreRequisiteModule()) {
            preRequisiteViewModel.addPreviousPreRequisite(module)
        } else {
            // When closable, the dialog closes and a normal selectModule event is posted.
            // Otherwise the dialog stays open and a sticky event is posted, which is kept for
            // subscribers that register later.
            if (preRequisiteViewModel.closable) {
                dismiss()
                EventBus.getDefault().post(HuddleEventHomeEvent.selectModule(module, false))
            } else {
                EventBus.getDefault().postSticky(HuddleEventHomeEvent.selectModuleFromPreRequisite(module))
            }
        }
    }

    /**
     * Public hook for callers to reload prerequisites of the module now shown. The refresh appears
     * only through the currentModule observer, if the view model posts a new value there.
     */
    fun updatePreRequisites() {
        preRequisiteViewModel.getPrerequisiteModulesOfCurrentModule()
    }
}
