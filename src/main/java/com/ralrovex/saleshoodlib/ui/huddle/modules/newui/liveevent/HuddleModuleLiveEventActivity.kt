/*
 * Shows a live event module's content in a recycler list and handles event bus messages sent from
 * that content. The view model is built from the module event manager and a detail repository.
 * When a module response arrives, the base handler runs first, and then a LiveEventModuleAdapter
 * for that module is attached to the list. OPEN_LINK messages open a URL in the browser, and
 * ADD_TO_YOUR_CALENDAR messages launch a calendar insert through a chooser.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent

import android.content.Intent
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.Subscribe

open class HuddleModuleLiveEventActivity : BaseCommentModuleEventActivity() {
    /**
     * Inflated on first access, which is normally the base class asking for getModuleContentView.
     */
    protected val binding by lazy {
        ActivityBaseModuleContentBinding.inflate(layoutInflater)
    }

    override fun getModuleContentView() = binding.root

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        baseHuddleModuleEventViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(moduleEventManager, HuddleModuleDetailRepositoryImplementation())
        )[BaseHuddleModuleEventViewModel::class.java]
    }

    override fun loadModuleDetail() {
        baseHuddleModuleEventViewModel!!.loadModuleDetail(true, "LiveEvent", false)
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        // A null module still reaches the base handler but builds no adapter.
        module?.also(::displayModuleDetails)
    }

    protected open fun displayModuleDetails(module: Module) {
        // If the view model is null, the template flag defaults to false.
        adapter = LiveEventModuleAdapter(this, module, baseHuddleModuleEventViewModel?.isTemplateHuddle ?: false)
        binding.rvContent.adapter = adapter
    }

    @Subscribe
    fun onEvent(event: LiveEventEvent) {
        when (event.type) {
            // event.data is cast to the type each message carries, so a mismatched payload throws
            // ClassCastException.
            LiveEventEvent.Type.OPEN_LINK -> Utils.openLinkByBrowser(event.data as String, this)
            LiveEventEvent.Type.ADD_TO_YOUR_CALENDAR -> addLiveEventToCalendar(event.data as Module)
            else -> {}
        }
    }

    private fun addLiveEventToCalendar(module: Module) {
        // Converts seconds to the milliseconds the calendar extras expect, for example 1700000000
        // becomes 1700000000000.
        val startMillis: Long = module.meetingStartTime * 1000
        val endMillis: Long = module.meetingEndTime * 1000

        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = Events.CONTENT_URI
        intent.putExtra(Events.TITLE, module.moduleName)
        // The description and the meeting link are joined by a newline in one text field.
        intent.putExtra(Events.DESCRIPTION, StringBuilder(module.description).append("\n").append(module.meetingLink).toString())
        intent.putExtra(Events.EVENT_LOCATION, module.meetingLocation)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        startActivity(Intent.createChooser(intent, getString(R.string.liveevent_add_to_your_calendar)))
    }

    override fun updateActionBarRightActionVisibility() {
        when {
            // With one module or no manager, the base class decides. With several modules, button
            // 2 appears only if post-work access is allowed or the module is completed.
            baseHuddleModuleEventViewModel?.moduleEventManager?.haveMultipleModules() == true -> {
                getModule()?.also {
                    if ((it.isAllowUsersToAccessPostWorkModulesBeforeEnding || it.isCompleted)) {
                        setNavRightActionListener(2) { onActionBarRightButtonClicked() }
                    } else hideNavRightButton(2)
                }
            }

            else -> super.updateActionBarRightActionVisibility()
        }
    }

    override fun screenName(): String {
        return "HuddleModuleLiveEventActivity"
    }
}
