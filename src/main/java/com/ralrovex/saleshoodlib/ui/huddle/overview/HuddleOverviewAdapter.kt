/*
 * Builds the fixed row list for a huddle overview screen and turns each row into a view holder in
 * a RecyclerView. The init block reads the huddle once and appends basic info, a divider, the
 * description, an events header only for templates, the modules header, module rows with spaces
 * between them, and a trailing space. Each row is an Item pairing an int view type with untyped
 * data. getItemViewType exposes the type, onCreateViewHolder inflates a binding for it, and
 * onBindViewHolder casts the data by holder class. updateEventList later swaps the events header
 * data in place and redraws the list.
 */
package com.ralrovex.saleshoodlib.ui.huddle.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemHuddleAgendaModuleBinding
import com.ralrovex.saleshoodlib.databinding.ItemHuddleDescriptionBinding
import com.ralrovex.saleshoodlib.databinding.LayoutHuddleBasicInfoBinding
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.ModuleWrapper
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.BasicInfoViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.HuddleDetailHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.ModuleViewHolder
import com.ralrovex.shcomponents.databinding.ItemDividerBinding
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.databinding.ItemSpaceBinding
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.DividerViewHolder
import com.ralrovex.shcomponents.views.viewholder.SpaceViewHolder

class HuddleOverviewAdapter(
    context: Context,
    huddleEvent: HuddleEvent,
    isHuddleTemplate: Boolean,
    val listener: HuddleOverviewListener?
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * A row's index here is its adapter position. Rows are added only in init, so the count stays
     * fixed afterwards, and updateEventList only replaces a row's data.
     */
    private val items = mutableListOf<Item>()
    /**
     * Created once from the constructor context and reused for every binding inflated in
     * onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {

        huddleEvent.huddle.run {
            // Common part of template and scheduled event
            // 0. Basic info
            items.add(Item(TYPE_BASIC_INFO, BasicInfoViewHolder.BasicInfo(this, isHuddleTemplate)))

            // Divider rows carry null data, which onBindViewHolder passes straight to
            // DividerViewHolder.bind.
            items.add(Item(TYPE_DIVIDER))
            
            val headDescription = context.getString(R.string.huddle_about_the_huddle)
            val emptyDescription = context.getString(R.string.huddle_empty_description)
            // toMutableList builds a new list, so the description data does not hold the huddle's
            // own descriptions list object.
            val description = DescriptionViewHolder.DescriptionData(headDescription, emptyDescription, descriptions.toMutableList(), fullDescriptionsContent)
            
            items.add(Item(TYPE_ABOUT_THE_HUDDLE, description))
            items.add(Item(TYPE_DIVIDER))

            // The events header exists only for templates. updateEventList finds it with first,
            // which throws NoSuchElementException when no such row exists, so that method must
            // only be called on template adapters.
            if (isHuddleTemplate) {
                val headTitle = context.resources.getString(R.string.general_event_list)
                val headAccessoryButtonTitle = context.resources.getString(R.string.general_see_all)
                // The first header has no empty message and counts of (0, 0). updateEventList
                // replaces it with one that carries the real event count.
                val header = HuddleHeader(
                    TYPE_EVENTS_HEADER,
                    isHuddleTemplate,
                    headTitle,
                    headAccessoryButtonTitle,
                    null,
                    Pair(0, 0)
                )
                items.add(Item(TYPE_EVENTS_HEADER, header))
                items.add(Item(TYPE_DIVIDER))
            }

            val headTitle = context.resources.getString(R.string.huddle_modules)
            val emptyMessage = context.resources.getString(R.string.huddle_no_modules)
            // Counts are (completed, total). For example, 5 modules with 2 completed give Pair(2,
            // 5).
            val moduleHeader = HuddleHeader(
                TYPE_MODULES_HEADER,
                isHuddleTemplate,
                headTitle,
                null,
                emptyMessage,
                Pair(modules.filter { it.isCompleted() }.size, modules.size)
            )

            items.add(Item(TYPE_MODULES_HEADER, moduleHeader))

            // 2. Modules
            if (modules.isNotEmpty()) {
                val moduleWrappers = HuddleUtils.convertModulesToModuleWrappers(modules)
                moduleWrappers.forEach {

                    // A space goes before every wrapper except the first. For example, 3 wrappers
                    // give module, space, module, space, module.
                    if (it != moduleWrappers.first()) {
                        items.add(
                            Item(TYPE_SPACE)
                        )
                    }

                    items.add(
                        Item(
                            TYPE_MODULE, ModuleItem(isHuddleTemplate, it)
                        )
                    )
                }

            }

            // The closing space carries a pixel height read from the large_space dimension and
            // truncated to Int. The spaces between modules carry null data instead.
            items.add(
                Item(
                    TYPE_SPACE,
                    context.resources.getDimension(R.dimen.large_space).toInt()
                )
            )
        }
    }

    fun updateEventList(context: Context, eventCount: Int) {
        // Updates the first events header row rather than building a new Item, so the row keeps
        // its position and view type.
        items.first { it.type == TYPE_EVENTS_HEADER }.let {
            val headTitle = context.resources.getString(R.string.general_event_list)
            val accessoryButtonTitle = context.resources.getString(R.string.general_see_all)
            val emptyTitle = context.resources.getString(R.string.general_no_events)
            // It is always built as a template header, and the completed count is fixed at 0. For
            // example, eventCount 4 gives Pair(0, 4), and this time the no-events message is
            // included.
            val header = HuddleHeader(
                TYPE_EVENTS_HEADER,
                true,
                headTitle,
                accessoryButtonTitle,
                emptyTitle,
                Pair(0, eventCount)
            )
            it.data = header
            // Rebinds every row even though only the header's data changed.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // Each view type maps to its own binding and holder. Any unknown type falls back to an
        // empty space row.
        return when (viewType) {
            TYPE_BASIC_INFO -> {
                val binding = LayoutHuddleBasicInfoBinding.inflate(inflater, parent, false)
                BasicInfoViewHolder(binding)
            }

            TYPE_ABOUT_THE_HUDDLE -> {
                val binding = ItemHuddleDescriptionBinding.inflate(inflater, parent, false)
                DescriptionViewHolder(binding)
            }

            TYPE_EVENTS_HEADER -> {
                val binding = ItemHeaderAccessoryBinding.inflate(inflater, parent, false)

                // The "see all" click handler is attached only here, at creation, so module
                // headers get no click handler on the same button. Nothing happens if listener is
                // null.
                binding.rightButtonContainer.isClickable = true
                binding.rightButtonContainer.setOnClickListener {
                    listener?.onSeeAllScheduledEventClick()
                }

                HuddleDetailHeaderViewHolder(binding)
            }

            TYPE_MODULES_HEADER -> {
                val binding = ItemHeaderAccessoryBinding.inflate(inflater, parent, false)
                HuddleDetailHeaderViewHolder(binding)
            }

            TYPE_MODULE -> {
                val binding = ItemHuddleAgendaModuleBinding.inflate(inflater, parent, false)
                ModuleViewHolder(binding)
            }

            TYPE_DIVIDER -> {
                val binding = ItemDividerBinding.inflate(inflater, parent, false)
                DividerViewHolder(binding)
            }

            TYPE_SPACE -> {
                val binding = ItemSpaceBinding.inflate(inflater, parent, false)
                SpaceViewHolder(binding)
            }
            else -> {
                val binding = ItemSpaceBinding.inflate(inflater, parent, false)
                SpaceViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*>,
        position: Int
    ) {
        // The data is cast to match the holder's class. This works only because init pairs each
        // type with the matching data class, so a mismatched row would throw ClassCastException.
        val data = items[position].data
        when (holder) {
            is BasicInfoViewHolder -> {
                holder.bind(data as BasicInfoViewHolder.BasicInfo)
            }

            is DescriptionViewHolder -> {
                holder.bind(data as DescriptionViewHolder.DescriptionData)
            }

            is HuddleDetailHeaderViewHolder -> {
                holder.bind(data as HuddleHeader)
            }

            is ModuleViewHolder -> {
                holder.bind(data as ModuleItem)
            }

            is DividerViewHolder -> {
                holder.bind(data)
            }

            is SpaceViewHolder -> {
                holder.bind(data)
            }
        }
    }

    /**
     * data is a var so updateEventList can replace a header without changing the row's type or
     * position.
     */
    class Item(
        val type: Int,
        var data: Any? = null
    )

    /**
     * Adds the view type and template flag to the title, button text, empty message and counts
     * that BaseHeader takes.
     */
    class HuddleHeader(
        val viewType: Int,
        val isHuddleTemplate: Boolean,
        title: String,
        buttonTitle: String?,
        noDataMessage: String?,
        completedCounts: Pair<Int, Int>
    ) : BaseHeader(
        title,
        buttonTitle,
        noDataMessage,
        completedCounts
    )

    /**
     * Carries the template flag along with each module wrapper to ModuleViewHolder.bind.
     */
    class ModuleItem(
        val isHuddleTemplate: Boolean,
        val moduleWrapper: ModuleWrapper
    )

    companion object {

        /**
         * These are used directly as RecyclerView view types, so each value must differ from the
         * others.
         */
        private const val TYPE_BASIC_INFO = 0
        private const val TYPE_ABOUT_THE_HUDDLE = 1
        private const val TYPE_MODULE = 3
        private const val TYPE_DIVIDER = 4
        private const val TYPE_SPACE = 5
        const val TYPE_MODULES_HEADER = 12
        const val TYPE_EVENTS_HEADER = 15

        /**
         * Implemented by the host to react to the events header's "see all" button.
         */
        interface HuddleOverviewListener {
            fun onSeeAllScheduledEventClick()
        }
    }
}
