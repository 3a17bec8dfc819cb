/*
 * Renders a plugin module card that has a fixed blue thumbnail with a centred plugin icon. The
 * thumbnail is inflated into the card content once, at construction. On each bind it is shown only
 * when the module has a URL; otherwise it is swapped for the no-content illustration.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.shcomponents.databinding.PartialDefaultFileThumbnailLayoutBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class PluginModuleQuickViewVH(
    binding: ItemModuleQuickViewBinding,
    onItemClicked: (Module, View) -> Unit,
) : BaseQuickViewModuleVH(binding, onItemClicked) {

    private val pluginThumbnailBinding = PartialDefaultFileThumbnailLayoutBinding.inflate(
        LayoutInflater.from(context), binding.vCardContent, true
    ).apply {
        root.setCardBackgroundColor(getColor(R.color.blue_url_file))
        val size = context.resources.getDimension(R.dimen.common_button_icon_size).toInt()
        // The icon is centred at button-icon size, and the thumbnail has a fixed height with a
        // giant_space bottom margin.
        ivFileIcon.layoutParams = RelativeLayout.LayoutParams(size, size).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        ImageLoader.with(context)
            .load(R.drawable.ic_module_plugin_outline)
            .into(ivFileIcon)

        val height = context.resources.getDimension(R.dimen.default_content_preview_thumbnail_height).toInt()
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            height
        ).apply {
            setMargins(
                0,
                0,
                0,
                context.resources.getDimension(R.dimen.giant_space).toInt()
            )
        }
    }

    override fun bind(module: Module) {
        super.bind(module)

        // A null, empty or whitespace-only URL counts as having no plugin content.
        if (module.url.isNullOrBlank()) {
            showNoContentIllustration()
            pluginThumbnailBinding.root.visibility = View.GONE
        } else {
            binding.vContentIllustration.root.visibility = View.GONE
            pluginThumbnailBinding.root.visibility = View.VISIBLE
        }
        // Rebound on every call so taps report the current module; while the thumbnail is hidden
        // it cannot be tapped.
        pluginThumbnailBinding.root.setOnClickListener { onItemClicked(module, it) }
    }
}
