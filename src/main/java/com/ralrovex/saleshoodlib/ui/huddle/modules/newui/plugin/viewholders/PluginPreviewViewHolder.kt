/*
 * Binds a Module to a list row by swapping in one of two inflated layouts: an illustration
 * placeholder when the module has no URL, or a plugin preview card when it has one. The preview
 * card gets a colored thumbnail, a resized plugin icon and a fixed thumbnail height. Its button
 * posts a VIEW_PLUGIN PluginEvent carrying the bound module on the default EventBus. The view
 * added by the previous bind is remembered and removed first, so a recycled row keeps only the
 * layout for its current module.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPluginPreviewBinding
import com.ralrovex.saleshoodlib.databinding.PartialPluginPreviewBinding
import com.ralrovex.saleshoodlib.databinding.PartialQuickviewContentIllustrationBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.PluginEvent
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class PluginPreviewViewHolder(val binding: ItemPluginPreviewBinding) :
    BaseViewHolder<Module>(binding.root) {
    /**
     * Layout added by the latest bind; without removing it on the next bind, a recycled holder
     * would stack a new child on top of the old one each time.
     */
    private var attachedView: View? = null

    override fun bind(data: Module?) {
        attachedView?.let { binding.root.removeView(it) }
        // A null module also takes this branch, because data?.url is then null, so the placeholder
        // illustration is shown.
        if (data?.url.isNullOrEmpty()) {
            // Inflating with attachToParent true adds the layout to binding.root directly, so only
            // its root needs to be kept for later removal.
            attachedView = PartialQuickviewContentIllustrationBinding.inflate(
                inflater,
                binding.root,
                true
            ).root
        } else {
            val previewBinding =
                PartialPluginPreviewBinding.inflate(inflater, binding.root, true)
            attachedView = previewBinding.root

            previewBinding.apply {
                fileThumbnailLayout.apply {
                    root.apply {
                        setCardBackgroundColor(getColor(R.color.blue_url_file))
                    }

                    val iconSize =
                        getDimension(R.dimen.common_button_icon_size).toInt()
                    ivFileIcon.apply {
                        // The params are changed in place and then assigned back, so the view
                        // picks up the new icon size.
                        layoutParams = layoutParams.apply {
                            width = iconSize
                            height = iconSize
                        }
                    }
                    ImageLoader.with(context)
                        .load(R.drawable.ic_module_plugin_outline)
                        .into(ivFileIcon)

                    root.layoutParams = root.layoutParams.apply {
                        this.height = getDimension(com.ralrovex.shcomponents.R.dimen.plugin_preview_thumbnail_height).toInt()
                    }
                }

                // The listener captures this bind's module, so a rebind replaces it and clicks
                // always report the module currently shown.
                btnViewPlugin.setOnClickListener {
                    EventBus.getDefault().post(
                        PluginEvent(
                            PluginEvent.Type.VIEW_PLUGIN,
                            data
                        )
                    )
                }
            }
        }
    }
}
