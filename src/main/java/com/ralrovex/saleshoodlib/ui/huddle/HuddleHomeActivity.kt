/*
 * Shows one huddle and lets the user refresh it, bookmark it, share it and open its modules.
 * onCreate reads the huddle id, plus an optional learning-path id and event type, from the intent
 * and passes them to a parameterised view model. initLayout wires swipe-to-refresh to
 * loadHuddleDetails and starts observing the view model's LiveData, whose emissions rebuild the
 * overview list, the bookmark icon and the scheduled-event count. Between onStart and onStop the
 * screen is registered on EventBus, and HuddleEventHomeEvent posts open a module's detail or quick
 * view. Module screens are chained through request code 1000: each one returns a
 * ModuleEventManager, and that opens the next module.
 */
package com.ralrovex.saleshoodlib.ui.huddle

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.content.DialogInterface

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityHuddleHomeBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Document
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.GoToNextModuleEvent
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.ui.huddle.overview.HuddleOverviewAdapter
import com.ralrovex.saleshoodlib.ui.huddle.overview.HuddleOverviewAdapter.Companion.HuddleOverviewListener
import com.ralrovex.saleshoodlib.ui.huddle.scheduledevents.ScheduledEventsBtsDialogFragment
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class HuddleHomeActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initLayout runs, because initLayout begins observing it and the
     * refresh in onStart reads its huddleId.
     */
    protected lateinit var huddleHomeViewModel: HuddleHomeViewModel

    protected lateinit var binding: ActivityHuddleHomeBinding

    /**
     * Null until huddleEvents first emits, so a scheduled-event count that arrives earlier is
     * dropped by the safe call in its observer.
     */
    private var huddleOverviewAdapter: HuddleOverviewAdapter? = null

    /**
     * Kept as a field so that onStart can run the same refresh the swipe gesture triggers.
     */
    private lateinit var onSwipeRefreshListener: OnRefreshListener

    /**
     * Passed to the detail load, the quick view and the adapter, and it adds the events tab in
     * getTabTitles. When true, the huddleEvents observer leaves the spinner running until
     * scheduled events or a failure arrive.
     */
    protected open val isHuddleTemplate = true

    /**
     * Used as the ViewModelProviders key, so a subclass that returns its own view-model class gets
     * an instance of that class.
     */
    protected open val viewModelClass: Class<out HuddleHomeViewModel>
        get() = HuddleHomeViewModel::class.java

    /**
     * Hands the current scheduled events to a bottom sheet, or an empty list if the LiveData has
     * no value yet.
     */
    private val overviewAdapterListener = object : HuddleOverviewListener {
        override fun onSeeAllScheduledEventClick() {
            val scheduledEvents = huddleHomeViewModel.scheduledEvents.value
            ScheduledEventsBtsDialogFragment(scheduledEvents ?: emptyList()).apply { show(supportFragmentManager, tag) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list is positional: the huddle id comes first, then the learning-path id and the
        // event type, which are added only when both extras are present.
        val paramsList = arrayListOf<Any>()
        if (intent.hasExtra("HuddleId")) {
            paramsList.add(intent.getIntExtra("HuddleId", -1))
        } else {
            // The screen closes when there is no huddle id, but the rest of onCreate still runs
            // with an empty parameter list.
            finish()
        }

        if (intent.hasExtra("KEY_LEARNING_PATH_ID") && intent.hasExtra("KEY_LEARNING_PATH_EVENT_TYPE")) {
            val learningPathId = intent.getIntExtra("KEY_LEARNING_PATH_ID", -1)
            val eventType = intent.getStringExtra("KEY_LEARNING_PATH_EVENT_TYPE")

            paramsList.add(learningPathId)
            // A null event type becomes "", so whenever the learning-path extras are present the
            // list holds exactly three entries.
            paramsList.add(eventType ?: "")
        }

        huddleHomeViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(paramsList)
        )[viewModelClass]

        binding = ActivityHuddleHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initLayout()

        // removeStickyEvent returns the event and clears it, so a GoToNextModuleEvent posted
        // before this screen existed opens the next module once and is not replayed when the
        // activity is recreated.
        val event = EventBus.getDefault().removeStickyEvent(GoToNextModuleEvent::class.java)
        event?.let {
            openNextModuleScreen(it.moduleEventManager)
        }
    }

    override fun onStart() {
        super.onStart()
        // onEvent receives posts only while the activity is started; onStop unregisters it.
        EventBus.getDefault().register(this)
        val isLoadingHuddle = huddleHomeViewModel.huddleId != -1

        // Refreshes on every start when a huddle id is set. Posting waits until the layout is
        // attached so the spinner can show, and the isRefreshing check avoids starting a second
        // load while one is already running.
        if (isLoadingHuddle && !binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.post {
                binding.swipeRefresh.isRefreshing = true
                onSwipeRefreshListener.onRefresh()
            }
        }
    }

    open override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        showActionButtons(false, true)
        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_left))
        setNavLeftActionListener(View.OnClickListener { finish() })

        showActionButtons(true, true)
        setupNavRightActionBar(null, null, null)
        // Index 2 is the bookmark action. isBookmarking ignores further taps until
        // onBookmarkChanged emits a non-null value and clears it.
        setNavRightActionListener(2, View.OnClickListener {
            if (!huddleHomeViewModel.isBookmarking) {
                huddleHomeViewModel.isBookmarking = true
                handleBookmark()
            }
        })
        // Index 0 is the share action.
        setNavRightActionListener(0, View.OnClickListener { shareUrl() })
    }

    /**
     * Opens the next module when a module screen returns its event manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1000 matches startActivityForResult in openNextModuleScreen. A module screen that
        // returns OK with a manager opens the next module. Every other result goes to the
        // superclass.
        if (RESULT_OK == resultCode && requestCode == 1000 &&
            data != null && data.hasExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER")
        ) {
            val moduleEventManager: ModuleEventManager? =
                data.getParcelableExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER")

            moduleEventManager?.let {
                openNextModuleScreen(moduleEventManager)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun openQuickViewAtPosition(module: Module) {
        // indexOf gives -1 for a module that is not in the list. The fallback 0 is used only when
        // the huddle or its module list is null.
        val clickedModulePosition = huddleHomeViewModel.huddle?.modules?.indexOf(module) ?: 0
        SHRouterUtils.openHuddleQuickView(
            this,
            clickedModulePosition,
            huddleHomeViewModel.huddle,
            isHuddleTemplate = isHuddleTemplate,
            huddleHomeViewModel.canJoinPublicHuddle(),
            huddleHomeViewModel.eventType ?: "",
            huddleHomeViewModel.lpId,
        )
    }

    /**
     * An override point; both the swipe listener and the refresh in onStart call it.
     */
    protected open fun loadHuddleDetails() {
        huddleHomeViewModel.loadHuddleDetails(isHuddleTemplate)
    }

    private fun initLayout() {
        binding.swipeRefresh.setColorSchemeColors(SettingManager.getInstance().primaryColor)
        onSwipeRefreshListener = OnRefreshListener {
            loadHuddleDetails()
        }

        binding.swipeRefresh.setOnRefreshListener(onSwipeRefreshListener)
        // The list's end scrolls clear of the bottom banner: its bottom padding is the banner's height, 0 once
        // the banner is closed (a gone banner gets no layout of its own, so every layout pass checks).
        binding.lastWorkModule.viewTreeObserver.addOnGlobalLayoutListener {
            val list = binding.content
            // Example: with a banner 120 px tall showing, the list gets 120 px of bottom padding;
            // once allowShowBanner is false, it gets 0.
            val bottom = if (binding.lastWorkModule.allowShowBanner) binding.lastWorkModule.height else 0
            // The inequality check stops a loop, since setPadding causes another layout pass.
            // Posting moves the change out of the current layout pass.
            if (list.paddingBottom != bottom) list.post { list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bottom) }
        }

        observeViewModel(huddleHomeViewModel)
    }

    protected fun closeBottomBannerView() {
        binding.lastWorkModule.hide()
    }

    private fun handleBookmark() {
        huddleHomeViewModel.huddle?.let { huddle ->
            val id = if (huddle.isOpenOrTemplateHuddle) {
                huddle.huddleTemplateIdInString
            } else {
                huddle.idInString
            }

            huddleHomeViewModel.setBookmark(id, !huddle.isBookmarked)
        }
    }

    private fun setBookmarkIcon(isBookmarked: Boolean) {
        val iconId =
            if (isBookmarked) R.drawable.ic_bookmarked else R.drawable.ic_unbookmarked
        // Rebuilds the whole right action bar, so the share icon and the subclass icon are set
        // again along with the bookmark icon.
        setupNavRightActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_share), leftIconRightActionBar(), ContextCompat.getDrawable(this, iconId))
    }

    private fun openNextModuleScreen(moduleEventManager: ModuleEventManager) {
        // When Utils finds no screen for the next modules, nothing opens. Otherwise the intent
        // carries the advanced manager from createNextModuleEvent, which comes back in
        // onActivityResult.
        Utils.getHuddleModuleEventIntentBy(this, moduleEventManager.nextModules)
            ?.let { intent ->
                intent.putExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER", moduleEventManager.createNextModuleEvent())
                startActivityForResult(intent, 1000)
            }
    }

    private fun shareUrl() {
        val sharingUrl = huddleHomeViewModel.sharingUrl.value
        // A tap with no URL yet only calls getContentUrl for the loaded huddle. Sharing happens on
        // a tap made once sharingUrl holds a non-blank value.
        if (huddleHomeViewModel.sharingUrl.value.isNullOrBlank()) {
            val huddle = huddleHomeViewModel.huddle!!
            val huddleId = huddle.idInString
            huddleHomeViewModel.getContentUrl(huddleId)
        } else {
            Utils.startTextSharingIntent(this, sharingUrl)
        }
    }

    /**
     * Example: a template huddle with no next to-do module, empty descriptions, not opened in a
     * learning path and with two documents gives events, agenda, documents. The agenda tab is
     * always present once a huddle is loaded; with no huddle the list is empty.
     */
    private fun getTabTitles(documents: List<Document>?): List<String> {
        val tabTitles: MutableList<String> = ArrayList()
        huddleHomeViewModel.huddle?.let { huddle ->
            var tabTitle = ""
            if (isHuddleTemplate) {
                tabTitle = getString(R.string.huddle_events)
                tabTitles.add(tabTitle)
            }

            // Overview appears when there is a next to-do module or a description, or when the
            // huddle is opened as an event in a learning path.
            if (huddle.nextTodoModule != null || !huddle.isEmptyDescriptions) {
                tabTitle = getString(R.string.tab_overview)
                tabTitles.add(tabTitle)
            } else if (huddleHomeViewModel.isOpenEventInLearningPath) {
                tabTitle = getString(R.string.tab_overview)
                tabTitles.add(tabTitle)
            }

            tabTitle = getString(R.string.general_agenda)
            tabTitles.add(tabTitle)

            if (documents != null && documents.isNotEmpty()) {
                tabTitle = getString(R.string.tab_documents)
                tabTitles.add(tabTitle)
            }
        }

        return tabTitles
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        huddleHomeViewModel.huddleEvents.observe(this@HuddleHomeActivity, Observer { events ->
            if (!isHuddleTemplate) binding.swipeRefresh.isRefreshing = false

            if (!events.isNullOrEmpty()) displayHuddleEvent(events[0])
        })

        huddleHomeViewModel.onLoadHuddleDetailsFailed.observe(this@HuddleHomeActivity, Observer { error ->
            binding.swipeRefresh.isRefreshing = false
            // Invalid-content errors close this screen and open the invalid-content screen with
            // the error code. Any other error shows a dialog whose button closes the screen.
            error?.let {
                if (Utils.isInvalidContentError(error)) {
                    finish()
                    SHRouterUtils.openInvalidContentActivity(this@HuddleHomeActivity, error.errorCode)
                } else {
                    showErrorWithCallback(error.errorMessage, DialogInterface.OnClickListener { _, _ -> finish() })
                }
            }
        })

        huddleHomeViewModel.onBookmarkChanged.observe(this@HuddleHomeActivity, Observer { isBookmarked ->
            isBookmarked?.let {
                setBookmarkIcon(it)
                // Cleared only after a real result, so the bookmark button accepts a new tap from
                // then on.
                huddleHomeViewModel.isBookmarking = false
            }
        })

        huddleHomeViewModel.scheduledEvents.observe(this@HuddleHomeActivity, Observer { events ->
            binding.swipeRefresh.isRefreshing = false
            huddleOverviewAdapter?.updateEventList(context = this, eventCount = events.size)
        })
    }

    protected open fun displayHuddleEvent(huddleEvent: HuddleEvent) {
        val huddle = huddleEvent.huddle
        setBookmarkIcon(huddle.isBookmarked)
        // Each emission replaces the adapter with a new one, and later scheduled-event counts go
        // to this newest adapter.
        huddleOverviewAdapter = HuddleOverviewAdapter(
            context = this,
            huddleEvent = huddleEvent,
            isHuddleTemplate = isHuddleTemplate,
            listener = overviewAdapterListener
        )

        binding.content.adapter = huddleOverviewAdapter
    }

    @Subscribe
    open fun onEvent(event: HuddleEventHomeEvent) {
        // Needs a loaded huddle. shouldOpenModule chooses between the full module screen and the
        // quick view positioned on the chosen module.
        if (event.isOpenModuleEvent) {
            huddleHomeViewModel.huddle?.let {
                if (event.shouldOpenModule()) openHuddleModuleDetail(it, event.selectedModule)
                else openQuickViewAtPosition(event.selectedModule)
            }
        }
    }

    protected fun openHuddleModuleDetail(huddle: Huddle, module: Module) {
        val lpId = huddleHomeViewModel.lpId
        val lpEventType = huddleHomeViewModel.eventType
        val huddleId = huddleHomeViewModel.huddleId

        // All three values must be non-null for any module to open, even outside a learning path.
        if (lpId != null && lpEventType != null && huddleId != null) {
            // Inside a learning path the manager also carries the path id, huddle name and event
            // type, with public joining turned off.
            val moduleEventManager = if (huddleHomeViewModel.isOpenEventInLearningPath) {
                ModuleEventManager(
                    lpId,
                    huddle.name,
                    lpEventType,
                    huddle.modules,
                    huddleId,
                    module.id,
                    huddle.hasArchivedEvents(),
                    false
                )
            } else {
                ModuleEventManager(
                    huddle.modules,
                    huddleId,
                    module.id,
                    huddle.hasArchivedEvents(),
                    huddleHomeViewModel.canJoinPublicHuddle()
                )
            }

            SHRouterUtils.openModuleWithModuleEventManager(this, module, moduleEventManager)
        }
    }

    override fun getStatusBarColor(): Int {
        // Status bar stays white on this screen.
        return Color.WHITE
    }

    /**
     * Null by default; subclasses can supply an extra icon for the right action bar, which
     * setBookmarkIcon places next to the bookmark.
     */
    open fun leftIconRightActionBar(): Drawable? {
        return null
    }

    override fun screenName(): String = "HuddleHomeScreen"
}
