/*
 * Shows a huddle plugin module as a RecyclerView list and opens the plugin full screen when asked.
 * The view model is built in initializeViewModel, and loadModuleDetail asks it for the module. The
 * loaded module reaches handleModuleResponse, which builds a PluginModuleAdapter and binds it to
 * binding.rvContent. A VIEW_PLUGIN event launches FullscreenPluginActivity with the module's URL
 * and cookies. When that activity returns, a non-template huddle opened from a learning path moves
 * on to the next event. Subclasses change loadModuleDetail and displayModuleDetails.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.PluginEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.common.plugin.FullscreenPluginActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.Subscribe

open class HuddleModulePluginActivity : BaseCommentModuleEventActivity() {

    lateinit var binding: ActivityBaseModuleContentBinding
    private lateinit var openPluginFullscreenLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher is registered in onCreate because AndroidX requires result launchers to be
        // registered before the activity is started. The callback ignores the result code and
        // data, so closing the full-screen plugin in any way runs the check below.
        openPluginFullscreenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Advances only for a non-template huddle opened from a learning path. If the view
            // model is null, the second test is false and nothing happens.
            if (baseHuddleModuleEventViewModel?.isTemplateHuddle != true && baseHuddleModuleEventViewModel?.moduleEventManager?.isEventOpenFromLearningPath == true) {
                getNextEventInLearningPath()
            }
        }
    }
    override fun getModuleContentView(): View {
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // The factory hands the event manager and a repository to the view model. The provider
        // scopes the view model to this activity, so a configuration change reuses the same
        // instance.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(
                moduleEventManager,
                HuddleModuleDetailRepositoryImplementation()
            )
        )[BaseHuddleModuleEventViewModel::class.java]
    }

    override fun loadModuleDetail() {
        // The !! requires initializeViewModel to have run first. This variant loads a template
        // module without the huddle detail, and HuddleEventModulePluginActivity flips both flags.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(
            isTemplateHuddle = true,
            moduleType = "HuddlePlugin",
            shouldLoadHuddleDetail = false
        )
    }

    override fun handleModuleResponse(module: Module?) {
        // A null module still reaches super, but no adapter is built for it.
        super.handleModuleResponse(module)
        module?.let { displayModuleDetails(it) }
    }

    protected open fun displayModuleDetails(module: Module) {
        // The huddle id falls back to module.huddleEventId when the event manager or its huddleId
        // is null. The template flag defaults to false when there is no view model.
        adapter =
            PluginModuleAdapter(
                this,
                getModuleEventManager()?.huddleId ?: module.huddleEventId,
                module,
                baseHuddleModuleEventViewModel?.isTemplateHuddle ?: false
            )
        // Relies on the adapter having been stored above, so these two steps must stay in this
        // order.
        binding.rvContent.adapter = adapter
    }

    @Subscribe
    fun onEvent(event: PluginEvent) {
        if (event.type == PluginEvent.Type.VIEW_PLUGIN) {
            // VIEW_PLUGIN events must carry a Module in data, or this cast throws
            // ClassCastException.
            val module = event.data as Module
            // Open Plugin in Full Screen
            val fullscreenPluginIntent = Intent(this@HuddleModulePluginActivity, FullscreenPluginActivity::class.java)
            fullscreenPluginIntent.putExtra("KEY_URI", module.url)
            fullscreenPluginIntent.putParcelableArrayListExtra("KEY_COOKIES", module.cookies)
            openPluginFullscreenLauncher.launch(fullscreenPluginIntent)
        }
    }
    override fun screenName(): String {
        return "HuddleModulePluginActivity"
    }
}
