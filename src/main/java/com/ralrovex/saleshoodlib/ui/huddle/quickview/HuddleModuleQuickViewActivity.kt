/*
 * Shows a huddle's modules as a horizontal card carousel with a dots indicator and labels naming
 * the previous and next module types. onCreate reads a ModuleEventManager, a template flag and a
 * start position from the intent and builds the view model with them; onResume asks it to load
 * huddle details, and the huddleEvents observer builds the adapter once and afterwards only swaps
 * its modules. Card taps, the bottom-sheet module picker, sticky EventBus events and a result for
 * request code 1000 all end in scrollToModule or handleModuleClicked, which opens a module or
 * shows a prerequisite dialog. The view model holds the loaded huddle, the carousel position and
 * the current ModuleEventManager that these paths share.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityHuddleModulesQuickViewBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.prerequisitedialog.PreRequisiteModulesDialog
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.shcomponents.views.DiscreteScrollViewAttacher
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class HuddleModuleQuickViewActivity : BaseActivity() {
    private val binding by lazy { ActivityHuddleModulesQuickViewBinding.inflate(layoutInflater) }
    private lateinit var quickViewViewModel: HuddleModuleQuickViewViewModel
    private var quickViewAdapter: HuddleModuleQuickViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this and the shared-element
        // setup run ahead of super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.setSharedElementsUseOverlay(false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without the event manager extra the screen closes at once; the non-null assertion below
        // depends on this check.
        if (!intent.hasExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER")) {
            finish()
            return
        }
        val moduleEventManager = intent.getParcelableExtra<ModuleEventManager>("KEY_HUDDLE_MODULE_EVENT_MANAGER")
        val isHuddleTemplate = intent.getBooleanExtra("KEY_IS_HUDDLE_TEMPLATE", false)
        val currentModulePos = intent.getIntExtra("KEY_MODULE_POSITION", 0)
        // The manager, template flag and start position reach the factory as varargs in this
        // order.
        quickViewViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(*arrayOf(moduleEventManager!!, isHuddleTemplate, currentModulePos))
        ).get(HuddleModuleQuickViewViewModel::class.java)
        observeViewModel(quickViewViewModel)
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setupNavLeftActionBar(
            null,
            ContextCompat.getDrawable(
                this@HuddleModuleQuickViewActivity,
                R.drawable.ic_arrow_left
            )
        )
        setNavLeftActionListener {
            finish()
        }
        setupNavRightActionBar(
            null,
            null,
            ContextCompat.getDrawable(
                this@HuddleModuleQuickViewActivity,
                R.drawable.ic_quickview_modules_list
            )
        )
        setNavRightActionListener(2) {
            showOtherModulesBtsDialog()
        }
        setScreenTitle(getString(R.string.huddle_modules))
    }

    private fun showOtherModulesBtsDialog() {
        // The picker receives the carousel's current item; choosing a module posts a sticky
        // HuddleEventHomeEvent, which the sticky subscriber in this activity handles while it is
        // registered.
        val modulesList = quickViewViewModel.huddle?.modules ?: ArrayList()
        val dialog = QuickViewOtherModulesBtsDialogFragment(
            modules = modulesList,
            currentPosition = binding.rvModuleCardCarousel.currentItem,
            isHuddleTemplate = quickViewViewModel.isHuddleTemplate,
            onModuleSelected = { module ->
                EventBus.getDefault().postSticky(HuddleEventHomeEvent.selectModule(module, true))
            }
        )
        dialog.show(supportFragmentManager, dialog.tag)
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        // Only the first event of a non-empty list is used; null or empty emissions are ignored.
        quickViewViewModel.huddleEvents.observe(this, { huddleEventList ->
            if (huddleEventList.isNullOrEmpty()) return@observe
            val huddleEvent = huddleEventList.first
            val huddle = huddleEvent.huddle
            // The first emission builds the adapter, transformer, indicator and label listener;
            // later ones only replace the module data, so listeners are not attached twice.
            if (quickViewAdapter == null) {
                quickViewAdapter = HuddleModuleQuickViewAdapter(
                    context = this,
                    moduleWrappers = HuddleUtils.convertModulesToModuleWrappers(huddle!!.modules),
                    onItemClicked = { module, sharedView ->
                        handleModuleClicked(module, sharedView)
                    }
                )
                binding.rvModuleCardCarousel.apply {
                    adapter = quickViewAdapter
                    // The centred card stays at full size while neighbouring cards shrink toward
                    // 90%.
                    setItemTransformer(
                        ScaleTransformer.Builder()
                            .setMaxScale(1f)
                            .setMinScale(0.9f)
                            .build()
                    )
                }
                binding.dotsIndicator.attachToPager(binding.rvModuleCardCarousel, DiscreteScrollViewAttacher())
                binding.dotsIndicator.setCurrentPosition(quickViewViewModel.currentCarouselPosition)
                // Posting delays the scroll until the carousel has taken the new adapter, so a
                // position stored earlier by scrollToModule, say 3, is restored once items exist.
                Handler(Looper.getMainLooper()).post {
                    binding.rvModuleCardCarousel.smoothScrollToPosition(quickViewViewModel.currentCarouselPosition)
                }
                quickViewAdapter!!.run {
                    // Init previous and next module labels
                    if (itemCount == 1) {
                        binding.vNextModuleType.visibility = View.INVISIBLE
                        binding.vPreviousModule.visibility = View.INVISIBLE
                    } else {
                        val nextType = huddle.modules[1].getDisplayedType(this@HuddleModuleQuickViewActivity, false)
                        showNextModuleType(nextType)
                        binding.rvModuleCardCarousel.addOnItemChangedListener { _, currentPos ->
                            updatePreviousAndNextModuleType(currentPos)
                        }
                    }
                }
            } else {
                quickViewAdapter!!.updateModules(HuddleUtils.convertModulesToModuleWrappers(huddle!!.modules))
            }
        })
    }

    private fun handleModuleClicked(module: Module, sharedView: View?) {
        // Event hosts and users at coach level or above skip the prerequisite check entirely.
        val isEventHostOrLeader = module.isEventHost || AppManager.getInstance().userManager.user.isCoachOrAbove
        if (!isEventHostOrLeader && module.hasIncompletePreRequisiteModule()) {
            // We only show this dialog for Normal users only
            showPreRequisiteModulesDialog(module)
        } else {
            // sharedView is null when this is reached through scrollToModule rather than a card
            // tap.
            SHRouterUtils.openModuleWithModuleEventManager(
                this,
                module,
                quickViewViewModel.moduleEventManager!!,
                sharedView
            )
        }
    }

    /**
     * Labels are read from huddle.modules at the position minus and plus one, which assumes the
     * adapter keeps the same order as that list. With four cards, position 0 hides the previous
     * label and shows modules[1]; position 3 hides the next label and shows modules[2]; positions
     * 1 and 2 show both. The 0 branch is checked first, and this method only runs when there are
     * at least two cards.
     */
    private fun updatePreviousAndNextModuleType(adapterPosition: Int) {
        val huddle = quickViewViewModel.huddle ?: return
        // open first view
        when (adapterPosition) {
            0 -> {
                binding.vPreviousModule.visibility = View.INVISIBLE
                val nextModule = huddle.modules[adapterPosition + 1]
                val nextType = nextModule.getDisplayedType(this@HuddleModuleQuickViewActivity, false)
                showNextModuleType(nextType)
            }
            // open last position
            quickViewAdapter!!.itemCount - 1 -> {
                binding.vNextModuleType.visibility = View.INVISIBLE
                val prevModule = huddle.modules[adapterPosition - 1]
                val previousType = prevModule.getDisplayedType(this@HuddleModuleQuickViewActivity, false)
                showPreviousModuleType(previousType)
            }
            // open middle position
            else -> {
                val prevModule = huddle.modules[adapterPosition - 1]
                val previousType = prevModule.getDisplayedType(this@HuddleModuleQuickViewActivity, false)
                val nextType =
                    huddle.modules[adapterPosition + 1].getDisplayedType(this@HuddleModuleQuickViewActivity, false)
                showNextModuleType(nextType)
                showPreviousModuleType(previousType)
            }
        }
    }

    private fun showNextModuleType(nextType: String) {
        binding.vNextModuleType.visibility = View.VISIBLE
        binding.tvNextModuleType.text = nextType
    }

    private fun showPreviousModuleType(previousType: String) {
        binding.vPreviousModule.visibility = View.VISIBLE
        binding.tvPreviousModuleType.text = previousType
    }

    private fun showPreRequisiteModulesDialog(module: Module) {
        val huddle = quickViewViewModel.huddle ?: return
        PreRequisiteModulesDialog.newInstance(
            huddle = huddle,
            module = module,
            isTemplate = quickViewViewModel.isHuddleTemplate
        ).show(supportFragmentManager, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result for request code 1000 that carries a manager is handled here; that manager
        // replaces the view model's, and the carousel jumps without animation to its nextModules
        // and opens it.
        if (RESULT_OK == resultCode && requestCode == 1000 && data != null && data.hasExtra("KEY_HUDDLE_MODULE_EVENT_MANAGER")) {
            data.getParcelableExtra<ModuleEventManager>("KEY_HUDDLE_MODULE_EVENT_MANAGER")?.let { joinedModuleEventManager ->
                quickViewViewModel.moduleEventManager = joinedModuleEventManager
                scrollToModule(joinedModuleEventManager.nextModules, smoothScroll = false, openModule = true)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Registering in onStart means sticky events posted while the screen was stopped are delivered
     * as soon as it becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop stops events reaching the activity once it is no
        // longer visible.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Loading is skipped only when huddleId is exactly -1; a null id or any other value
        // reloads on every resume, and the observer's update branch then refreshes the cards.
        if (quickViewViewModel.huddleId == null || quickViewViewModel.huddleId != -1) {
            quickViewViewModel.loadHuddleDetails(quickViewViewModel.isHuddleTemplate)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: HuddleEventHomeEvent) {
        // Removing the sticky event stops it being delivered again at the next onStart
        // registration, so a selection is acted on once.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.isOpenModuleEvent) {
            scrollToModule(event.selectedModule, smoothScroll = false, openModule = event.shouldOpenModule())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: LearningPathEvent) {
        // Any event that asks to open the next learning path closes this screen.
        if (event.isOpenNextLpEvent) {
            finish() // finish the QuickView
        }
    }

    /**
     * Returns without scrolling or opening when no huddle is loaded. For modules [A, B, C] and C,
     * the position 2 is stored and scrolled to, and with openModule C then goes through the same
     * host, coach and prerequisite check as a tap. A module missing from the list is still opened
     * when openModule is set.
     */
    private fun scrollToModule(moduleToOpen: Module, smoothScroll: Boolean = true, openModule: Boolean = false) {
        val huddle = quickViewViewModel.huddle
        val newPosition = huddle?.modules?.indexOf(moduleToOpen) ?: return
        // The position is stored in the view model so the carousel and dots indicator can restore
        // it when the adapter is created. A module missing from the list (-1) moves neither.
        if (newPosition >= 0) {
            quickViewViewModel.currentCarouselPosition = newPosition
            if (smoothScroll) {
                // The smooth path animates through intermediate cards, while the plain path jumps
                // straight there, as used for results and picker events.
                binding.rvModuleCardCarousel.smoothScrollToPosition(newPosition)
            } else {
                binding.rvModuleCardCarousel.scrollToPosition(newPosition)
            }
        }
        if (openModule) {
            handleModuleClicked(moduleToOpen, null)
        }
    }

    override fun screenName(): String = "HuddleModuleQuickViewActivity"
}
