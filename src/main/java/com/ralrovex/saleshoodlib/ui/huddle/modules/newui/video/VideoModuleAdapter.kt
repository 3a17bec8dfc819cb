/*
 * Lays out a video module as a fixed list: title, spacer, player, spacer, divider, description and
 * divider. The base adapter creates and binds the common row types, and this adapter adds only the
 * player row. Other screens drive the list through two entry points: one marks the title as
 * complete, and one asks the player to seek.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemVideoPlayerBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder.ModuleTitle
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder.VideoPlayer
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder.VideoPlayer.MediaType.VIDEO
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder.DescriptionData
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

internal class VideoModuleAdapter constructor(
    context: Context,
    val huddleId: Int,
    module: Module,
    isHuddleTemplate: Boolean
) : BaseModuleDetailAdapter(context, module, isHuddleTemplate) {

    /**
     * Order matters: onVideoCompleted reads index 0 as the title. The player sits at index 2, but
     * seeking looks it up by type instead.
     */
    init {
        items.add(
            BaseItem(
                TYPE_TITLE,
                ModuleTitle(
                    module,
                    isHuddleTemplate
                )
            )
        )
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.large_x_space).toInt()
            )
        )
        items.add(
            BaseItem(
                TYPE_VIDEO_PLAYER,
                VideoPlayer(
                    huddleId,
                    isHuddleTemplate,
                    module,
                    VIDEO
                )
            )
        )
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.large_x_space).toInt()
            )
        )
        items.add(BaseItem(TYPE_DIVIDER))
        items.add(
            BaseItem(
                TYPE_DESCRIPTION,
                DescriptionData(
                    context.getString(R.string.general_description),
                    context.getString(R.string.general_no_description),
                    arrayListOf(
                        Description(
                            "",
                            module.description
                        )
                    ),
                    module.description
                )
            )
        )
        items.add(BaseItem(TYPE_DIVIDER))
    }

    fun onVideoCompleted() {
        (items[0].data as ModuleTitle).module.progress = 100
        // Only the title row is rebound, and the player is left untouched.
        notifyItemChanged(0)
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_VIDEO_PLAYER -> VideoPlayerViewHolder(
                ItemVideoPlayerBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> super.getViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The base binds the common rows first. The when only matches the player holder, so other
        // holders get no extra binding here.
        super.onBindViewHolder(holder, position)

        val item = items[position].data

        when (holder) {
            is VideoPlayerViewHolder -> holder.bind(item as VideoPlayer)
        }
    }

    fun seekVideoPlayerToPosition(positionMs: Long) {
        // If no player item exists, indexOfFirst returns -1 and the call does nothing.
        val listIndex = items.indexOfFirst { it.type == TYPE_VIDEO_PLAYER }
        if (listIndex != -1) {
            val data = items[listIndex].data as VideoPlayer
            // The position is stored in the item's data instead of being pushed to a view holder,
            // so the request does not depend on which holder is bound.
            data.seekToPosition.value = positionMs
        }
    }

    companion object {
        /**
         * Must not match any row type from the base adapter, because getViewHolder checks this
         * value before falling back to super.
         */
        private const val TYPE_VIDEO_PLAYER = 0
    }
}
