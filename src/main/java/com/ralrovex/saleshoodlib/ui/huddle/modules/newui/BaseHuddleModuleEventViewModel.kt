/*
 * Loads one huddle module's detail for a screen and publishes the results through LiveData, using
 * a ModuleEventManager and HuddleModuleDetailRepository that setParams must supply before any
 * load, since both are lateinit and read on every path. loadModuleDetail can first fetch the
 * huddle, from the template or event endpoint, to fill the manager's event name, modules and
 * archive flag. It then always fetches the module, even when the huddle request fails. Other calls
 * fetch the next learning path event, cookies for a content id, or join a public huddle and reload
 * the module. Each request sets the progress flag, and its callbacks clear it.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepository
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.util.LinkedList

open class BaseHuddleModuleEventViewModel : BaseParameterViewModel() {

    /**
     * Tags passed to commService, one for each kind of request made here.
     */
    private val TAG_HUDDLE_PARTICIPATE = "TAG_HUDDLE_PARTICIPATE"
    private val TAG_GET_HUDDLE = "TAG_GET_HUDDLE"
    private val TAG_COOKIES = "TAG_COOKIES"

    lateinit var moduleEventManager: ModuleEventManager
    lateinit var huddleModuleRepository: HuddleModuleDetailRepository
    /**
     * Set only from a successful huddle load; it stays null when that load is skipped or fails.
     */
    var huddle: Huddle? = null
    var isTemplateHuddle: Boolean = false

    var module = MutableLiveData<Module>()

    var lpCompletion = MutableLiveData<LPCompletion>()

    val cookieList: SingleLiveEvent<List<Cookie>> by lazy { SingleLiveEvent<List<Cookie>>() }

    val onLoadModuleDetailFailed = SingleLiveEvent<NetworkResponseError>()
    /**
     * Kept so that joinPublicHuddle can reload the module with the same type after joining.
     */
    var moduleType: String = ""

    fun loadModuleDetail(
        isTemplateHuddle: Boolean,
        moduleType: String,
        shouldLoadHuddleDetail: Boolean = false,
    ) {
        // Stored before any request because the private loaders read this field rather than the
        // parameter.
        this.isTemplateHuddle = isTemplateHuddle
        getShowProgress().value = true
        this.moduleType = moduleType
        if (shouldLoadHuddleDetail) {
            loadHuddleDetail(object :
                DataResponseListener<LinkedList<HuddleEvent>> {
                override fun onResponse(result: LinkedList<HuddleEvent>?) {
                    // Only the first event is used; a null or empty result throws here instead of
                    // reaching onError.
                    val huddleEvent = result!![0]
                    huddle = huddleEvent.huddle
                    with(moduleEventManager) {
                        // Only take the event's container id when none is set yet
                        if (learningPathContainerId == -1) {
                            setLearningPathContainerId(huddleEvent.onboardingEventId)
                        }
                        eventName = huddle!!.name
                        modules = huddle!!.modules
                        setHasArchivedEvents(huddle!!.hasArchivedEvents())
                    }
                    // The module is requested only after the huddle fields have been copied into
                    // the manager.
                    loadModuleDetail(moduleType)
                }

                override fun onError(
                    networkError: NetworkResponseError?,
                    isCancelled: Boolean,
                ) {
                    // A failed huddle request is not reported; the module is still requested with
                    // whatever the manager already holds.
                    loadModuleDetail(moduleType)
                }
            })
        } else {
            loadModuleDetail(moduleType)
        }
    }

    private fun loadHuddleDetail(listener: DataResponseListener<LinkedList<HuddleEvent>>) {
        if (isTemplateHuddle) {
            AppManager.getInstance().commService.getHuddleHome(
                TAG_GET_HUDDLE,
                moduleEventManager.huddleId.toString(),
                listener,
            )
        } else {
            AppManager.getInstance().commService.getHuddleEventHome(
                TAG_GET_HUDDLE,
                moduleEventManager.huddleId.toString(),
                listener,
            )
        }
    }

    private fun loadModuleDetail(moduleType: String) {
        val listener = object : DataResponseListener<Module> {
            override fun onResponse(result: Module) {
                // Progress is cleared on both the success and the error path, ending the flag set
                // by whichever caller started the load.
                getShowProgress().value = false
                // currentModule is updated before module is posted, so observers reading moduleId
                // see the new module.
                moduleEventManager.currentModule = result
                moduleEventManager.setCanJoinPublicHuddle(result.canJoinPublicHuddle())
                module.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                getShowProgress().value = false
                onLoadModuleDetailFailed.value = networkError
            }
        }
        // The template path ignores moduleType; only the event path passes it to the repository.
        if (isTemplateHuddle) {
            huddleModuleRepository.getModuleDetailInHuddleTemplate(
                moduleEventManager.huddleId,
                moduleEventManager.moduleId, listener
            )
        } else {
            huddleModuleRepository.getModuleDetailInHuddleEvent(
                moduleType,
                moduleEventManager.huddleId,
                moduleEventManager.moduleId, listener
            )
        }
    }

    /**
     * Reads the manager's current module directly, so it reflects whatever the last successful
     * load stored there.
     */
    val moduleId: Int
        get() = moduleEventManager.currentModule.id

    fun getNextEventInLP(tag: String, learningPathId: Int, eventId: Int, eventType: String) {
        getShowProgress().value = true
        AppManager.getInstance().commService.getNextEventInLP(tag, learningPathId, eventId, eventType,
            object : DataResponseListener<LPCompletion> {
                override fun onResponse(result: LPCompletion?) {
                    getShowProgress().value = false
                    // The next event's type is converted in place before publishing; a null result
                    // or a missing next event is posted unchanged.
                    result?.let {
                        it.lpNextEvent?.let {
                            it.convertTypeFromString2Int()
                        }
                    }
                    lpCompletion.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    getShowProgress().value = false
                    // Failures surface only as a toast message, not as a dedicated event.
                    showToastMessage.value = networkError.errorMessage
                }
            })
    }

    fun loadCookies(contentId: Int) {
        getShowProgress().value = true
        AppManager.getInstance().commService.getCookie(TAG_COOKIES, contentId.toString(),
            object : DataResponseListener<List<Cookie>> {
                override fun onResponse(result: List<Cookie>?) {
                    getShowProgress().value = false
                    // A null result is posted as it is.
                    cookieList.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    getShowProgress().value = false
                    showToastMessage.value = networkError.errorMessage
                }
            })
    }

    val onJoinedPublicEvent: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    fun joinPublicHuddle() {
        getShowProgress().value = true
        AppManager.getInstance().commService.participatePublicHuddleEvent(
            TAG_HUDDLE_PARTICIPATE,
            moduleEventManager.huddleIdInString, true,
            object : DataResponseListener<Unit> {
                override fun onResponse(result: Unit) {
                    // Progress stays on after a successful join because the reload below sets it
                    // again and clears it when the module request finishes. The reload passes
                    // false, so the event endpoint is used whatever the earlier template flag was.
                    onJoinedPublicEvent.call()
                    loadModuleDetail(false, moduleType)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    getShowProgress().value = false
                    // A null error posts an empty message.
                    showToastMessage.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    override fun setParams(params: List<Any>) {
        // The order is fixed: index 0 is the manager and index 1 is the repository; a shorter list
        // or a wrong type throws here.
        moduleEventManager = params[0] as ModuleEventManager
        huddleModuleRepository = params[1] as HuddleModuleDetailRepository
    }

}
