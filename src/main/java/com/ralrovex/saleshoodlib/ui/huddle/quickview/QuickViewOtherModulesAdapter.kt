/*
 * Lists a huddle's modules in the quick view. Each row shows the module name, type, icon and
 * progress, plus a prerequisite lozenge when the module has prerequisites. The row at
 * currentSelectedPosition gets an outline, and rows the user cannot access get dimmed text and a
 * hidden chevron. Tapping an accessible row calls onItemClick with the module and its position;
 * tapping any other row opens the access notice dialog. setModulesData swaps both the list and the
 * selection, then rebinds every row.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuickViewOtherModuleBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleWrapper
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.shcomponents.textviews.LozengeTextView
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

/**
 * The context is not stored as a field. Only the lazy initializers below capture it.
 */
class QuickViewOtherModulesAdapter(
    context: Context,
    var moduleWrappers: List<ModuleWrapper>,
    private val isHuddleTemplate: Boolean,
    var currentSelectedPosition: Int = 0,
    private val onItemClick: (module: Module, position: Int) -> Unit
) : RecyclerView.Adapter<QuickViewOtherModulesAdapter.VH>() {

    /**
     * Each lazy value is resolved on the first bind that needs it, then reused by every row.
     */
    private val preRequisiteText: String by lazy { context.getString(R.string.general_prerequisite) }
    private val incompletePreRequisiteTextColor: Int by lazy { ContextCompat.getColor(context, R.color.yellow_700) }
    private val incompletePreRequisiteLozengeColor: Int by lazy { ContextCompat.getColor(context, R.color.yellow_500) }
    private val completedPreRequisiteColor: Int by lazy { ContextCompat.getColor(context, R.color.green_600) }

    private val selectedModuleOutline: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.background_huddle_agenda_block_view_outline)
    }
    private val enableTextColor: Int by lazy { ContextCompat.getColor(context, R.color.dark_blue_700) }
    private val disabledTextColor: Int by lazy { ContextCompat.getColor(context, R.color.dark_blue_300) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
        ItemQuickViewOtherModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(moduleWrappers[position], position)

    override fun getItemCount(): Int = moduleWrappers.size

    /**
     * A full refresh rebinds all rows, so the old selection loses its outline and the row at the
     * new position gains one.
     */
    fun setModulesData(moduleWrappers: List<ModuleWrapper>, currentPosition: Int) {
        this.moduleWrappers = moduleWrappers
        this.currentSelectedPosition = currentPosition
        notifyDataSetChanged()
    }

    inner class VH(val binding: ItemQuickViewOtherModuleBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is set again on each bind because holders are recycled. The position
         * it passes is the one captured at bind time.
         */
        fun bind(moduleWrapper: ModuleWrapper, position: Int) {
            itemView.setOnClickListener {
                if (moduleWrapper.canAccess) {
                    onItemClick(moduleWrapper.module, position)
                } else {
                    // liveEventName is force-unwrapped, so a wrapper without access must carry a
                    // non-null name or the tap throws.
                    HuddleUtils.showAccessPostWorkNoticeDialog(itemView.context, moduleWrapper.liveEventName!!)
                }
            }
            // The progress status view is hidden on every bind, whatever the module's state.
            binding.vModule.findViewById<View>(R.id.vProgressStatus).visibility = View.GONE

            val module = moduleWrapper.module
            binding.vModule.moduleName = moduleWrapper.module.moduleName
            binding.vModule.moduleType = module.getDisplayedType(itemView.context)

            createPreRequisiteLozenges(module)

            ImageLoader.with(itemView.context)
                .load(HuddleUtils.moduleTypeResId(module.type))
                .into(binding.vModule.findViewById<ImageView>(R.id.ivModuleIcon))

            // Template rows always show 0 progress; event rows show the module's own progress.
            if (isHuddleTemplate) {
                binding.vModule.progress = 0
            } else {
                binding.vModule.progress = module.progress
            }

            // Clearing the background to null matters: without it, a recycled holder would keep
            // the outline from an earlier selected row.
            binding.root.background = if (position == currentSelectedPosition) selectedModuleOutline else null
            handleAccessibility(moduleWrapper.canAccess)
        }

        private fun createPreRequisiteLozenges(module: Module) {
            // Setting an empty list clears any lozenge a recycled row still shows.
            if (!module.hasPreRequisiteModule()) {
                binding.vModule.lozenges = mutableListOf()
                return
            }

            // For example, with 1 of 3 prerequisites completed, the text is the prerequisite label
            // followed by "1/3".
            val lozengeText = "$preRequisiteText ${module.numberOfCompletedPreRequisiteModules}/${module.totalNumberOfPreRequisitesModules}"
            val lozengeView = LozengeTextView(itemView.context, lozengeText)
            // Incomplete prerequisites get a yellow lozenge with darker yellow text. When all are
            // completed, the same green is used for both the lozenge and its text.
            if (module.hasIncompletePreRequisiteModule()) {
                lozengeView.lozengeColor = incompletePreRequisiteLozengeColor
                lozengeView.setTextColor(incompletePreRequisiteTextColor)
            } else {
                lozengeView.lozengeColor = completedPreRequisiteColor
                lozengeView.setTextColor(completedPreRequisiteColor)
            }
            binding.vModule.lozenges = mutableListOf(lozengeView)
        }

        private fun handleAccessibility(canAccess: Boolean) {
            if (canAccess) {
                binding.vModule.tvModuleName.setTextColor(enableTextColor)
            } else {
                binding.vModule.tvModuleName.setTextColor(disabledTextColor)
            }
            // INVISIBLE, unlike GONE, hides the chevron but keeps the space it takes in the row.
            binding.vModule.ivChevron.visibility = if (!canAccess) View.INVISIBLE else View.VISIBLE
        }
    }
}
