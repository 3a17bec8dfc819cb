/*
 * Builds a fixed item list for a plugin module's detail screen once, in init, and renders it
 * through BaseModuleDetailAdapter. Only the plugin preview row is created and bound here. Every
 * other view type falls through to the base adapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPluginPreviewBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.viewholders.PluginPreviewViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PluginModuleAdapter(context: Context, val huddleId: Int, module: Module, isHuddleTemplate: Boolean) :
    BaseModuleDetailAdapter(context, module, isHuddleTemplate) {

    /**
     * Items are shown in the order they are added: title at position 0, space at 1, preview at 2,
     * space at 3, divider at 4 and description at 5. The description is built from
     * module.description.
     */
    init {
        // Module Title
        items.add(BaseItem(TYPE_TITLE, ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)))

        //Space between Items
        val xLargeSpace = context.resources.getDimension(R.dimen.large_x_space).toInt()
        // getDimension returns pixels as a float and toInt truncates it, so 24.75px becomes 24.
        // The same value is used for both gaps.
        items.add(BaseItem(TYPE_SPACE, xLargeSpace))


        items.add(BaseItem(TYPE_PLUGIN_PREVIEW, module))


        //Space between Items
        items.add(BaseItem(TYPE_SPACE, xLargeSpace))


        // Tab view
        items.add(BaseItem(TYPE_DIVIDER))

        // Description
        items.add(
            BaseItem(
                TYPE_DESCRIPTION,
                DescriptionViewHolder.DescriptionData(
                    title = context.getString(R.string.general_description),
                    emptyNote = context.getString(R.string.general_no_description),
                    descriptions = arrayListOf(Description("", module.description)),
                    fullDescription = module.description
                )
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val viewHolder: BaseViewHolder<*>
        when (viewType) {
            TYPE_PLUGIN_PREVIEW -> {
                // attachToRoot is false because RecyclerView attaches the row itself.
                val binding = ItemPluginPreviewBinding.inflate(inflater, parent, false)
                viewHolder = PluginPreviewViewHolder(binding)
            }
            else -> viewHolder = super.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        when(holder){
            is PluginPreviewViewHolder ->{
                // The cast holds because only TYPE_PLUGIN_PREVIEW items, which carry the Module,
                // get a PluginPreviewViewHolder.
                holder.setData(data as Module)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    companion object {
        /**
         * This type is checked before the base adapter's types in onCreateViewHolder. A base type
         * with the same value would get a preview holder instead.
         */
        const val TYPE_PLUGIN_PREVIEW = 0
    }
}
