/*
 * An exercise module screen built on BaseCommentModuleEventActivity. It inflates its content
 * layout, creates HuddleEventExerciseViewModel through a parameter factory, and requests the
 * module detail. When the module arrives, it puts an ExerciseModuleAdapter on rvContent. EventBus
 * handlers collapse question headers and scroll the list. binding is assigned only in
 * getModuleContentView, and displayModuleDetails and the scroll handler both rely on that having
 * happened.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

import org.greenrobot.eventbus.Subscribe

open class HuddleModuleExerciseActivity : BaseCommentModuleEventActivity() {
    lateinit var binding: ActivityBaseModuleContentBinding

    /**
     * The cast succeeds only while initializeViewModel has stored a HuddleEventExerciseViewModel
     * in the base field.
     */
    protected open val exerciseViewModel: HuddleEventExerciseViewModel
        get() = baseHuddleModuleEventViewModel as HuddleEventExerciseViewModel

    override fun screenName(): String {
        return "HuddleModuleExerciseActivity"
    }

    override fun getModuleContentView(): View {
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        baseHuddleModuleEventViewModel =
            ViewModelProviders.of(this, ParameterViewModelProviderFactory(moduleEventManager, HuddleModuleDetailRepositoryImplementation()))
                .get(HuddleEventExerciseViewModel::class.java)
    }

    override fun loadModuleDetail() {
        // The !! assertion requires initializeViewModel to have run first, otherwise it throws
        // NullPointerException.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(true,  "Exercise",false)
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        // The base handling runs first; a null module skips building the adapter.
        module?.let { displayModuleDetails(it) }
    }

    protected open fun displayModuleDetails(module: Module) {
        // The template flag is true only when the view model exists and isTemplateHuddle is true;
        // a null view model counts as false.
        adapter = ExerciseModuleAdapter(this, module, baseHuddleModuleEventViewModel?.isTemplateHuddle == true)
        binding.rvContent.adapter = adapter
    }

    @Subscribe
    open fun onEvent(event: ExerciseEvent) {
        // Only COLLAPSE_QUESTION_HEADER is acted on, with its data cast to Boolean; the as? cast
        // skips the call when the adapter is not an ExerciseModuleAdapter.
        when (event.type) {
            ExerciseEvent.Type.COLLAPSE_QUESTION_HEADER -> {
                (adapter as? ExerciseModuleAdapter)?.collapseQuestion(event.data as Boolean)
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun onEvent(event: BaseModuleDetailAdapter.ScrollToPositionEvent) {
        // Scrolls rvContent so that event.position reaches the top, after
        // Constant.SCROLL_TO_POSITION_DELAY_MS.
        Utils.smoothScrollToTopOfPosition(this, binding.rvContent, event.position, Constant.SCROLL_TO_POSITION_DELAY_MS, null)
    }

    /**
     * A hard cast, so reading this throws unless displayModuleDetails has already set an
     * ExerciseModuleAdapter.
     */
    val exerciseAdapter: ExerciseModuleAdapter
        get() = adapter as ExerciseModuleAdapter
}
