/*
 * Shows a huddle test module, fetching its test questions only once the user is allowed to take
 * the test. The flow starts with inflating the content binding, building HuddleTestViewModel
 * through a parameter factory and loading the module detail. When the module arrives, event hosts
 * and users at coach level or above get the questions at once. Everyone else goes through a
 * prerequisite fetch, and the view model's prerequisite event opens a dialog listing those
 * modules. EventBus events can close the screen, reload questions once prerequisites are done, or
 * open a chosen prerequisite module, and an OK result from that module refreshes the dialog.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseSlidingHuddleModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.ui.huddle.prerequisitedialog.PreRequisiteModulesDialog
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class HuddleModuleTestActivity : BaseSlidingHuddleModuleEventActivity() {

    protected lateinit var binding: ActivityBaseModuleContentBinding
    //region Views
    var preRequisiteDialog: PreRequisiteModulesDialog? = null
    //endregion

    protected open val testViewModel: HuddleTestViewModel
        get() = baseHuddleModuleEventViewModel as HuddleTestViewModel

    /**
     * Null until displayModuleDetails builds it; displayQuestions uses a safe call, so rendering
     * before that point does nothing.
     */
    protected var adapter: TestModuleAdapter? = null

    override fun screenName(): String {
        return "HuddleModuleTestActivity"
    }

    override fun getModuleLayoutRootView(): View {
        // binding is lateinit, so this must run before displayModuleDetails touches
        // binding.rvContent, or that access throws.
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // testViewModel casts this field, so whatever is stored here must be a HuddleTestViewModel
        // or every testViewModel access throws ClassCastException.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(
                moduleEventManager, HuddleModuleDetailRepositoryImplementation()
            )
        ).get(HuddleTestViewModel::class.java)
    }

    override fun loadModuleDetail() {
        // The !! relies on initializeViewModel having run first.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(true, "TestTemplate", true)
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        module?.let {
            val currentUser = AppManager.getInstance().userManager.user
            // Hosts of the event, or users ranked coach or above, skip prerequisites entirely.
            val entitledToTest = it.isEventHost || currentUser.isCoachOrAbove
            if (entitledToTest) {
                testViewModel.getTestQuestions()
            } else {
                // load prerequisite modules
                if (preRequisiteDialog == null) {
                    // First pass fetches prerequisites; if a dialog already exists, it is asked to
                    // refresh rather than starting another fetch.
                    loadPrerequisiteModules()
                } else {
                    preRequisiteDialog?.updatePreRequisites()
                }
            }
        }
    }

    open fun loadPrerequisiteModules() {
        testViewModel.getPrerequisiteModules_2()
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)
        testViewModel.testQuestionsData.observe(this, Observer {
            // Assumes the module LiveData already holds a value when questions arrive; a null
            // module would throw here.
            displayModuleDetails(testViewModel.module.value!!, it)
        })

        testViewModel.prerequisiteModules.observe(this, Observer {
            showPreRequisiteModulesDialog()
        })
    }

    private fun showPreRequisiteModulesDialog() {
        // Without a loaded huddle no dialog is shown; an older dialog is dismissed first so only
        // one is ever on screen.
        if (testViewModel.huddle != null) {
            preRequisiteDialog?.dismiss()
            preRequisiteDialog = PreRequisiteModulesDialog.newInstance(
                testViewModel.huddle!!,
                testViewModel.module.value!!,
                testViewModel.isTemplateHuddle,
                false,
                true
            )
            preRequisiteDialog?.show(supportFragmentManager, null)
        }
    }

    open fun displayModuleDetails(module: Module, testQuestions: List<HuddleTestQuestion>) {
        // The huddle id prefers the event manager's id and falls back to module.huddleEventId when
        // the manager or its id is null; the template flag defaults to false without a view model.
        adapter = TestModuleAdapter(
            this,
            getModuleEventManager()?.huddleId ?: module.huddleEventId,
            module,
            testQuestions,
            baseHuddleModuleEventViewModel?.isTemplateHuddle ?: false
        )
        binding.rvContent.adapter = adapter
        displayQuestions(module, testQuestions)
    }

    open fun displayQuestions(
        module: Module,
        questions: List<HuddleTestQuestion>
    ) {
        // Base behaviour always renders with submission disabled, ignoring the module and
        // questions; subclasses override this to choose another mode.
        adapter?.renderQuestions(QuestionViewMode.SUBMIT_DISABLED, null)
    }

    @Subscribe
    @Throws(CloneNotSupportedException::class)
    open fun onEvent(event: TestEvent) {
        when (event.type) {
            // Calls the superclass onBackPressed directly, so any onBackPressed override in this
            // class or a subclass is skipped.
            TestEvent.Type.OPEN_HUDDLE_OVERVIEW -> super.onBackPressed()
            TestEvent.Type.ALL_PREREQUISITE_COMPLETED -> {
                // Once every prerequisite is done, questions are fetched as an entitled user would
                // get them; other event types are ignored.
                testViewModel.getTestQuestions()
            }
            else -> {
            }
        }
    }

    //region Prerequisite Dialog
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHuddleEvent(event: HuddleEventHomeEvent) {
        // The event is sticky, so it is also delivered on registration; only prerequisite-origin
        // events are consumed and removed so they are not replayed later, others stay sticky.
        if (event.isOpenModuleEventFromPreRequisiteModule) {
            EventBus.getDefault().removeStickyEvent(event)
            val selectedModule = event.selectedModule

            // Template huddles open the module without waiting for a result; both paths require
            // huddle to be non-null.
            if (testViewModel.isTemplateHuddle) {
                SHRouterUtils.openHuddleTemplateModule(
                    this,
                    testViewModel.huddle!!.id,
                    selectedModule.id,
                    selectedModule.type
                )
            } else {
                val intent = SHRouterUtils.openHuddleModule(
                    this,
                    testViewModel.huddle!!.id,
                    selectedModule.id,
                    selectedModule.type,
                    null,
                    false
                )
                // Launched for a result so that, when the prerequisite module returns RESULT_OK,
                // startForResult refreshes the open dialog's progress.
                startForResult.launch(intent)
            }
        }
    }
    //endregion

    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Here, no request code
                preRequisiteDialog?.updatePreRequisites()
            }
        }
}
