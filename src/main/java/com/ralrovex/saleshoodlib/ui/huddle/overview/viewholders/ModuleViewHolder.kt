/*
 * Binds one huddle agenda module row: name, displayed type, type icon, progress and a prerequisite
 * lozenge, then styles the row by whether the module can be accessed. All values come from the
 * item's module wrapper. The click listener either posts a module-selection event on the default
 * EventBus or shows a notice dialog for the live event. The label and colors load lazily once per
 * holder and are reused across binds, so each bind resets every view it touches.
 */
package com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders

import android.view.View
import android.widget.ImageView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemHuddleAgendaModuleBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.overview.HuddleOverviewAdapter
import com.ralrovex.shcomponents.textviews.LozengeTextView
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class ModuleViewHolder(val binding: ItemHuddleAgendaModuleBinding) :
    BaseViewHolder<HuddleOverviewAdapter.ModuleItem>(binding.root) {

    /**
     * Resolved on first use and cached for this holder's lifetime.
     */
    private val preRequisiteText by lazy { getString(R.string.general_prerequisite) }
    private val incompletePreRequisiteTextColor by lazy { getColor(R.color.yellow_700) }
    private val incompletePreRequisiteLozengeColor by lazy { getColor(R.color.yellow_500) }
    private val completedPreRequisiteColor by lazy { getColor(R.color.green_600) }
    private val enableTextColor by lazy { getColor(R.color.dark_blue_700) }
    private val disabledTextColor by lazy { getColor(R.color.dark_blue_300) }

    override fun bind(data: HuddleOverviewAdapter.ModuleItem?) {
        // With null data the views keep whatever the previous bind set.
        data ?: return

        val module = data.moduleWrapper.module

        // Reassigned on every bind so a recycled holder acts on the current item, not the one it
        // showed before.
        itemView.setOnClickListener {
            if (data.moduleWrapper.canAccess) {
                EventBus.getDefault().post(
                    HuddleEventHomeEvent.selectModule(
                        module,
                        false
                    )
                )
            } else {
                // When access is denied, liveEventName must be non-null or the tap throws.
                HuddleUtils.showAccessPostWorkNoticeDialog(
                    context,
                    data.moduleWrapper.liveEventName!!
                )
            }
        }

        binding.vModule.moduleName = module.moduleName
        binding.vModule.moduleType = module.getDisplayedType(context)

        ImageLoader.with(context)
            .load(HuddleUtils.moduleTypeResId(module.type))
            .into(binding.vModule.findViewById<ImageView>(R.id.ivModuleIcon))

        // Templates always show zero progress, whatever progress the module holds.
        if (data.isHuddleTemplate) {
            binding.vModule.progress = 0
        } else {
            binding.vModule.progress = module.progress
        }

        createPreRequisiteLozenges(module)

        handleAccessibility(data.moduleWrapper.canAccess)

    }

    private fun handleAccessibility(canAccess: Boolean) {
        if (canAccess) {
            binding.vModule.tvModuleName.setTextColor(enableTextColor)

        } else {
            binding.vModule.tvModuleName.setTextColor(disabledTextColor)
        }
        // INVISIBLE rather than GONE keeps the chevron's space, so the row layout does not shift.
        binding.vModule.ivChevron.visibility = if (canAccess) View.VISIBLE else View.INVISIBLE
    }

    private fun createPreRequisiteLozenges(module: Module) {
        if (!module.hasPreRequisiteModule()) {
            // Explicitly emptied because a recycled holder would otherwise keep the previous
            // module's lozenge.
            binding.vModule.lozenges = mutableListOf()
        } else {
            // For example, 2 of 3 completed prerequisites gives the label followed by " 2/3".
            val completedText =
                "$preRequisiteText ${module.getNumberOfCompletedPreRequisiteModules()}/${module.getTotalNumberOfPreRequisitesModules()}"

            val lozenge = LozengeTextView(
                context,
                completedText
            )

            // Incomplete prerequisites get a yellow background with darker yellow text; otherwise
            // both use the same green.
            if (module.hasIncompletePreRequisiteModule()) {
                lozenge.lozengeColor = incompletePreRequisiteLozengeColor
                lozenge.setTextColor(incompletePreRequisiteTextColor)
            } else {
                lozenge.lozengeColor = completedPreRequisiteColor
                lozenge.setTextColor(completedPreRequisiteColor)
            }

            binding.vModule.lozenges = mutableListOf(lozenge)
        }
    }
}
