/*
 * Lets the tag row adapter report the tag whose delete button was tapped.
 */
package com.ralrovex.saleshoodlib.views.tagfilter

import com.ralrovex.saleshoodlib.models.TagItem

interface TagItemListener {
    fun onDeleteTag(tagItem: TagItem)
}
