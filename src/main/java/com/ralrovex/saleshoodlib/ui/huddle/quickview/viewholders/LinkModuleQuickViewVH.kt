/*
 * Shows a link or file module as a content preview inside the shared quick-view card, or the
 * no-content illustration when the module has no usable render guide. The preview view is built
 * and added once in the constructor. Each bind call then refills its name, URL, thumbnail and
 * button flags from the current module.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.view.View
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.shcomponents.views.ContentPreviewView

class LinkModuleQuickViewVH(binding: ItemModuleQuickViewBinding, onItemClicked: (Module, View) -> Unit) :
    BaseQuickViewModuleVH(binding, onItemClicked) {

    private val txtView by lazy { getString(R.string.general_view) }

    private var vContentPreview: ContentPreviewView

    init {

        vContentPreview = ContentPreviewView(context)
        vContentPreview.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // The lambda reads the holder's module only when tapped, so a click reports whichever
        // module was bound last.
        vContentPreview.setOnClickListener { onItemClicked.invoke(module, itemView) }
        vContentPreview.mainButtonText = txtView
        vContentPreview.shouldShowMainButton(false)
        vContentPreview.setOnClickListener { onItemClicked.invoke(module, itemView) }

        binding.vCardContent.addView(vContentPreview)
    }

    override fun bind(module: Module) {
        super.bind(module)

        // A null guide, or one whose type is null or empty, hides the card content and returns
        // before any preview field is set.
        if (module.contentRenderGuide == null || (module.contentRenderGuide?.type.isNullOrEmpty())) {
            binding.vCardContent.visibility = View.GONE

            showNoContentIllustration()
            return
        }

        binding.vCardContent.visibility = View.VISIBLE
        binding.vContentIllustration.root.visibility = View.GONE

        vContentPreview.contentName = module.linkOrFileName ?: ""
        vContentPreview.url = module.url
        vContentPreview.loadPreviewThumbnail(module.linkOrFilePreviewThumbnailUrl ?: "", module.placeHolderUrl ?: "")
        // This is non-null here because the early return above handles the null case.
        val renderGuide = module.contentRenderGuide!!

        vContentPreview.shouldShowUrl(renderGuide.isLink())

        // The centre play button needs both a video guide and a preview thumbnail. The else branch
        // turns it off so a recycled holder does not keep it.
        if (renderGuide.isVideo() && module.hasContentPreviewThumbnail()) {
            vContentPreview.shouldShowThumbnailCenterButton(true)
            vContentPreview.contentPreviewButtonResource = R.drawable.ic_play
        } else {
            vContentPreview.shouldShowThumbnailCenterButton(false)
        }
    }
}
