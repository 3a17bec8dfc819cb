/*
 * Callbacks the tag filter bar fires for filter taps, tag removal, bookmark taps and
 * external-facing toggles.
 */
package com.ralrovex.saleshoodlib.views.tagfilter

import com.ralrovex.saleshoodlib.models.TagItem

interface TagFilterListener {
    fun onTappingOnFilterButton()
    fun onSelectedTagItemsChanged(selectedTagItems: List<TagItem>?)
    fun onTappingOnBookmarkButton()
    fun onExternalFacingChanged(enableFacing: Boolean)
}
