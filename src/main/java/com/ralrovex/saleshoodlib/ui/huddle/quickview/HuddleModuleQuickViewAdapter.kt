/*
 * Shows one quick-view card per ModuleWrapper and picks a view-holder subclass from the module's
 * type string. getItemViewType turns that string into one of the companion constants.
 * onCreateViewHolder maps the constant to its holder class and passes it the shared click
 * callback, and onBindViewHolder hands the wrapper to that holder. Every card gets the same width,
 * worked out once from the screen size.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.core.kotlin.equals
import com.ralrovex.core.kotlin.or
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleWrapper
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.BaseQuickViewModuleVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.ExerciseModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.LinkModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.LiveEventModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.PitchModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.PluginModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.TestModuleQuickViewVH
import com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders.VideoModuleQuickViewVH
import com.ralrovex.saleshoodlib.utils.Utils

class HuddleModuleQuickViewAdapter(
    context: Context,
    var moduleWrappers: List<ModuleWrapper>,
    val onItemClicked: (Module, View) -> Unit
) : RecyclerView.Adapter<BaseQuickViewModuleVH>() {
    /**
     * Screen width minus the side-margin dimension, with the margin truncated to whole pixels. For
     * example, a 1080 px screen with a 64.5 px margin gives 1080 - 64 = 1016. It is computed on
     * first use and then reused for every card.
     */
    private val cardWidth by lazy {
        (Utils.getScreenSize(context).width - context.resources.getDimension(R.dimen.huddle_quickview_side_margin).toInt())
    }

    /**
     * Swaps the list reference and redraws every row, without sending per-item change events.
     */
    fun updateModules(moduleWrappers: List<ModuleWrapper>) {
        this.moduleWrappers = moduleWrappers
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val moduleType = moduleWrappers[position].module.type
        // Each branch tests the type against a pair of names and the first match wins, so branch
        // order matters if a type fits more than one pair. Unmatched types fall through to
        // super.getItemViewType, which returns 0. That value reaches the else branch of
        // onCreateViewHolder and yields a plain BaseQuickViewModuleVH.
        return when {
            moduleType.equals(or("EventVideo", "Video"), true) -> VIDEO_MODULE_TYPE
            moduleType.equals(or("EventLink", "LinkModule"), true) -> LINK_MODULE_TYPE
            moduleType.equals(or("EventTest", "TestTemplate"), true) -> TEST_MODULE_TYPE
            moduleType.equals(or("EventExercise", "Exercise"), true) -> EXERCISE_MODULE_TYPE
            moduleType.equals(or("EventPlugin", "HuddlePlugin"), true) -> PLUGIN_MODULE_TYPE
            moduleType.equals(or("EventLiveEvent", "LiveEvent"), true) -> LIVE_EVENT_MODULE_TYPE
            moduleType.equals(or("EventPitch", "Pitch"), true) -> PITCH_MODULE_TYPE
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuickViewModuleVH {
        val binding =
            ItemModuleQuickViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Replaces the width from the inflated layout, so every card is cardWidth wide whatever
        // its view type.
        binding.root.layoutParams.width = cardWidth
        return when (viewType) {
            VIDEO_MODULE_TYPE -> VideoModuleQuickViewVH(binding, onItemClicked)
            LINK_MODULE_TYPE -> LinkModuleQuickViewVH(binding, onItemClicked)
            TEST_MODULE_TYPE -> TestModuleQuickViewVH(binding, onItemClicked)
            EXERCISE_MODULE_TYPE -> ExerciseModuleQuickViewVH(binding, onItemClicked)
            PLUGIN_MODULE_TYPE -> PluginModuleQuickViewVH(binding, onItemClicked)
            LIVE_EVENT_MODULE_TYPE -> LiveEventModuleQuickViewVH(binding, onItemClicked)
            PITCH_MODULE_TYPE -> PitchModuleQuickViewVH(binding, onItemClicked)
            else -> BaseQuickViewModuleVH(binding, onItemClicked)
        }
    }

    override fun onBindViewHolder(holder: BaseQuickViewModuleVH, position: Int) {
        // Binding is left to the holder's bindModuleWrapper, which receives the whole wrapper and
        // not only the module.
        holder.bindModuleWrapper(moduleWrappers[position])
    }

    override fun getItemCount() = moduleWrappers.size

    /**
     * View-type ids must stay distinct and nonzero, because 0 is the default from
     * super.getItemViewType and leads to the base holder.
     */
    companion object {
        const val VIDEO_MODULE_TYPE = 1
        const val LINK_MODULE_TYPE = 2
        const val TEST_MODULE_TYPE = 3
        const val EXERCISE_MODULE_TYPE = 4
        const val PLUGIN_MODULE_TYPE = 5
        const val LIVE_EVENT_MODULE_TYPE = 6
        const val PITCH_MODULE_TYPE = 7
    }
}
