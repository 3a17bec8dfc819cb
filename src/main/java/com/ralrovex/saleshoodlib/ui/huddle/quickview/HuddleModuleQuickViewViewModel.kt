/*
 * Loads the huddle events shown in a module's quick view, using the module event manager passed in
 * a positional parameter list. setParams must run before loadHuddleDetails because it sets
 * huddleId, which both requests use. The request goes to a template endpoint or an event endpoint.
 * Successful results are handed to the inherited handleHuddleResponse, and failures are posted to
 * onLoadHuddleDetailsFailed.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeViewModel
import java.util.LinkedList

class HuddleModuleQuickViewViewModel : HuddleEventHomeViewModel() {

    var moduleEventManager: ModuleEventManager? = null
    var isHuddleTemplate = false
    var currentCarouselPosition = 0

    /**
     * Expects at least three entries in this order: index 0 is a ModuleEventManager, 1 is a
     * Boolean and 2 is an Int. A missing entry or one of the wrong type makes the access or cast
     * throw.
     */
    override fun setParams(params: List<Any>) {
        moduleEventManager = params[0] as ModuleEventManager
        isHuddleTemplate = params[1] as Boolean
        currentCarouselPosition = params[2] as Int

        // -1 is used for either id when the manager yields null.
        lpId = moduleEventManager?.learningPathContainerId ?: -1
        huddleId = moduleEventManager?.huddleId ?: -1
        eventType = moduleEventManager?.eventType
    }

    /**
     * The isHuddleTemplate argument shadows the field set in setParams, so the caller's value
     * picks the endpoint. For example, true calls getHuddleHome and false calls
     * getHuddleEventHome, both with the same tag and huddleId as a string.
     */
    override fun loadHuddleDetails(isHuddleTemplate: Boolean) {
        if (isHuddleTemplate) {
            AppManager.getInstance().commService.getHuddleHome(TAG_HUDDLE_HOME, huddleId.toString(), object :
                DataResponseListener<LinkedList<HuddleEvent>> {
                override fun onResponse(result: LinkedList<HuddleEvent>) {
                    handleHuddleResponse(result, isHuddleTemplate)
                }

                // isCancelled is ignored, so a cancelled request is posted as a failure like any
                // other error.
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    onLoadHuddleDetailsFailed.value = networkError
                }
            })
        } else {
            AppManager.getInstance().commService.getHuddleEventHome(TAG_HUDDLE_HOME, huddleId.toString(), object :
                DataResponseListener<LinkedList<HuddleEvent>> {
                override fun onResponse(result: LinkedList<HuddleEvent>) {
                    handleHuddleResponse(result, isHuddleTemplate)
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    onLoadHuddleDetailsFailed.value = networkError
                }
            })
        }
    }
}
