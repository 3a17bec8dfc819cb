/*
 * Binds a module header row: the type label, the name, a type icon tinted by progress, and an
 * optional strip of banners. The strip appears only when the item is a huddle template, or when
 * the module hides other participants' activities, is waiting for grading, or was auto-completed.
 * Inside the strip, each banner toggles on its own flag. ModuleTitle carries the module and the
 * template flag, and subclasses call this bind before adding their own views.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

open class ModuleTitleViewHolder(val binding: ItemModuleDetailTitleBinding) : BaseViewHolder<ModuleTitleViewHolder.ModuleTitle>(binding.root) {

    override fun bind(data: ModuleTitle?) {
        data?.let { item ->
            binding.tvModuleType.text = item.module.getDisplayedType(itemView.context, false)
            binding.tvModuleName.text = item.module.moduleName

            binding.vModuleIconType.iconResource = HuddleUtils.moduleTypeResId(data.module.type)
            binding.vModuleIconType.setIconColorByProgress(data.module.progress)

            // Show the banners only when at least one of them applies
            if (item.isHuddleTemplate || item.module.isHideOtherParticipantsActivities || item.module.isWaitingForGrading || item.module.isAutoCompleted) {
                binding.layoutBanners.root.isVisible = true

                // Template banner
                binding.layoutBanners.tvTemplate.isVisible = item.isHuddleTemplate

                // Hide other participant's activities banner
                binding.layoutBanners.tvHideOtherParticipantsActivities.apply {
                    isVisible = item.module.isHideOtherParticipantsActivities
                    text = item.module.hideOtherParticipantsActivitiesMessage
                }

                // Waiting for grading
                binding.layoutBanners.tvWaitingForGrading.isVisible = !item.isHuddleTemplate && item.module.isWaitingForGrading

                // Auto completed
                binding.layoutBanners.tvModuleAutoCompleted.isVisible = !item.isHuddleTemplate && item.module.isAutoCompleted
                binding.layoutBanners.tvModuleAutoCompleted.text = Utils.getPostWorkAutoCompletedMessage(context, item.module.liveEventName)
            } else {
                binding.layoutBanners.root.isVisible = false
            }
        }
    }

    /**
     * module is a var and can be replaced on an existing item, while isHuddleTemplate is fixed at
     * construction.
     */
    open class ModuleTitle(var module: Module, val isHuddleTemplate: Boolean)
}
