/*
 * Builds a fixed list of zero, one or two pages when the adapter is constructed. A description
 * page is added when descriptions are non-empty, and a video and slides page when the video has a
 * nonzero id or slides are non-empty. createFragment returns these stored instances.
 * DescriptionActivity indexes fragments to label its tabs, so the page order matters.
 */
package com.ralrovex.saleshoodlib.ui.common.description

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import com.ralrovex.saleshoodlib.models.Video
import com.ralrovex.saleshoodlib.views.BaseFragmentStateAdapter

internal class DescriptionPagerAdapter(
    fa: FragmentActivity,
    private val descriptions: ArrayList<Description>?,
    private val video: Video?,
    private val slides: ArrayList<ModuleSlide>?,
    private val slideTimings: ArrayList<ModuleSlideTime>?
) : BaseFragmentStateAdapter(fa) {
    val fragments: MutableList<BaseFragment> = mutableListOf()
    /**
     * Example: a video with id 0 and no slides gives no tab. A null video with one slide still
     * gives one.
     */
    private val showVideoSlidesTab by lazy { (video != null && video.id != 0) || !slides.isNullOrEmpty() }
    private val showDescriptionTab by lazy { !descriptions.isNullOrEmpty() }

    init {
        if (showDescriptionTab) {
            // showDescriptionTab has already confirmed descriptions is non-null here.
            fragments.add(DescriptionFragment(descriptions!!))
        }
        if (showVideoSlidesTab) {
            fragments.add(VideoSlideFragment(video, slides, slideTimings))
        }
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment =
        fragments[position]
}
