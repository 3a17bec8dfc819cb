/*
 * Keeps a stack of modules for the prerequisite dialog. setParams pushes the root module, and the
 * last entry is the current module. Pushing a prerequisite or popping back changes the stack, and
 * getPrerequisiteModulesOfCurrentModule asks the comm service for the top module's prerequisites.
 * The shared callback writes the reply onto whichever module is last when it arrives, then
 * republishes it through currentModule. setParams must run first, because huddle is lateinit and
 * the fetch reads modules.last().
 */
package com.ralrovex.saleshoodlib.ui.huddle.prerequisitedialog

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.PrerequisiteModules
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class PreRequisiteModulesDialogViewModel : BaseParameterViewModel() {

    lateinit var huddle: Huddle
    var isBackToHuddleOverview = false
    var closable = false
    var isHuddleTemplate = false
    /**
     * Stack of visited modules: index 0 is the root and the last index is the one shown.
     */
    val modules = ArrayList<Module>()
    val currentModule by lazy { SingleLiveEvent<Module>() }
    val currentModuleName: String
        get() {
            return currentModule.value?.moduleName ?: ""
        }

    fun updateCurrentModule() {
        // On an empty stack lastIndex is -1, so getOrNull posts null instead of throwing.
        currentModule.value = modules.getOrNull(modules.lastIndex)
    }

    fun getCurrentPreRequisites() = modules
        .getOrNull(modules.lastIndex)?.prerequisiteModules ?: ArrayList()

    fun addPreviousPreRequisite(module: Module) {
        // The module is looked up in the huddle by id, so the huddle's own instance is pushed.
        // With no match nothing changes, and no prerequisites are fetched here.
        huddle.modules.find { it.id == module.id }?.let { prerequisite ->
            modules.add(prerequisite)
            updateCurrentModule()
        }

    }

    fun popLastModule() {
        // The root is never removed, so popping a one-entry stack just refetches the root's
        // prerequisites.
        if (!isRootModule()) {
            modules.removeAt(modules.lastIndex)
        }
        getPrerequisiteModulesOfCurrentModule()
    }

    private val preRequisiteCallback: DataResponseListener<PrerequisiteModules> by lazy {
        object :
            DataResponseListener<PrerequisiteModules> {
            override fun onResponse(result: PrerequisiteModules?) {
                showProgress.value = false
                val reversedPost = modules.last()

                reversedPost.apply {
                    // A null result clears prerequisiteModules and sets both counts to 0.
                    prerequisiteModules = result?.modules
                    setTotalPreRequisites(result?.totalPreRequisites ?:0)
                    setCompletedPreRequisites(result?.completedPreRequisites ?:0)
                }
                updateCurrentModule()
            }

            /**
             * Errors only hide progress, so the current module keeps its earlier data.
             */
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false

            }
        }
    }

    fun getPrerequisiteModulesOfCurrentModule() {

        val reversedPost = modules.last()

        // Template huddles use an endpoint that also takes the huddle id; both routes share one
        // tag and one callback.
        if (isHuddleTemplate) {
            AppManager.getInstance().commService
                .getHuddleTemplatePrerequisites(
                    "TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE",
                    huddle.id,
                    reversedPost.id,
                    preRequisiteCallback
                )
        } else {
            AppManager.getInstance().commService
                .getHuddleEventTestPrerequisiteModules(
                    "TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE",
                    reversedPost.id,
                    preRequisiteCallback
                )
        }
    }

    fun isRootModule() = modules.size == 1

    /**
     * Expects at least five params in this order: Huddle, root Module, template flag,
     * back-to-overview flag and closable flag; a wrong type throws ClassCastException.
     */
    override fun setParams(params: List<Any>) {
        huddle = params[0] as Huddle
        modules.add(params[1] as Module)
        isHuddleTemplate = params[2] as Boolean
        isBackToHuddleOverview = params[3] as Boolean
        closable = params[4] as Boolean
        updateCurrentModule()
    }


}
