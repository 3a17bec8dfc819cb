/*
 * Declares the asynchronous operations for tag filters and user preferences; each reports its
 * outcome through the given listener rather than a return value.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.UserPreference

interface TagFilterRepository {
    fun getTagFilter(responseListener: DataResponseListener<List<TagCategory>>)
    fun saveTagsSelected(selectedTagIds: List<Int?>, responseListener: DataResponseListener<Void>)
    fun getUserPreferences(responseListener: DataResponseListener<UserPreference>)
    fun setFacingPreference(customerFacing: Boolean, responseListener: DataResponseListener<Void>)
}
