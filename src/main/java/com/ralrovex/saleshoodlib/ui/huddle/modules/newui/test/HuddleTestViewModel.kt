/*
 * Fetches a huddle test's questions and prerequisite modules through AppManager's comm service and
 * exposes them as LiveData for the activity. getTestQuestions turns progress on, and the shared
 * listener stores a non-null list in testQuestionsData or posts the error text as a toast.
 * getPrerequisiteModules_2 copies the prerequisite list and counts into the current module, then
 * either continues to the questions when nothing is pending or publishes the prerequisites so the
 * activity can show its dialog.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.PrerequisiteModules
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import java.util.LinkedList

open class HuddleTestViewModel : BaseHuddleModuleEventViewModel() {

    companion object {
        const val TAG_HUDDLE_TEST_QUESTIONS = "TAG_HUDDLE_TEST_QUESTIONS"
        const val TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE = "TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE"

        /**
         * Linear scan that does not stop at the first hit, so duplicates return the last match:
         * ids [5, 7, 5] with questionId 5 give (2, third question); no match gives null.
         */
        fun getQuestionPair(
            questions: List<HuddleTestQuestion>,
            questionId: Int
        ): Pair<Int, HuddleTestQuestion>? {
            var pair: Pair<Int, HuddleTestQuestion>? = null
            questions.forEachIndexed { index, huddleTestQuestion ->
                if (huddleTestQuestion.id == questionId) {
                    pair = Pair(index, huddleTestQuestion)
                }
            }
            return pair
        }
    }

    val testQuestionsData = MutableLiveData<List<HuddleTestQuestion>>()
    var prerequisiteModules: SingleLiveEvent<PrerequisiteModules> = SingleLiveEvent()
    var isPrerequisiteModulesShow: Boolean = false
    val displayGuideView: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * One listener shared by every question request; progress is cleared on both paths, and a null
     * result leaves the previous questions and observers untouched.
     */
    val onGetQuestionsListener: DataResponseListener<LinkedList<HuddleTestQuestion>> =
        object : DataResponseListener<LinkedList<HuddleTestQuestion>> {
            override fun onResponse(result: LinkedList<HuddleTestQuestion>?) {
                showProgress.value = false
                result?.let {
                    testQuestionsData.value = it
                }
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                // A missing error yields an empty toast message rather than null.
                showToastMessage.value = networkError?.errorMessage ?: ""
            }
        }

    val questions: List<HuddleTestQuestion>
        get() {
            // Falls back to a fresh empty list before any questions load, so changes to it are not
            // kept.
            return testQuestionsData.value ?: mutableListOf()
        }

    open fun getTestQuestions() {
        showProgress.value = true
        AppManager.getInstance().commService.getHuddleTestQuestions(
            TAG_HUDDLE_TEST_QUESTIONS,
            moduleId.toString(),
            onGetQuestionsListener
        )
    }

    fun getQuestionPair(questionId: Int): Pair<Int, HuddleTestQuestion>? {
        return getQuestionPair(questions, questionId)
    }


    open fun getPrerequisiteModules_2() {
        // huddle!! throws if no huddle is loaded; progress is not switched on here, though an
        // error still clears it.
        AppManager.getInstance().commService.getHuddleTemplatePrerequisites(
            TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE,
            huddle!!.id,
            moduleId,
            object : DataResponseListener<PrerequisiteModules?> {
                override fun onResponse(result: PrerequisiteModules?) {
                    handlePrerequisiteResponse(result)
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                }
            })
    }

    protected fun handlePrerequisiteResponse(result: PrerequisiteModules?) {
        // If the module is not loaded yet the counts are not stored, but the decision below still
        // runs; a null result counts as no prerequisites, with zero totals.
        module.value?.let {
            it.prerequisiteModules = result?.modules ?: listOf()
            it.setTotalPreRequisites(result?.totalPreRequisites ?: 0)
            it.setCompletedPreRequisites(result?.completedPreRequisites ?: 0)
        }
        // A null result or one with all prerequisites complete goes straight to the questions;
        // otherwise the result is posted and the activity's observer opens the prerequisite
        // dialog.
        if (result == null || result.isCompletedAllPrerequisiteModules) {
            getTestQuestions()
        } else {
            showProgress.value = false
            prerequisiteModules.value = result
        }
    }
}
