/*
 * Pager adapter that shows each slide's original thumbnail as an ImageView with rounded corners.
 * For each page the ViewPager calls instantiateItem, which builds the ImageView, adds it and
 * returns that same view as the page key. isViewFromObject matches pages by that key, and
 * destroyItem removes the view again.
 */
package com.ralrovex.saleshoodlib.views.slides

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

internal class SlidePagerAdapter<T: ModuleSlide>(val context: Context, slides: List<T>) : PagerAdapter() {
    val slides = slides

    override fun getCount(): Int {
        return slides.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * adjustViewBounds lets the height wrap the image, so each page keeps the thumbnail's aspect
     * ratio at full width; the corner radius comes from the slide_radius dimension.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageUrl = slides[position].thumbnailUrl.original.url
        val slideRadius = context.getResources().getDimensionPixelSize(R.dimen.slide_radius)

        val view = ImageView(context)
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.setAdjustViewBounds(true)
        ImageLoader.with(context)
                .load(imageUrl)
                .transform(RequestOptions.bitmapTransform(RoundedCorners(slideRadius)))
                .into(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as? View)
    }
}
