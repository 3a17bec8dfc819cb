/*
 * Supplies the three pages of the content-details pager from two Material objects.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.views.BaseFragmentStateAdapter

class ContentDetailsAdapter(
    fa: FragmentActivity,
    val preview: Material,
    val detail: Material
) : BaseFragmentStateAdapter(fa) {
    private val NUM_PAGES = 3

    /**
     * Fixed at three, so only positions 0 to 2 are requested.
     */
    override fun getItemCount(): Int = NUM_PAGES

    /**
     * Position 0 shows the preview; 1 and every other position use the detail Material.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ContentFragment(preview)
        1 -> CommentsFragment(detail)
        else -> InformationFragment(detail)
    }
}
