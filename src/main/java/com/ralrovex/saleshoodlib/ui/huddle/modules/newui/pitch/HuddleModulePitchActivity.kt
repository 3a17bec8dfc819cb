/*
 * Activity for a pitch module. It supplies the content layout, builds a HuddlePitchViewModel, asks
 * the view model for the module detail, and when the module arrives puts it in a RecyclerView
 * through PitchModuleAdapter. A PitchEvent of type OPEN_CRITERIA_DIALOG from the EventBus opens
 * CriteriaFragment with the event's list. The open members let subclasses change how the view
 * model is read and how the module is displayed.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseSlidingHuddleModuleEventActivity
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.Subscribe

open class HuddleModulePitchActivity : BaseSlidingHuddleModuleEventActivity() {
    protected lateinit var binding: ActivityBaseModuleContentBinding
    protected var adapter: PitchModuleAdapter? = null

    override fun getModuleLayoutRootView(): View {
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // The view model is bound to this activity through the factory, which supplies the event
        // manager and a repository. It is stored in the base field that pitchViewModel casts.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(this, ParameterViewModelProviderFactory(moduleEventManager,
                HuddleModuleDetailRepositoryImplementation()))
                .get(HuddlePitchViewModel::class.java)
    }

    /**
     * The cast throws if initializeViewModel is overridden to create a different view model type.
     */
    protected open val pitchViewModel: HuddlePitchViewModel
        get() = baseHuddleModuleEventViewModel as HuddlePitchViewModel

    override fun loadModuleDetail() {
        // The arguments are fixed: the huddle is treated as a template, the type is "Pitch", and
        // no huddle detail is loaded.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(isTemplateHuddle = true, moduleType = "Pitch", shouldLoadHuddleDetail = false)
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        // A null module still goes to super, but the list is left as it was.
        module?.let { displayModuleDetails(it) }
    }

    protected open fun displayModuleDetails(module: Module) {
        // Each response builds a new adapter, replacing the previous one and its content.
        adapter = PitchModuleAdapter(this, pitchViewModel.isTemplateHuddle, module)
        binding.rvContent.adapter = adapter
    }

    @Subscribe
    open fun onEvent(event: PitchEvent) {
        when (event.type) {
            PitchEvent.Type.OPEN_CRITERIA_DIALOG -> {
                // The event data must be an ArrayList of strings. Anything else fails at this
                // unchecked cast.
                CriteriaFragment.newInstance(event.data as ArrayList<String>)
                    .show(supportFragmentManager, null)
            }
            else -> {}
        }
    }

    override fun screenName() = "HuddleModulePitchActivity"
}
