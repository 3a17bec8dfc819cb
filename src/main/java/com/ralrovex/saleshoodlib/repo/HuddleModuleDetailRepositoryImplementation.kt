/*
 * Implements HuddleModuleDetailRepository by passing each lookup to the communication service held
 * by AppManager. Ids are turned into strings before each call, and every request carries the same
 * tag. Results are not returned but arrive later through the caller's DataResponseListener.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Module

class HuddleModuleDetailRepositoryImplementation : HuddleModuleDetailRepository {

    /**
     * Every request made by this class sends this same tag to the communication service.
     */
    private val moduleDetailTag: String = "moduleDetailTag"

    override fun getModuleDetailInHuddleTemplate(huddleId: Int, moduleId: Int, responseListener: DataResponseListener<Module>) {
        AppManager.getInstance().commService.getHuddleModule(moduleDetailTag, huddleId.toString(), moduleId.toString(), responseListener)
    }

    override fun getModuleDetailInHuddleEvent(moduleType: String, huddleId: Int, moduleId: Int, responseListener: DataResponseListener<Module>) {
        // The endpoint is chosen by an exact, case-sensitive match on the type name, and only the
        // Video request also sends the huddle id. A type that matches no branch makes no request,
        // so the listener is never handed to the service and never hears back.
        when (moduleType) {
            "LinkModule" -> AppManager.getInstance().commService.getHuddleEventModuleLink(moduleDetailTag, moduleId.toString(), responseListener)
            "HuddlePlugin" -> AppManager.getInstance().commService.getHuddleEventModulePlugin(moduleDetailTag, moduleId.toString(), responseListener)
            "TestTemplate" -> AppManager.getInstance().commService.getHuddleEventModuleTest(moduleDetailTag, moduleId.toString(), responseListener)
            "Pitch" -> AppManager.getInstance().commService.getHuddleEventModulePitch(moduleDetailTag, moduleId.toString(), responseListener)
            "Video" -> AppManager.getInstance().commService.getHuddleEventModuleVideo(moduleDetailTag, huddleId.toString(), moduleId.toString(), responseListener)
            "EventLiveEvent" -> AppManager.getInstance().commService.getLiveEventModuleDetailsInHuddle(moduleDetailTag, moduleId.toString(), responseListener)
            "Exercise" -> AppManager.getInstance().commService.getHuddleEventExercise(moduleDetailTag, moduleId.toString(), responseListener)
        }
    }

}
