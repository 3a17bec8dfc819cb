/*
 * Keeps one shared copy of the library's tag filter list and the tags the user has selected in it,
 * loaded and saved through TagFilterRepositoryImplement. A load first refreshes the user
 * preference, then fetches the tag categories, puts three fixed leading entries in front of them,
 * rebuilds the selection from each item's isSelected flag and syncs the external-facing item with
 * the stored preference. The save methods store the choice remotely first and change the local
 * list only after success. After each successful load or save, sticky TagFilterChangeEvent and
 * LibraryTagFilterChangeEvent events tell subscribers that the filters were initialized or
 * updated.
 */
package com.ralrovex.saleshoodlib.managers

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.TagItem
import com.ralrovex.saleshoodlib.models.eventBus.LibraryTagFilterChangeEvent
import com.ralrovex.saleshoodlib.models.eventBus.TagFilterChangeEvent
import com.ralrovex.saleshoodlib.repo.TagFilterRepositoryImplement
import com.ralrovex.saleshoodlib.utils.Constant

import org.greenrobot.eventbus.EventBus

class TagFilterService private constructor() {
    companion object {
        private var instance: TagFilterService? = null

        /**
         * Creates the single instance on first call and returns the same one afterwards.
         */
        fun shared(): TagFilterService {
            if (null == instance) {
                instance = TagFilterService()
            }
            return instance!!
        }
    }

    /**
     * Null until the first successful load and again after resetFilters; a null value here makes
     * the next load report Initialized instead of Updated.
     */
    var tagFilters: List<TagCategory>? = null

    /**
     * Holds the same TagItem objects that sit inside tagFilters, so selection flags and this list
     * change together; it is cleared and rebuilt instead of being replaced.
     */
    var selectedTagItems = ArrayList<TagItem>()

    private val tagRepository = TagFilterRepositoryImplement()

    /**
     * Reset filter data
     */
    fun resetFilters() {
        tagFilters = null
        selectedTagItems.clear()
    }

    fun loadTagFilters(responseListener: DataResponseListener<List<TagCategory>>) {
        // The preference is fetched first so that externalFacing is current when prepareTags reads
        // it. Tags are loaded whether that call succeeds or fails, and on failure the preference
        // service has already stored false.
        userPreferenceService.getUserPreference(object : DataResponseListener<Any> {
            override fun onResponse(result: Any) {
                loadCustomerTags(responseListener)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                loadCustomerTags(responseListener)
            }
        })
    }

    private fun loadCustomerTags(responseListener: DataResponseListener<List<TagCategory>>) {
        tagRepository.getTagFilter(object : DataResponseListener<List<TagCategory>> {
            override fun onResponse(result: List<TagCategory>?) {
                // The event type is chosen before tagFilters is overwritten: a null list means a
                // first load, giving Initialized, and anything else gives Updated.
                val eventType = if (null == tagFilters) {
                    TagFilterChangeEvent.TagFilterChangeEventType.Initialized
                } else {
                    TagFilterChangeEvent.TagFilterChangeEventType.Updated
                }
                tagFilters = prepareTags(result)
                // Selection and the external-facing flag are recomputed before the event is
                // posted, so subscribers read a consistent state.
                updateTagsSelected()
                updateExternalFacingInList()
                postEvent(eventType)

                // The listener receives the repository's list as it came back, without the three
                // entries that prepareTags adds.
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError, isCancelled)
            }
        })
    }

    /**
     * Builds the displayed list in a fixed order: a file-type section header, a category holding
     * the single external-facing toggle item, a custom-tag section header, then the fetched
     * categories. With two fetched categories the result has five entries, and with null it has
     * three.
     */
    private fun prepareTags(tags: List<TagCategory>?): List<TagCategory> {
        val context = AppManager.getInstance().appContext
        val resources = context.resources
        val allTags = ArrayList<TagCategory>()

        // Huddle file type category
        allTags.add(TagCategory(Constant.FilterTagHolderType.section, context.resources.getString(R.string.huddle_file_type), ArrayList()))

        // Populate external partner
        val externalFacingItem = TagItem(Constant.FilterTagHolderType.itemExternalFacing, resources.getString(R.string.filter_external_tag))
        // The toggle starts from the stored external-facing preference, not from any server tag
        // data.
        externalFacingItem.isSelected = userPreferenceService.externalFacing
        allTags.add(TagCategory(Constant.FilterTagHolderType.itemExternalFacing, resources.getString(R.string.filter_external_tag), arrayListOf(externalFacingItem)))

        // Custom tag category
        allTags.add(TagCategory(Constant.FilterTagHolderType.section, context.resources.getString(R.string.library_custom_tag), ArrayList()))

        // A null fetch result still yields the three fixed entries.
        if (null != tags) {
            allTags.addAll(tags)
        }
        return allTags
    }

    /**
     * Only items with a positive id and isSelected set are collected, in category order.
     */
    private fun updateTagsSelected() {
        selectedTagItems.clear()
        tagFilters?.forEach { tagCat ->
            tagCat.tags.forEach { tagItem ->
                if (tagItem.id > 0 && tagItem.isSelected) {
                    selectedTagItems.add(tagItem)
                }
            }
        }
    }

    /**
     * Rewrites isSelected on every item to match the given ids. For ids [3, 7] and items 3, 5 and
     * 7, items 3 and 7 become selected and are added in that order, while item 5 is cleared. Ids
     * with no matching item are ignored, and an empty list clears every item with a positive id.
     */
    private fun updateSelectedTag(selectedTagIds: List<Int>) {
        selectedTagItems.clear()
        tagFilters?.forEach { tagCat ->
            tagCat.tags.forEach { tagItem ->
                if (tagItem.id > 0 && selectedTagIds.contains(tagItem.id)) {
                    tagItem.isSelected = true
                    selectedTagItems.add(tagItem)
                } else {
                    tagItem.isSelected = false
                }
            }
        }
    }

    /**
     * Only the category whose id equals the external-facing type is examined; return@forEach skips
     * the other categories and does not leave the method.
     */
    private fun updateExternalFacingInList() {
        tagFilters?.forEach { tagCat ->
            if (tagCat.id != Constant.FilterTagHolderType.itemExternalFacing) {
                return@forEach
            }

            tagCat.tags.forEach { tagItem ->
                if (tagItem.id == Constant.FilterTagHolderType.itemExternalFacing) {
                    // The flag is read back from the preference store on every call, so the toggle
                    // follows the last saved value.
                    tagItem.isSelected = userPreferenceService.externalFacing
                }
            }
        }
    }

    /**
     * Sticky posts keep the last event on the bus, so subscribers that register later still
     * receive it.
     */
    private fun postEvent(eventType: TagFilterChangeEvent.TagFilterChangeEventType) {
        EventBus.getDefault().postSticky(TagFilterChangeEvent(eventType))
        EventBus.getDefault().postSticky(LibraryTagFilterChangeEvent(eventType))
    }

    fun saveAllTagFilterSelected(isCustomerFacing: Boolean, selectedTags: List<Int>,
                                 responseListener: DataResponseListener<Void>) {
        // The facing preference is saved before the tags. If that first call fails, the tags are
        // not saved and nothing local changes.
        tagRepository.setFacingPreference(isCustomerFacing, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                tagRepository.saveTagsSelected(selectedTags, object : DataResponseListener<Void> {
                    override fun onResponse(result: Void?) {
                        // Local state is changed only after both remote calls succeed.
                        updateSelectedTag(selectedTags)
                        updateExternalFacingInList()
                        postEvent(TagFilterChangeEvent.TagFilterChangeEventType.Updated)

                        responseListener.onResponse(result)
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        responseListener.onError(networkError, isCancelled)
                    }
                })
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError, isCancelled)
            }
        })
    }

    fun setCustomerFacing(isCustomerFacing: Boolean, responseListener: DataResponseListener<Void>) {
        tagRepository.setFacingPreference(isCustomerFacing, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                // The selected tags stay as they are; only the external-facing toggle is refreshed
                // and an Updated event is sent.
                updateExternalFacingInList()
                postEvent(TagFilterChangeEvent.TagFilterChangeEventType.Updated)
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError, isCancelled)
            }
        })
    }

    fun saveTagFilterSelected(selectedTags: List<Int>, responseListener: DataResponseListener<Void>) {
        tagRepository.saveTagsSelected(selectedTags, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                updateSelectedTag(selectedTags)
                updateExternalFacingInList()
                postEvent(TagFilterChangeEvent.TagFilterChangeEventType.Updated)
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError, isCancelled)
            }
        })
    }

    /**
     * A getter instead of a stored field, so the shared preference service is looked up on every
     * access.
     */
    private val userPreferenceService: UserPreferenceService
        get() = UserPreferenceService.instance
}
