package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin

class HuddleEventModulePluginActivity : HuddleModulePluginActivity() {
    /**
     * Unlike the base class, this loads without a loading indicator and requests the complete
     * module data.
     */
    override fun loadModuleDetail() {
        baseHuddleModuleEventViewModel?.loadModuleDetail(
            isShowLoading = false,
            reloadPageFrom = "HuddlePlugin",
            isGetCompleteData = true
        )
    }

    override fun getModuleType(): String {
        return "EventPlugin"
    }

    override fun screenName(): String {
        return "HuddleEventModulePluginActivity"
    }
}
