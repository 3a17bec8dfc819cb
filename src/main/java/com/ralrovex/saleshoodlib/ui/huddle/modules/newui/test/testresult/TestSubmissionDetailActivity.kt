/*
 * Shows one submitted test attempt with its questions and lets a grader open grading or
 * answer-detail dialogs and submit every grade at once. Loading is a chain: onCreate builds the
 * view model and loads module detail, the module observer fetches the questions, the questions
 * observer builds the adapter and requests the submission, and the submission observer renders the
 * questions in SUBMISSION_RESULT mode. EventBus events, handled only between onStart and onStop,
 * open dialogs or forward submit-all to the adapter. After grades are submitted, the confirmation
 * dialog's action restarts the whole chain.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.databinding.DialogLeaveWithoutSubmittingBinding
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.AnswerDetailFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.grader.GradingFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The adapter calls back into onSubmitAllGrades through the implemented listener.
 */
class TestSubmissionDetailActivity : BaseActivity(), TestSubmissionDetailAdapter.OnSubmitAllGradesListener {
    /**
     * Assigned only inside the intent-extras branch of onCreate.
     */
    private lateinit var testViewModel: TestSubmissionViewModel
    private lateinit var binding: ActivityBaseModuleContentBinding

    /**
     * Stays null until the first question list arrives, so every use goes through ?. and is
     * skipped before then.
     */
    private var adapter : TestSubmissionDetailAdapter? = null

    override fun screenName(): String = "TestResultDetailActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Set title for previous attempts
        val attemptOrder = intent.getIntExtra("KEY_TEST_PREVIOUS_SUBMISSION_ATTEMPT_ORDER", 0)
        if (attemptOrder > 0) {
            setScreenTitle("${resources.getString(R.string.general_attempt)} #$attemptOrder")
        }

        // Load info module
        if (intent.hasExtra("KEY_HUDDLE_MODULE_ID") && intent.hasExtra("KEY_TEST_SUBMISSION_ID")) {
            // The manager starts with an empty module list, and only the module id comes from the
            // intent.
            val modules = ArrayList<Module>()
            val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", 0)
            val moduleEventManager = ModuleEventManager(modules, 0, moduleId, false, false)

            // ViewModelProviders keeps the instance across configuration changes, so the factory
            // arguments apply only when it is first created.
            testViewModel = ViewModelProviders.of(
                this, ParameterViewModelProviderFactory(
                    moduleEventManager, HuddleModuleDetailRepositoryImplementation(),
                    intent.getIntExtra("KEY_TEST_SUBMISSION_ID", 0),
                    attemptOrder > 0
                )
            ).get(TestSubmissionViewModel::class.java)

            // The observers are attached before the first load starts the chain.
            observeViewModel(testViewModel)
            loadModuleDetail()
        }

    }

    override fun onStart() {
        super.onStart()
        // Pairing register with unregister in onStop limits event handling to while the activity
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onEvent(event : TestEvent) {
        when (event.type) {
            TestEvent.Type.OPEN_GRADING -> {
                // The payload is cast without a check, and a non-Int value throws
                // ClassCastException.
                val questionId = event.data as Int
                val fragment = GradingFragment.newInstance(questionId)
                fragment.show(supportFragmentManager, null)
            }

            TestEvent.Type.OPEN_ANSWER_DETAIL -> {
                val answerDetails = event.data as EssayAnswerDetails
                val fragment = AnswerDetailFragment.newInstance(answerDetails)
                fragment.show(supportFragmentManager, null)
            }

            TestEvent.Type.SUBMIT_ALL_GRADES -> {
                // Ignored if the questions have not loaded yet.
                adapter?.submitAllGrades()
            }
            else -> {}
        }
    }

    @Subscribe
    fun onEvent(event: BaseModuleDetailAdapter.ScrollToPositionEvent) {
        // The empty Runnable means nothing runs after the scroll.
        Utils.scrollToPosition(binding.rvContent, event.position, Constant.SCROLL_TO_POSITION_DELAY_MS, Runnable { })
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setupNavLeftActionBar(
            null,
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_arrow_left),
                ContextCompat.getColor(this, R.color.dark_blue_700)
            )
        )
        // Routing the arrow through onBackPressed applies the same essay-grading confirmation as
        // the system back button.
        setNavLeftActionListener(View.OnClickListener { onBackPressed() })
    }


    private fun loadModuleDetail() {
        // Each reload path (grades submitted, onReloadSubmission) calls this with the same fixed
        // arguments.
        testViewModel.loadModuleDetail(false, "TestTemplate", false)
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)

        // After loading module detail, get the test questions
        testViewModel.module.observe(this, Observer {
            // A null module stops the chain here, and no questions are requested.
            if (it != null) {
                testViewModel.getTestQuestions()
            }
        })

        testViewModel.testSubmissionResult.observe(this, Observer {
            showSubmissionResult(it)
        })

        // After loading test questions, display module detail
        testViewModel.testQuestionsData.observe(this, Observer {
            // The !! holds because questions are requested only after a non-null module was
            // observed.
            val module = testViewModel.module.value!!
            displayModuleDetails(module, it)
        })

        testViewModel.onGradesSubmitted.observe(this, Observer {
            // Dismissing through the dialog's action reloads everything from the module onward.
            LayoutFactory.showSubmittedDialog(this, Runnable { loadModuleDetail() })
        })

        testViewModel.onReloadSubmission.observe(this, Observer {
            loadModuleDetail()
        })

        testViewModel.onRefreshQuestions.observe(this, Observer {
            // Redraws the existing adapter without rebuilding it.
            adapter?.notifyDataSetChanged()
        })
    }

    private fun showSubmissionResult(submission : HuddleTestSubmission) {
        // Does nothing if no adapter exists.
        adapter?.apply {
            setTestSubmissionResult(submission, QuestionViewMode.SUBMISSION_RESULT)
            renderQuestions(QuestionViewMode.SUBMISSION_RESULT, submission)
        }
    }

    private fun displayModuleDetails(module: Module, testQuestions: List<HuddleTestQuestion>) {
        // A new adapter replaces the old one on every question load. It must exist before
        // loadTestSubmission so that showSubmissionResult has something to update.
        adapter = TestSubmissionDetailAdapter(
            this, testViewModel.moduleEventManager.huddleId,
            module, testQuestions, null, testViewModel.isPreviousSubmission)

        adapter?.onSubmitAllGradesListener = this

        binding.rvContent.adapter = adapter

        // Reset on every question load, before the submission is requested.
        testViewModel.userCanSubmitTest = false

        // Get the test submission
        testViewModel.loadTestSubmission()
    }

    override fun onBackPressed() {
        // While an essay is being graded, leaving needs confirmation; otherwise the activity
        // closes at once.
        if (testViewModel.isUserGradingEssay()) {
            showLeaveWithoutSubmittingDialog()
        } else {
            finish()
        }
    }

    private fun showLeaveWithoutSubmittingDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogBinding = DialogLeaveWithoutSubmittingBinding.inflate(layoutInflater)
        val dialogLeaveWithoutSubmittingView = dialogBinding.root
        dialogBuilder.setView(dialogLeaveWithoutSubmittingView)

        val dialog = dialogBuilder.create()
        // The custom background is applied only once the dialog's window is shown.
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
        }

        dialogBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Dismissing before finish keeps the dialog from outliving the closing activity.
        dialogBinding.btnLeave.setOnClickListener {
            dialog.dismiss()
            finish()
        }

        dialog.show()
    }

    override fun onSubmitAllGrades() {
        // The result arrives through the onGradesSubmitted observer, which shows the submitted
        // dialog.
        testViewModel.submitGrades(this, TestSubmissionViewModel.GradeMode.SUBMIT_GRADE)
    }
}
