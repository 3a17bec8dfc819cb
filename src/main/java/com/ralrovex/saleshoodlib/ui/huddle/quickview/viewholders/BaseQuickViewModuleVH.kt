/*
 * A RecyclerView view holder that shows one module as a quick-view card and opens it when the
 * start button is tapped or the card is swiped up. bindModuleWrapper stores the wrapper and checks
 * canAccess. If access is allowed, it renders the full card through the overridable bind. If not,
 * it renders only the basic info and a notice naming the live event. The touch listener set in
 * init sends every touch on the root view to a lazily built gesture detector. Both the detector
 * and the click handler read moduleWrapper, so bindModuleWrapper must run before any touch reaches
 * the card.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleWrapper
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.shcomponents.utils.ResourceGetter
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.utils.GestureUtils

/**
 * The suppression covers the touch listener on the root view, which never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
open class BaseQuickViewModuleVH(
    val binding: ItemModuleQuickViewBinding,
    val onItemClicked: (Module, View) -> Unit
) : RecyclerView.ViewHolder(binding.root), ResourceGetter {

    /**
     * Set only by bindModuleWrapper; reading it, or module, before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var moduleWrapper: ModuleWrapper

    // Y of the scroll start already handled, so one swipe opens the module only once
    internal var handledScrollStartY = 0f

    val noContentImage by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_illustration
        )
    }
    val noContentMsg by lazy { getString(R.string.general_empty_content) }

    /**
     * The lazy colors and strings below are resolved against this item view's context the first
     * time they are read.
     */
    override val context: Context get() = itemView.context

    private val green by lazy { getColor(R.color.green_600) }
    private val lozengeGray by lazy { getColor(R.color.neutral_600) }
    private val incompletePreRequisiteTextColor by lazy { getColor(R.color.yellow_700) }
    private val incompletePreRequisiteLozengeColor by lazy { getColor(R.color.yellow_500) }

    private val textCompleted by lazy { getString(R.string.general_completed) }
    private val textIncomplete by lazy { getString(R.string.general_incomplete) }
    private val textPreRequisite by lazy { getString(R.string.general_prerequisite) }

    private val gestureDetector by lazy {
        GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // onScroll fires many times during one drag with the same e1, so only the first
                // call is acted on. For a drag starting at y=420, the first call stores 420 and
                // may open the module; later calls see 420 and return false.
                if (handledScrollStartY != e1.y) {
                    handledScrollStartY = e1.y
                    // For a locked module the swipe is never acted on, and false is returned for
                    // every scroll event.
                    return if (moduleWrapper.canAccess) {
                        if (GestureUtils.isSwipeUp(e1, e2)) {
                            // Passes vTransition as the view argument, the same one the start
                            // button passes.
                            onItemClicked.invoke(module, binding.vTransition)
                            true
                        } else false
                    } else false
                } else return false
            }
        })
    }

    val module get() = moduleWrapper.module

    init {
        // module is read at tap time, so a recycled holder opens whichever wrapper was bound last.
        binding.btnStart.setOnClickListener { onItemClicked.invoke(module, binding.vTransition) }
        handleSwipeUpGesture()
    }

    fun bindModuleWrapper(moduleWrapper: ModuleWrapper) {
        this.moduleWrapper = moduleWrapper

        binding.apply {
            // All three visibility flags are set on every bind, because a recycled holder keeps
            // the previous module's state.
            vCardContent.isVisible = moduleWrapper.canAccess
            vAccessPostWorkWarning.root.isVisible = !moduleWrapper.canAccess
            btnStart.isGone = !moduleWrapper.canAccess
        }

        if (moduleWrapper.canAccess) {
            bind(module)
        } else {
            renderBasicInfo(module)
            // A locked wrapper must carry liveEventName; the !! throws NullPointerException when
            // it is null.
            binding.vAccessPostWorkWarning.tvMessage.text =
                HuddleUtils.getAccessPostWorkNoticeMessage(context, moduleWrapper.liveEventName!!)
        }
    }

    private fun renderBasicInfo(module: Module) {
        binding.tvModuleName.text = module.moduleName
        binding.tvModuleType.text = module.getDisplayedType(context)
        binding.icModuleType.iconResource = HuddleUtils.moduleTypeResId(module.type)
        binding.icModuleType.setIconColorByProgress(module.progress)

        renderProgressLozenge(module.progress)
        renderPreRequisiteLozenge(module)
    }

    /**
     * Subclasses override this to add content; an override that skips super leaves name, type,
     * icon and lozenges unset.
     */
    open fun bind(module: Module) {
        renderBasicInfo(module)
    }

    private fun renderPreRequisiteLozenge(module: Module) {
        // Modules without prerequisites hide the lozenge, so a recycled holder does not show stale
        // counts.
        if (!module.hasPreRequisiteModule()) {
            binding.lozengePreRequisite.isGone = true
            return
        }
        binding.lozengePreRequisite.isGone = false
        // With 2 of 3 prerequisites done, the text is the prerequisite label followed by 2/3.
        binding.lozengePreRequisite.text =
            "$textPreRequisite ${module.numberOfCompletedPreRequisiteModules}/${module.totalNumberOfPreRequisitesModules}"
        // Yellow while any prerequisite is incomplete; green once all are done.
        if (module.hasIncompletePreRequisiteModule()) {
            binding.lozengePreRequisite.lozengeColor = incompletePreRequisiteLozengeColor
            binding.lozengePreRequisite.setTextColor(incompletePreRequisiteTextColor)
        } else {
            binding.lozengePreRequisite.lozengeColor = green
            binding.lozengePreRequisite.setTextColor(green)
        }
    }

    private fun renderProgressLozenge(progress: Int) {
        // Only exactly 100 counts as completed; 99 or any other value shows the gray incomplete
        // lozenge.
        if (progress == 100) {
            binding.lozengeProgress.lozengeColor = green
            binding.lozengeProgress.setTextColor(green)
            binding.lozengeProgress.text = textCompleted
        } else {
            binding.lozengeProgress.lozengeColor = lozengeGray
            binding.lozengeProgress.setTextColor(lozengeGray)
            binding.lozengeProgress.text = textIncomplete
        }
    }

    /**
     * Fills the empty-state block with the shared illustration and message, then makes it visible.
     */
    fun showNoContentIllustration() {
        ImageLoader.with(context).load(noContentImage).into(binding.vContentIllustration.ivContent)
        binding.vContentIllustration.tvContentText.text = noContentMsg
        binding.vContentIllustration.root.visibility = View.VISIBLE
    }

    private fun handleSwipeUpGesture() {
        // The listener returns the detector's result, so the root view consumes a touch only when
        // the detector reports it handled.
        binding.root.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }
}
