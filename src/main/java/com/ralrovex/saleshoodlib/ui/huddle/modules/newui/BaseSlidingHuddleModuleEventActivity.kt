/*
 * Hosts one module of a huddle event in a screen that slides up and is dismissed with a slide-down
 * animation. onCreate inflates a shared layout, places the subclass's root view inside it, and
 * builds the view model either from a parcelled ModuleEventManager or from huddle and module ids
 * in the intent. The view model's module LiveData then drives the action bar buttons, the
 * join-public-event banner and recent-work reporting, while its failure and
 * learning-path-completion LiveData drive error handling and the next-event dialog. Leaving the
 * screen either posts a sticky EventBus event or sets a result for the caller. EventBus delivery
 * is limited to the window between onStart and onStop.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivitySlidingHuddleModuleEventBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.GoToNextModuleEvent
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest
import com.ralrovex.saleshoodlib.ui.huddle.quickview.QuickViewOtherModulesBtsDialogFragment
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

abstract class BaseSlidingHuddleModuleEventActivity : BaseActivity() {

    /**
     * Set in onCreate; later code dereferences it with !!, so it must not be touched before
     * onCreate runs.
     */
    var baseBinding: ActivitySlidingHuddleModuleEventBinding? = null
    protected var baseHuddleModuleEventViewModel: BaseHuddleModuleEventViewModel? = null
    /**
     * Carries the manager back to a caller that started this screen for a result.
     */
    private var intentResult: Intent? = null
    /**
     * Request tag passed to getNextEventInLP.
     */
    private val TAG_HUDDLE_NEXT_EVENT = "TAG_HUDDLE_NEXT_EVENT"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseBinding = ActivitySlidingHuddleModuleEventBinding.inflate(layoutInflater)
        setContentView(baseBinding!!.root)

        // The subclass must return the same non-null view on both calls, because the layout params
        // are set on the first result and the second result is the one added.
        getModuleLayoutRootView()!!.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        baseBinding!!.vModuleContent.addView(getModuleLayoutRootView())

        setupPullToDismiss()

        // Two launch forms are accepted: a ready manager, or a huddle id plus a module id. If
        // neither is present, no view model is initialized here and the safe-call code below does
        // nothing.
        if (intent.hasExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER")) {
            val moduleEventManager =
                intent.getParcelableExtra<Parcelable>("KEY_HUDDLE_MODULE_EVENT_MANAGER")!!
            // The cast throws ClassCastException if the extra holds another Parcelable type.
            initializeViewModel(moduleEventManager as com.ralrovex.saleshoodlib.models.ModuleEventManager)
            observeViewModel(baseHuddleModuleEventViewModel)
        } else if (intent.hasExtra("HuddleId") && intent.hasExtra("KEY_HUDDLE_MODULE_ID")) {
            // -1 marks "not from a learning path". For example, id 12 sets the container id to 12
            // and switches the event type to the learning-path value.
            val learningPathId = intent.getIntExtra("KEY_LEARNING_PATH_ID", -1)
            // The manager starts with no modules when built from ids alone.
            val modules: MutableList<Module> = ArrayList()
            val huddleId = intent.getIntExtra("HuddleId", 0)
            val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", 0)
            val moduleEventManager =
                ModuleEventManager(modules, huddleId, moduleId, false, false).also {
                    if (learningPathId != -1) {
                        it.learningPathContainerId = learningPathId
                        it.eventType = "learning_path_HuddleEvent"
                    }
                }
            initializeViewModel(moduleEventManager)
            observeViewModel(baseHuddleModuleEventViewModel)
        }
    }

    private fun setupPullToDismiss() {
        // The pull gesture stops the spinner at once and reloads the module instead of waiting for
        // a refresh to finish.
        val listener = SwipeRefreshLayout.OnRefreshListener {
            baseBinding?.swipeRefresh?.isRefreshing = false
            refreshModule()
        }

        baseBinding?.swipeRefresh?.apply {
            setColorSchemeColors(SettingManager.getInstance().primaryColor)
            setOnRefreshListener(listener)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    override fun setupMenuItems() {
        super.setupMenuItems()

        // The left button is icon-only (null label) and closes the screen.
        setupNavLeftActionBar(
            null,
            ContextCompat.getDrawable(this, R.drawable.ic_close)
        )

        setNavLeftActionListener { closeScreen() }
        // The module may have arrived before the menu existed (the buttons were then set on no menu).
        baseHuddleModuleEventViewModel?.module?.value?.let { setRightActionBarButtons() }
    }

    protected abstract fun getModuleLayoutRootView(): View?

    protected open fun setRightActionBarButtons() {
        // The label for the next module; null when there is no view model, manager or next-modules
        // entry.
        val nextModule =
            baseHuddleModuleEventViewModel?.moduleEventManager?.nextModules?.getDisplayedType(this, false)
        // Passes the next-module label, the quick-view list icon and the right arrow tinted dark
        // blue; listener index 1 opens the quick view and index 2 goes to the next module.
        setupNavRightActionBar(
            nextModule,
            ContextCompat.getDrawable(this, R.drawable.ic_quickview_modules_list),
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_arrow_right_white
                ),
                ContextCompat.getColor(
                    this,
                    R.color.dark_blue_700
                )
            )
        )

        // listeners
        setNavRightActionListener(1) { showOtherModulesBtsDialog() }
        setNavRightActionListener(2) { onActionBarRightButtonClicked() }
        updateActionBarRightActionVisibility()
    }

    protected open fun closeScreen() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    /**
     * Hides buttons at positions 0 and 2 only when the manager reports a single module. With
     * several modules, or no manager, nothing changes, so buttons hidden earlier stay hidden.
     */
    protected open fun updateActionBarRightActionVisibility() {
        val viewModel = baseHuddleModuleEventViewModel
        if (viewModel != null) {
            if (viewModel.moduleEventManager?.haveMultipleModules() == false) {
                hideNavRightButton(0)
                hideNavRightButton(2)
            }
        }
    }

    /**
     * Without a calling activity, the next module is requested through a sticky event. Otherwise
     * the manager is returned as the result. A null view model also falls through to the result
     * path.
     */
    open fun onActionBarRightButtonClicked() {
        /**
         * Will be called if current activity not called for result so we should notify subscriber to open next Module
         */
        if (callingActivity == null) {
            baseHuddleModuleEventViewModel?.let {
                // Notify subscriber
                EventBus.getDefault()
                    .postSticky(GoToNextModuleEvent(it.moduleEventManager))

                super.onBackPressed()
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
                return
            }
        }

        // The extra is null when there is no view model.
        intentResult = Intent().apply {
            putExtra(
                "KEY_HUDDLE_MODULE_EVENT_MANAGER",
                baseHuddleModuleEventViewModel?.moduleEventManager as Parcelable?
            )
        }
        setResult(Activity.RESULT_OK, intentResult)
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    override fun onStart() {
        super.onStart()

        // Loads only while no module has arrived, so coming back from onStop does not reload a
        // module that is already shown.
        if (baseHuddleModuleEventViewModel?.module?.value == null) {
            loadModuleDetail()
        }

        updateActionBarRightActionVisibility()

        // Paired with unregister in onStop, so events are received only while the screen is
        // started.
        EventBus.getDefault().register(this)
    }

    protected open fun getHuddleModuleEventIntentBy(nextModule: Module): Intent {
        return Utils.getHuddleModuleEventIntentBy(this, nextModule)
    }

    open fun getHuddleId(): Int {
        // Returns -1 when there is no view model or manager.
        return baseHuddleModuleEventViewModel?.moduleEventManager?.huddleId ?: -1
    }

    open fun getHuddleIdInString(): String {
        return getHuddleId().toString()
    }

    open fun getModuleId(): Int {
        return baseHuddleModuleEventViewModel?.moduleEventManager?.moduleId ?: -1
    }

    open fun getModule(): Module? {
        return baseHuddleModuleEventViewModel?.moduleEventManager?.currentModule
    }

    open fun getModuleEventManager(): ModuleEventManager? {
        return baseHuddleModuleEventViewModel?.moduleEventManager
    }

    /**
     * Maps the -1 sentinel to null; a container id of 12 returns 12.
     */
    open fun getLearningPathId(): Int? {
        val learningPathContainerId =
            baseHuddleModuleEventViewModel?.moduleEventManager?.learningPathContainerId ?: -1
        return if (learningPathContainerId != -1) learningPathContainerId else null
    }

    protected abstract fun initializeViewModel(moduleEventManager: com.ralrovex.saleshoodlib.models.ModuleEventManager)
    protected abstract fun loadModuleDetail()
    /**
     * A null type means handleModuleResponse sends no recent-work update.
     */
    protected open fun getModuleType(): String? {
        return null
    }

    open fun refreshModule() {
        loadModuleDetail()
    }


    protected open fun onModuleResponseHandled(module: Module) {}


    /**
     * lpId falls back to -1 when the manager has no learning-path container.
     */
    protected open fun getNextEventInLearningPath() {
        baseHuddleModuleEventViewModel?.let { viewModel ->
            viewModel.moduleEventManager?.let { moduleEventManager ->
                val lpId = getLearningPathId() ?: -1
                val huddleId = moduleEventManager.huddleId
                val eventType = moduleEventManager.eventType
                viewModel.getNextEventInLP(TAG_HUDDLE_NEXT_EVENT, lpId, huddleId, eventType)
            }
        }
    }

    open fun displayNextEvent(lpCompletion: LPCompletion) {
        // Incomplete completions are ignored and the progress indicator is left as it is.
        if (!lpCompletion.isComplete) return
        hideProgress()

        LayoutFactory.showLPNextEventDialog(
            this,
            baseHuddleModuleEventViewModel?.moduleEventManager?.eventName ?: "",
            lpCompletion.lpNextEvent,
            object : LayoutFactory.DialogListener {
                override fun onCancelClick() {
                }

                // The sticky post outlives this activity, so a subscriber registered later still
                // receives the next-event request after finish().
                override fun onPositiveClick() {
                    EventBus.getDefault().postSticky(LearningPathEvent.openNextLpEvent(lpCompletion))
                    finish()
                }
            }
        )
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)


        baseHuddleModuleEventViewModel?.let {
            // Invalid-content errors close this screen and open the invalid-content screen with
            // the error code, or 404 when the error or its code is null. Any other error is shown
            // as a message.
            it.onLoadModuleDetailFailed?.observe(this, Observer { e ->
                if (Utils.isInvalidContentError(e)) {
                    finish()
                    SHRouterUtils.openInvalidContentActivity(this, e?.errorCode ?: 404)
                } else {
                    showError(e?.getErrorMessage())
                }
            })
        }

        baseHuddleModuleEventViewModel?.lpCompletion?.observe(this, Observer {
            it?.let { completion ->
                completion.lpNextEvent.convertTypeFromString2Int()
                displayNextEvent(completion)
            }
        })

        // The order is buttons first, then banners and recent work, then the subclass hook, which
        // expects a non-null module.
        baseHuddleModuleEventViewModel?.module?.observe(this, Observer {
            setRightActionBarButtons()
            handleModuleResponse(it)
            onModuleResponseHandled(it!!)
        })
    }

    protected open fun handleModuleResponse(module: Module?) {
        displayBanners(module)

        // Recent work is reported only when the subclass supplies a module type, tagged with the
        // learning path id when there is one.
        getModuleType()?.let { moduleType ->
            Utils.updateRecentWork(
                UpdateRecentWorkRequest(
                    id = getModuleId(),
                    type = moduleType,
                    onboarding_referrer_id = getLearningPathId()
                )
            )
        }
    }

    fun displayBanners(module: Module?) {
        module ?: return

        // Hiding first means each call, including the one from onResume, resets the banner and
        // shows it again only if joining is still allowed.
        baseBinding?.vJoinPublicEvent?.hide()

        val moduleEventManager = baseHuddleModuleEventViewModel?.moduleEventManager
        if (moduleEventManager?.canJoinPublicHuddle() == true) {
            baseBinding?.vJoinPublicEvent?.run {
                buttonView.hideSubTitle(true)
                hideHeadline(true)
                hideBannerTypeIcon(true)
                TextViewCompat.setTextAppearance(subHeadlineView, R.style.BottomBannerTitleStyle)
                translationY = 0f
                // Tapping the button hides the banner and asks the view model to join the public
                // huddle.
                setOnButtonClick {
                    hide()
                    baseHuddleModuleEventViewModel!!.joinPublicHuddle()
                }
                show()
            }
        }
    }

    fun showOtherModulesBtsDialog() {
        baseHuddleModuleEventViewModel?.let {
            // No dialog is shown when the manager or its module list is null.
            val modules = it.moduleEventManager?.modules ?: return
            val currentModuleIndex =
                it.moduleEventManager.currentModuleIndex()
            val templateHuddle = it.isTemplateHuddle
            // A selection in the sheet goes to onQuickNavigationModuleSelected.
            val onModuleSelectedListener: ((Module) -> Unit) = this::onQuickNavigationModuleSelected
            val quickViewDialogFragment =
                QuickViewOtherModulesBtsDialogFragment(
                    modules,
                    currentModuleIndex,
                    templateHuddle,
                    onModuleSelectedListener
                )
            quickViewDialogFragment.show(
                supportFragmentManager,
                quickViewDialogFragment.tag
            )
        }
    }

    open fun onQuickNavigationModuleSelected(module: Module) {
        // Tells the huddle home screen, through a sticky event, which module to open, then closes
        // this screen.
        EventBus.getDefault().postSticky(HuddleEventHomeEvent.selectModule(module, true))
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // Checks the manager's current module rather than the loaded LiveData value before
            // fading the banner on each move event.
            if (getModule()?.canJoinPublicHuddle() == true) {
                if (baseBinding!!.vJoinPublicEvent.allowShowBanner) {
                    baseBinding!!.vJoinPublicEvent.fadeOnScroll()
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // Re-applies banner state from the last loaded module; it does nothing when no module has
        // arrived.
        displayBanners(baseHuddleModuleEventViewModel?.module?.value)
    }

    @Subscribe
    open fun onEvent(event: HuddleModuleMessageEvent) {
        if (event.isCompleted) {
            val moduleEventManager = baseHuddleModuleEventViewModel?.moduleEventManager ?: return

            // A completed module leads to a next-event lookup only for events opened from a
            // learning path; the answer arrives through the lpCompletion observer.
            if (moduleEventManager.isEventOpenFromLearningPath) {
                getNextEventInLearningPath()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onStickyEvent(event: HuddleModuleMessageEvent) {
        // Delivered on the main thread, including a sticky event posted before registration. After
        // a join, the flag is cleared so the banner is not offered again, and the module is
        // reloaded.
        if (event.justJoinedPublicHuddleEvent()) {
            /**
             * User is not allowed to join the public event again once it has been joined.
             */
            baseHuddleModuleEventViewModel?.moduleEventManager?.apply {
                setCanJoinPublicHuddle(false)
            }
            loadModuleDetail()
        }
    }
}
