/*
 * Implements the tag filter repository by forwarding each call to a shared service and passing
 * results and errors on to the caller's listener. Every request carries the same event tag. Only
 * two methods do more than pass results along. The tag list replaces a null result with an empty
 * list. The facing preference is written to the server as JSON before the local flag is updated.
 */
package com.ralrovex.saleshoodlib.repo

import android.util.Log
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.TagsFilterResponse
import com.ralrovex.saleshoodlib.models.UserPreference
import org.json.JSONException
import org.json.JSONObject

class TagFilterRepositoryImplement : TagFilterRepository {

    /**
     * Passed as the tag argument on every request this class makes.
     */
    private val TAG_EVENT_FILTER : String = "TAG_EVENT_FILTER"
    override fun getTagFilter(responseListener: DataResponseListener<List<TagCategory>>) {
        val appManager = AppManager.getInstance()
        appManager.commService.getTagFilter("TagFilter", "Get",TAG_EVENT_FILTER, object:DataResponseListener<TagsFilterResponse>{
            override fun onResponse(result: TagsFilterResponse?) {
                // A null response or null categories gives an empty list, so the listener never
                // receives null from this call.
                responseListener.onResponse(result?.tagCategories ?: ArrayList())
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError,isCancelled)
            }

        })
    }

    override fun saveTagsSelected(selectedTagIds: List<Int?>, responseListener: DataResponseListener<Void>) {
        val appManager = AppManager.getInstance()
        // The id list may contain nulls and is passed on unchanged.
        appManager.commService.saveTagFilterSelected("TagFilter", "Save", selectedTagIds,TAG_EVENT_FILTER ,object:DataResponseListener<Void>{
            override fun onResponse(result: Void?) {
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError,isCancelled)
            }

        })
    }

    override fun getUserPreferences(responseListener: DataResponseListener<UserPreference>) {
        val appManager = AppManager.getInstance()
        // The result, including null, and any error reach the caller unchanged.
        appManager.commService.getUserPreference(TAG_EVENT_FILTER,object:DataResponseListener<UserPreference>{
            override fun onResponse(result: UserPreference?) {
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                responseListener.onError(networkError,isCancelled)
            }

        })
    }

    override fun setFacingPreference(customerFacing: Boolean, responseListener: DataResponseListener<Void>) {
        try{
            // For customerFacing = true the body sent is {"show_external_content": true}.
            val map = JSONObject()
            map.put("show_external_content", customerFacing)

            UserPreferenceService.getInstance().updateUserPreference(TAG_EVENT_FILTER,map,object:DataResponseListener<Void?>{
                override fun onResponse(result: Void?) {
                    // The cached flag changes only after the update succeeds, so an error leaves
                    // it at its previous value.
                    UserPreferenceService.getInstance().externalFacing = customerFacing
                    responseListener.onResponse(result)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    responseListener.onError(networkError,isCancelled)
                }

            })
        }catch(ex: JSONException){
            Log.e("",ex.message,ex)
        }
    }
}
