/*
 * Base screen for a video module. It inflates the content layout and builds the view model from
 * the event manager and a repository. Each module response then creates a new VideoModuleAdapter,
 * which is attached to the RecyclerView. Subclasses change the load flags and what happens after
 * the adapter is shown.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

internal open class HuddleModuleVideoActivity : BaseCommentModuleEventActivity() {

    lateinit var binding: ActivityBaseModuleContentBinding

    override fun getModuleContentView(): View {
        // The only place binding is assigned, so code that touches binding must run after this.
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // ViewModelProviders scopes the instance to this activity, so it survives configuration
        // changes, and the factory is only used the first time.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(
                moduleEventManager,
                HuddleModuleDetailRepositoryImplementation()
            )
        )[BaseHuddleModuleEventViewModel::class.java]
    }

    override fun loadModuleDetail() {
        // Throws if called before initializeViewModel has set the view model.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(true, "Video", false)
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        // For a null module the base handler still runs, but no adapter is created.
        module?.let { displayModuleDetails(it) }
    }

    protected open fun displayModuleDetails(module: Module) {
        // huddleId falls back to module.huddleEventId when there is no manager or its id is null,
        // and the template flag defaults to false.
        adapter = VideoModuleAdapter(
            context = this,
            huddleId = getModuleEventManager()?.huddleId ?: module.huddleEventId,
            module = module,
            isHuddleTemplate = baseHuddleModuleEventViewModel?.isTemplateHuddle ?: false
        )
        binding.rvContent.adapter = adapter
    }

    override fun screenName(): String {
        return "HuddleModuleVideoScreen"
    }
}
