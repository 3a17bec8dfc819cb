/*
 * Builds the fixed list of rows for a link or file module's detail screen, and makes view holders
 * for the three preview kinds it adds itself. The init block fills the shared items list once, in
 * this order: title, space, one preview row chosen from the module's contentRenderGuide, space,
 * divider and description. getViewHolder and onBindViewHolder depend on each preview type carrying
 * its matching data object. The caller's onViewContentClicked callback goes to the link and image
 * holders, and seekMediaPlayerToPosition moves playback through the stored VideoPlayer.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemContentPreviewBinding
import com.ralrovex.saleshoodlib.databinding.ItemImagePreviewBinding
import com.ralrovex.saleshoodlib.databinding.ItemVideoPlayerBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder.VideoPlayer
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.viewholders.ImagePreviewViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.viewholders.LinkPreviewViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class LinkModuleAdapter(
        context: Context,
        val huddleId: Int,
        module: Module,
        isHuddleTemplate: Boolean,
        private val onViewContentClicked: (isFlip: Boolean) -> Unit
) : BaseModuleDetailAdapter(context, module, isHuddleTemplate) {
    companion object {
        const val TYPE_LINK_AND_OTHER_FILE_PREVIEW = 1

        const val TYPE_VIDEO = 2

        const val TYPE_IMAGE = 3
    }

    /**
     * This evaluates to 2, the slot right after the title and the first space. When
     * addUrlContentItem runs from init, those two rows are the only items, so inserting at 2 lands
     * at the end and acts like an append.
     */
    private val contentIndex = 1 + 1

    init {

        //add title module
        items.add(BaseItem(TYPE_TITLE, ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)))

        // TYPE_TITLE, TYPE_SPACE, TYPE_DIVIDER and TYPE_DESCRIPTION are item types handled by the
        // base adapter, since getViewHolder here only builds types 1 to 3.
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))

        //add preview content
        if (module.contentRenderGuide == null || module.contentRenderGuide?.type == null || module.contentRenderGuide?.type.isNullOrEmpty()) {
            // module error
            items.add(BaseItem(TYPE_NO_CONTENT))
        } else
            when {
                // The cases are tested in order, so a guide that reports both image and video gets
                // the image row. An image row carries only module.url as its data.
                module.contentRenderGuide!!.isImage() -> {
                    items.add(BaseItem(TYPE_IMAGE, module.url))
                }
                // Audio uses the same row type and holder as video, and only the MediaType passed
                // to VideoPlayer tells them apart.
                module.contentRenderGuide!!.isVideo() || module.contentRenderGuide!!.isAudio() -> {
                    items.add(BaseItem(TYPE_VIDEO, VideoPlayer(
                            huddleId,
                            isHuddleTemplate,
                            module,
                            if (module.contentRenderGuide!!.isVideo()) VideoPlayer.MediaType.VIDEO else VideoPlayer.MediaType.AUDIO
                    )))
                }
                else -> {
                    // Every guide type not matched as image, video or audio falls back to the
                    // content preview row, links included.
                    addUrlContentItem(module)
                }
            }
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))

        items.add(BaseItem(TYPE_DIVIDER))

        //add description
        items.add(BaseItem(TYPE_DESCRIPTION,
                DescriptionViewHolder.DescriptionData(context.getString(R.string.general_description),
                        context.getString(R.string.general_no_description),
                        arrayListOf(Description("", module.description))
                        , module.description)))
    }

    fun getMediaPosition(): Int {
        return items.find { it.type == TYPE_VIDEO } ?.type ?: -1
    }

    private fun addUrlContentItem(module: Module) {
        // If the guide is null this returns without adding a row, though init has already ruled
        // that case out before calling.
        val contentRenderGuide = module.contentRenderGuide ?: return
        items.add(contentIndex, BaseItem(TYPE_LINK_AND_OTHER_FILE_PREVIEW, ContentPreview(
            contentPreviewThumbnailUrl = module.linkOrFilePreviewThumbnailUrl,
            contentPreviewThumbnailPlaceholder = module.placeHolderUrl,
            contentUrl = module.url,
            contentName = module.linkOrFileName,
            isLinkContent = contentRenderGuide.isLink(),
            canPreview = contentRenderGuide.canPreview
        )))
    }


    /**
     * Only types 1 to 3 are built here, and any other viewType goes to the base adapter.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val viewHolder: BaseViewHolder<*>

        when (viewType) {
            TYPE_LINK_AND_OTHER_FILE_PREVIEW -> {
                val binding = ItemContentPreviewBinding.inflate(inflater, parent, false)
                viewHolder = LinkPreviewViewHolder(binding, onViewContentClicked)
            }
            TYPE_VIDEO -> {
                val binding = ItemVideoPlayerBinding.inflate(inflater, parent, false)
                viewHolder = VideoPlayerViewHolder(binding)
            }
            TYPE_IMAGE -> {
                val binding = ItemImagePreviewBinding.inflate(inflater, parent, false)
                // A tap on the image holder always reports isFlip as true.
                viewHolder = ImagePreviewViewHolder(binding) {
                    onViewContentClicked.invoke(true)
                }
            }
            else -> {
                viewHolder = super.getViewHolder(parent, viewType)
            }
        }
        return viewHolder
    }

    /**
     * The base bind runs first for every holder. The casts below hold because getViewHolder pairs
     * each holder with the type whose data init stored, for example TYPE_IMAGE with a String url.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items[position]

        when (holder) {
            is LinkPreviewViewHolder -> {
                holder.bind(item.data as ContentPreview)
            }
            is VideoPlayerViewHolder -> {
                holder.bind(item.data as VideoPlayer)
            }
            is ImagePreviewViewHolder -> {
                holder.bind(item.data as String)
            }
        }
    }


    /**
     * mediaPosition must index the TYPE_VIDEO item, or the cast to VideoPlayer throws. The method
     * writes positionMs into the VideoPlayer's seekToPosition value and touches no view, so the
     * change travels with the data object bound to that row.
     */
    fun seekMediaPlayerToPosition(mediaPosition: Int, positionMs: Long) {
        items[mediaPosition].data.let {
            it as VideoPlayer
            it.seekToPosition.value = positionMs
        }
    }


    /**
     * This is the data for the link-or-file preview row. isLinkContent and canPreview are copied
     * from the module's contentRenderGuide when the row is created.
     */
    class ContentPreview(
        val contentPreviewThumbnailUrl: String,
        val contentPreviewThumbnailPlaceholder: String,
        val contentUrl: String,
        val contentName: String,
        val isLinkContent: Boolean,
        val canPreview: Boolean
    )
}
