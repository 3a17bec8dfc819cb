/*
 * Builds the list shown in a prerequisite-modules dialog: a fixed header of spacing and two text
 * rows, then one row per module, then a closing space. Every row lives in the flat items list as a
 * BaseItem tagged with a view type; getItemViewType reads that tag, onCreateViewHolder picks a
 * holder from it, and onBindViewHolder casts the item's data to match the holder class. updateData
 * rewrites the description and swaps the module rows in place, relying on the header layout built
 * in init. Module rows pass clicks to the supplied callback and show a completed/total
 * prerequisite lozenge.
 */
package com.ralrovex.saleshoodlib.ui.huddle.prerequisitedialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPrerequisiteModuleBinding
import com.ralrovex.saleshoodlib.databinding.ItemTextBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.TextOnlyViewHolder
import com.ralrovex.shcomponents.databinding.ItemSpaceBinding
import com.ralrovex.shcomponents.textviews.LozengeTextView
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.SpaceViewHolder

internal class PreRequisiteModulesAdapter(
    val context: Context,
    var preRequisiteModules: List<Module>,
    private val onModuleClicked: (module: Module) -> Unit,
    descriptionText: String,
) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    companion object {
        internal const val TYPE_TEXT = 1
        internal const val TYPE_MODULE = 2
        internal const val TYPE_SPACE = 3
    }

    // Positions of the description text and of the first module within [items]
    private val descriptionTextIndex = 3
    /**
     * Equals the number of header items added in init, so changing the header's count or order
     * means updating both indices.
     */
    private val modulesStartIndex = 4

    /**
     * The data is an Int pixel size for space rows, a String for text rows and a Module for module
     * rows.
     */
    private val items = mutableListOf<BaseItem>()

    /**
     * Read inside init, so it is resolved during construction.
     */
    private val moduleHasPrerequisiteText by lazy { context.getString(R.string.huddle_has_prerequisite_module) }

    /**
     * The resulting layout is space, prerequisite text, space, description, the modules, then a
     * final space; with 2 modules, getItemCount returns 7.
     */
    init {
        // getDimension gives pixels as a Float, and toInt truncates any fraction.
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.medium_space).toInt()))
        items.add(BaseItem(TYPE_TEXT, moduleHasPrerequisiteText))
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
        items.add(BaseItem(TYPE_TEXT, descriptionText))

        items.addAll(preRequisiteModules.map { BaseItem(TYPE_MODULE, it) })

        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.medium_space).toInt()))
    }

    /**
     * Only index 3 and the module rows change, and the new modules are inserted at index 4, so the
     * trailing space stays last. An empty list leaves 5 items.
     */
    fun updateData(descriptionText: String, modules: List<Module>) {
        items[descriptionTextIndex].data = descriptionText

        preRequisiteModules = modules
        items.removeAll { it.type == TYPE_MODULE }

        items.addAll(modulesStartIndex, preRequisiteModules.map { BaseItem(TYPE_MODULE, it) })
        // Every row is rebound, because no finer change notifications are sent.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Any view type other than text or module, including an unknown one, gets a space holder.
        return when (viewType) {
            TYPE_TEXT -> {
                val view = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextOnlyViewHolder(view)
            }
            TYPE_MODULE -> {
                val view = ItemPrerequisiteModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PreRequisiteModuleViewHolder(view, onModuleClicked)
            }
            else -> {
                val view = ItemSpaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpaceViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The casts below hold only while each item's data type matches its type tag, as init and
        // updateData set them.
        val data = items[position].data
        when (holder) {
            is TextOnlyViewHolder -> holder.bind(data as String)
            is PreRequisiteModuleViewHolder -> holder.bind(data as Module)
            is SpaceViewHolder -> holder.bind(data)
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    internal class PreRequisiteModuleViewHolder(
        val binding: ItemPrerequisiteModuleBinding,
        private val onModuleClicked: (module: Module) -> Unit,
    ) : BaseViewHolder<Module>(binding.root) {
        /**
         * These lazy values resolve on the first bind, through the holder's getString and getColor
         * helpers.
         */
        private val preRequisiteText by lazy { getString(R.string.general_prerequisite) }
        private val incompletePreRequisiteTextColor by lazy { getColor(R.color.yellow_700) }
        private val incompletePreRequisiteLozengeColor by lazy { getColor(R.color.yellow_500) }
        private val completedPreRequisiteColor by lazy { getColor(R.color.green_600) }

        override fun bind(data: Module?) {
            // A null module leaves the view and its click listener as they were.
            data ?: return

            // The listener is set again on every bind, so a reused holder reports the module it
            // currently shows.
            itemView.setOnClickListener { onModuleClicked(data) }

            binding.vModule.apply {
                moduleName = data.moduleName
                moduleType = data.getDisplayedType(this@PreRequisiteModuleViewHolder.context)
                progress = data.progress
            }

            // The icon comes from the module's type through HuddleUtils, not from the module data.
            ImageLoader.with(context).load(HuddleUtils.moduleTypeResId(data.type))
                .into(binding.vModule.findViewById<ImageView>(R.id.ivModuleIcon))
            createPreRequisiteLozenges(data)
        }

        private fun createPreRequisiteLozenges(module: Module) {
            // The lozenges are cleared explicitly so that a reused holder does not keep one from
            // an earlier module.
            if (!module.hasPreRequisiteModule()) {
                binding.vModule.lozenges = arrayListOf()
                return
            }

            // For example, 1 of 3 completed prerequisites gives the prerequisite label followed by
            // " 1/3".
            val lozengeTitle = preRequisiteText + " ${module.numberOfCompletedPreRequisiteModules}/" +
                "${module.totalNumberOfPreRequisitesModules}"

            val preRequisiteLozenge = LozengeTextView(context, lozengeTitle).apply {
                // Incomplete prerequisites use two yellow shades, while completed ones use the
                // same green for both the lozenge and the text.
                if (module.hasIncompletePreRequisiteModule()) {
                    lozengeColor = incompletePreRequisiteLozengeColor
                    setTextColor(incompletePreRequisiteTextColor)
                } else {
                    lozengeColor = completedPreRequisiteColor
                    setTextColor(completedPreRequisiteColor)
                }
            }

            binding.vModule.lozenges = mutableListOf(preRequisiteLozenge)
        }
    }
}
