/*
 * Builds the list behind a live event module's detail screen. The init block fills the inherited
 * items list once, and each entry's view type picks its view holder. Only the basic-info type is
 * created and bound here. Every other type goes to BaseModuleDetailAdapter, so that class must
 * handle the title, space, divider and description types.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemLiveEventBasicInfoBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.viewhoders.LiveEventBasicInfoViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

/**
 * Builds a fixed item list once, in this order: title, spacer, basic info, spacer, a divider,
 * then the description.
 */
class LiveEventModuleAdapter(
        context: Context,
        module: Module,
        isHuddleTemplate: Boolean
) : BaseModuleDetailAdapter(context, module, isHuddleTemplate) {

    companion object {
        /**
         * onCreateViewHolder checks this value before delegating, so any base view type with the
         * same value would be built as a basic-info holder.
         */
        private const val TYPE_BASIC_INFO = 0
    }

    init {
        // The title, space, divider and description types are handled by BaseModuleDetailAdapter
        val moduleTitleData = ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)
        items.add(BaseItem(TYPE_TITLE, moduleTitleData))
        // A TYPE_SPACE item carries a height in pixels; toInt() truncates, so 16.5 becomes 16.
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.medium_space).toInt()))

        // The flag and the module are bundled so the basic-info holder receives both through a
        // single setData call.
        val basicInfoData = LiveEventBasicInfoViewHolder.Data(isHuddleTemplate, module)
        items.add(BaseItem(TYPE_BASIC_INFO, basicInfoData))
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))

        items.add(BaseItem(TYPE_DIVIDER))

        // Both strings are read from resources, so they follow the device locale.
        val title = context.getString(R.string.general_description)
        val defaultDescription = context.getString(R.string.general_no_description)
        // The module description is passed twice: wrapped in a one-element list here, and on its
        // own as moduleDetailData.
        val descriptionList = arrayListOf(Description("", module.description))
        val moduleDetailData = module.description
        val descriptionData = DescriptionViewHolder.DescriptionData(title, defaultDescription, descriptionList, moduleDetailData)
        items.add(BaseItem(TYPE_DESCRIPTION, descriptionData))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when(viewType) {
            TYPE_BASIC_INFO -> {
                val binding = ItemLiveEventBasicInfoBinding.inflate(inflater, parent, false)
                LiveEventBasicInfoViewHolder(binding)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Only TYPE_BASIC_INFO items produce a LiveEventBasicInfoViewHolder, so the cast below
        // holds as long as each item's data and view type stay paired.
        val data = items[position].data
        if (holder is LiveEventBasicInfoViewHolder) {
            holder.setData(data as LiveEventBasicInfoViewHolder.Data)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}
