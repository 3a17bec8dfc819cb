/*
 * Runs the test screen for an event huddle module: it creates the test view model, loads the
 * module detail, and decides how the question list is shown. If the module is already answered, it
 * fetches the submission, and the testSubmissionResult observer renders it in result mode.
 * Otherwise it renders the questions with submit enabled or disabled. TestEvent messages posted on
 * the EventBus drive submitting, retaking, attempt history and essay answer details. State kept in
 * the view model (isRetaking, isUserInputtedAnswer, userCanSubmitTest) decides whether leaving the
 * screen first shows a warning dialog.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogWarningStopProcessBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.AnswerDetailFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory.AttemptHistoryView
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HuddleEventModuleTestActivity : HuddleModuleTestActivity(), TestModuleAdapter.OnSubmitListener {

    /**
     * Casts the shared base field on every access, so it throws if initializeViewModel has not yet
     * stored a HuddleEventTestViewModel there.
     */
    override val testViewModel: HuddleEventTestViewModel
        get() = baseHuddleModuleEventViewModel as HuddleEventTestViewModel

    /**
     * Wires three right-side action slots: slot 1 opens the leaderboard, slot 2 goes to the next
     * module and slot 0 opens the other-modules sheet.
     */
    override fun setRightActionBarButtons() {
        val eventViewModel = baseHuddleModuleEventViewModel
        val nextModuleText = eventViewModel?.moduleEventManager?.nextModules?.getDisplayedType(this, false)
        setupNavRightActionBar(
                nextModuleText,
                ContextCompat.getDrawable(this, R.drawable.ic_quickview_modules_list),
                ContextCompat.getDrawable(this, R.drawable.ic_crown),
                Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_white), ContextCompat.getColor(this, R.color.dark_blue_700))
        )
        setNavRightActionListener(1) {
            SHRouterUtils.openTestLeaderboard(
                    context = this,
                    moduleId = testViewModel.moduleId,
                    minimumRequiredScore = testViewModel.module.value?.requireMinimumScore ?: -1,
            )
        }
        setNavRightActionListener(2) { onActionBarRightButtonClicked() }
        setNavRightActionListener(0) { showOtherModulesBtsDialog() }
        updateActionBarRightActionVisibility()
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // The provider is scoped to this activity, so a recreated activity gets back the existing
        // view model and the factory is not used again.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(this, ParameterViewModelProviderFactory(moduleEventManager, HuddleModuleDetailRepositoryImplementation())).get(
                HuddleEventTestViewModel::class.java
        )
    }

    override fun loadModuleDetail() {
        baseHuddleModuleEventViewModel?.loadModuleDetail(isTemplateHuddle = false,
                moduleType = "TestTemplate",
                shouldLoadHuddleDetail = true
        )
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)
        testViewModel.testSubmissionResult.observe(this, Observer {
            showSubmissionResult(it)
        })
        // The dialog callback reloads the module detail. Because the module is then answered, the
        // reload leads to result mode. It also posts a Completed event so other EventBus
        // subscribers learn of the submission.
        testViewModel.onTestAnswerSubmitted.observe(this, Observer {
            LayoutFactory.showSubmittedDialog(this) {
                loadModuleDetail()
                EventBus.getDefault().post(HuddleModuleMessageEvent(HuddleModuleMessageEvent.EventType.Completed))
            }
        })
        // Every new history value opens the sheet. This is how a fetch started from
        // SHOW_ATTEMPTS_TAKEN ends up shown.
        testViewModel.onTestAttemptHistoryGotten.observe(this, Observer {
            showAttemptHistoryBottomDialog()
        })
    }

    private fun showSubmissionResult(attempt: HuddleTestSubmission) {
        // The submission is handed to the adapter before rendering, so result mode has the attempt
        // data when it draws.
        adapter?.apply {
            setTestSubmissionResult(attempt, QuestionViewMode.SUBMISSION_RESULT)
            renderQuestions(QuestionViewMode.SUBMISSION_RESULT, attempt)
        }
    }

    override fun displayModuleDetails(module: Module, testQuestions: List<HuddleTestQuestion>) {
        super.displayModuleDetails(module, testQuestions)
        // For example, a module that hides other participants' activities, viewed by a regular
        // user, loses its leaderboard button, while a manager still sees it.
        val shouldHideUserAnswers = (module.isHideOtherParticipantsActivities && !AppManager.getInstance().userManager.user.isManagerAndAbove)
        if (shouldHideUserAnswers) {
            // Hides the leaderboard button
            hideNavRightButton(1)
        }
        // Routes the adapter's submit callback to onSubmit, which sends the answers through the
        // view model.
        adapter?.onSubmitListener = this
    }

    override fun displayQuestions(module: Module, questions: List<HuddleTestQuestion>) {
        // An event host can never submit, whatever canSubmitResponse returns.
        testViewModel.userCanSubmitTest = !module.isEventHost && module.canSubmitResponse()
        if (module.isAnswered) {
            // Nothing is rendered here. Rendering happens asynchronously in the
            // testSubmissionResult observer once the submission arrives.
            testViewModel.loadTestSubmission()
        } else {
            val mode = if (testViewModel.userCanSubmitTest) {
                QuestionViewMode.SUBMIT_ENABLED
            } else {
                QuestionViewMode.SUBMIT_DISABLED
            }

            adapter?.renderQuestions(mode, null)
        }
    }


    @Subscribe
    @Throws(CloneNotSupportedException::class)
    override fun onEvent(event: TestEvent) {
        // The base class handles the event first; this class then adds the test-specific types.
        super.onEvent(event)
        when (event.type) {
            TestEvent.Type.SUBMIT -> {
                Utils.hideSoftKeyboard(this)
                // The keyboard is hidden first so the last typed answer is not left under it while
                // submitting.
                adapter?.submitTest()
            }
            TestEvent.Type.CANCEL_RETAKE -> confirmCancelRetake()
            TestEvent.Type.RETAKE -> {
                adapter?.resetToRetake()
                // Setting this flag makes onBackPressed cancel the retake instead of leaving the
                // screen.
                testViewModel.isRetaking = true
            }
            TestEvent.Type.SHOW_ATTEMPT_SUBMISSION -> {
                // The cast throws if a SHOW_ATTEMPT_SUBMISSION event carries any other data type.
                val testSubmission = event.data as HuddleTestSubmission
                SHRouterUtils.openTestSubmission(
                        context = this,
                        moduleId = testViewModel.moduleId,
                        submissionId = testSubmission.id,
                        attemptOrder = testSubmission.attemptOrder
                )
            }
            TestEvent.Type.SHOW_ATTEMPTS_TAKEN -> {
                // A cached history is reused. Without one, a fetch starts and the sheet opens
                // later from the history observer.
                if (testViewModel.onTestAttemptHistoryGotten.value != null) {
                    showAttemptHistoryBottomDialog()
                } else {
                    testViewModel.getAttemptHistory()
                }
            }
            TestEvent.Type.OPEN_ANSWER_DETAIL -> {
                // The cast throws if the event data is not an EssayAnswerDetails.
                val answer = event.data as EssayAnswerDetails
                AnswerDetailFragment.newInstance(answer).show(supportFragmentManager, null)
            }
            else -> {}
        }
    }

    /**
     * Clears the retake flag and any typed input, then restores the previous submission view. The
     * !! means testSubmissionResult must already hold a value.
     */
    private fun cancelRetakeTest() {
        testViewModel.isRetaking = false
        testViewModel.clearUserInput()
        adapter?.cancelRetake(testViewModel.testSubmissionResult.value!!)
    }

    override fun onSubmit() {
        testViewModel.submitTestAnswer(this)
    }

    @Subscribe
    fun onEvent(event: BaseModuleDetailAdapter.ScrollToPositionEvent) {
        // The fixed delay from Constant is passed in before scrolling the list to the requested
        // position.
        Utils.smoothScrollToTopOfPosition(this, binding.rvContent, event.position, Constant.SCROLL_TO_POSITION_DELAY_MS, null)
    }

    private fun showAttemptHistoryBottomDialog() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetQuickViewDialogTheme)
        val sheetView = AttemptHistoryView(this)
        sheetView.getCloseButton().setOnClickListener {
            dialog.dismiss()
        }
        // The !! is covered by both callers: the observer runs only when a value is set, and the
        // SHOW_ATTEMPTS_TAKEN branch checks for null first.
        sheetView.displayTestSubmission(testViewModel.onTestAttemptHistoryGotten.value!!)
        dialog.setContentView(sheetView)
        dialog.show()
    }

    override fun getModuleType(): String = "EventTest"
    override fun screenName(): String = "HuddleEventModuleTestActivity"
    /**
     * The warning appears only when the user has typed answers. No onCancel is passed, so pressing
     * cancel only closes the dialog.
     */
    private fun confirmCancelRetake() {
        when {
            testViewModel.isUserInputtedAnswer -> {
                showLeaveTheTestWarningDialog({
                    cancelRetakeTest()
                })
            }
            else -> {
                cancelRetakeTest()
            }
        }
    }

    /**
     * The retake check comes first. For example, pressing back while retaking with typed answers
     * shows the warning, and confirming cancels the retake but keeps the user on the screen.
     */
    override fun onBackPressed() {
        when {
            testViewModel.isRetaking -> {
                confirmCancelRetake()
            }
            testViewModel.isUserInputtedAnswer -> {
                // The empty onCancel behaves the same as passing null: cancel only dismisses.
                showLeaveTheTestWarningDialog({
                    super.onBackPressed()
                }, {})
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Same guard as back navigation: typed answers must be confirmed as discarded before moving to
     * the next module.
     */
    override fun onActionBarRightButtonClicked() {
        when {
            testViewModel.isUserInputtedAnswer -> {
                showLeaveTheTestWarningDialog({
                    super.onActionBarRightButtonClicked()
                })
            }
            else -> {
                super.onActionBarRightButtonClicked()
            }
        }
    }

    /**
     * Jumping to another module from quick navigation is guarded the same way, so typed answers
     * are not dropped silently.
     */
    override fun onQuickNavigationModuleSelected(module: Module) {
        when {
            testViewModel.isUserInputtedAnswer -> {
                showLeaveTheTestWarningDialog({
                    super.onQuickNavigationModuleSelected(module)
                })
            }
            else -> {
                super.onQuickNavigationModuleSelected(module)
            }
        }
    }

    /**
     * Closing the screen shows the leave warning only when answers were typed.
     */
    override fun closeScreen() {
        when {
            testViewModel.isUserInputtedAnswer -> {
                showLeaveTheTestWarningDialog({
                    super.closeScreen()
                }, {})
            }
            else -> {
                super.closeScreen()
            }
        }
    }

    /**
     * Builds the leave warning from a layout binding. The cancel button dismisses and runs the
     * optional onCancel. The negative button is relabelled as leave, then dismisses and runs
     * onLeaveOnConfirmed.
     */
    private fun showLeaveTheTestWarningDialog(
            onLeaveOnConfirmed: () -> Unit,
            onCancel: (() -> Unit)? = null
    ) {
        val alertBuilder = AlertDialog.Builder(this)
        val binding = DialogWarningStopProcessBinding.inflate(layoutInflater)
        alertBuilder.setView(binding.root)
        val dialog = alertBuilder.create()
        // The rounded dialog background is applied once the dialog is shown, replacing the
        // window's default background.
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }
        binding.btnNegative.setOnClickListener {
            dialog.dismiss()
            onLeaveOnConfirmed()
        }
        binding.tvTitle.text = resources.getString(R.string.huddle_leave_test_question)
        binding.tvContent.text = resources.getString(R.string.huddle_leave_test_warning_message)
        binding.btnNegative.text = resources.getString(R.string.general_leave)
        dialog.show()
    }
}
