/*
 * Live event screen for an event module. It loads module details with different flags and a module
 * type from getModuleType instead of its parent's fixed "LiveEvent". It also sets up right action
 * bar buttons: the next modules label with a module list icon, a participants icon and a tinted
 * forward arrow.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent

import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils

class HuddleEventModuleLiveEventActivity : HuddleModuleLiveEventActivity() {
    override fun loadModuleDetail() {
        // The two flags are the reverse of the parent's call. The type comes from getModuleType,
        // so a subclass that overrides it changes what gets loaded.
        baseHuddleModuleEventViewModel?.loadModuleDetail(false, getModuleType(), true)
    }

    override fun setRightActionBarButtons() {
        baseHuddleModuleEventViewModel!!.apply {
            // The module is captured once here, so the attendees listener uses this module's id
            // even if the manager's current module changes later.
            val currentModule = moduleEventManager.currentModule

            setupNavRightActionBar(
                moduleEventManager?.nextModules?.getDisplayedType(this@HuddleEventModuleLiveEventActivity, false),
                ContextCompat.getDrawable(this@HuddleEventModuleLiveEventActivity, R.drawable.ic_quickview_modules_list),
                ContextCompat.getDrawable(this@HuddleEventModuleLiveEventActivity, R.drawable.ic_participants),
                Utils.changeDrawableColor(
                    ContextCompat.getDrawable(this@HuddleEventModuleLiveEventActivity, R.drawable.ic_arrow_right_white),
                    ContextCompat.getColor(this@HuddleEventModuleLiveEventActivity, R.color.dark_blue_700)
                )
            )

            // Index 1 is the participants button and index 0 the module list button, matching the
            // order of the drawables passed above.
            setNavRightActionListener(1) { SHRouterUtils.openLiveEventAttendees(this@HuddleEventModuleLiveEventActivity, currentModule.id) }
            setNavRightActionListener(0) { showOtherModulesBtsDialog() }
        }
        // Runs after setup so the parent can show or hide button 2 from the module count and the
        // module's state.
        updateActionBarRightActionVisibility()
    }

    override fun getModuleType(): String {
        return "EventLiveEvent"
    }

    override fun screenName(): String {
        return "HuddleEventModuleLiveEventActivity"
    }
}
