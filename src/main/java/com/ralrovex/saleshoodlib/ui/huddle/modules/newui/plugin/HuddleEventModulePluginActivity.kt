package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin

class HuddleEventModulePluginActivity : HuddleModulePluginActivity() {
    /**
     * Unlike the base class, this loads the event module (not the template one) and fetches the
     * huddle detail first.
     */
    override fun loadModuleDetail() {
        baseHuddleModuleEventViewModel?.loadModuleDetail(
            isTemplateHuddle = false,
            moduleType = "HuddlePlugin",
            shouldLoadHuddleDetail = true
        )
    }

    override fun getModuleType(): String {
        return "EventPlugin"
    }

    override fun screenName(): String {
        return "HuddleEventModulePluginActivity"
    }
}
