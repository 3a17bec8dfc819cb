/*
 * Holds the URL, render guide and content id for WebViewContentActivity and fetches the cookies
 * its page needs. setParams fills the fields from the factory's list. loadCookies requests cookies
 * for the content id and posts them to cookieList, which the activity observes to start loading.
 * Progress and error text go through the inherited showProgress and showToastMessage.
 */
package com.ralrovex.saleshoodlib.ui.common.webview

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.ContentRenderGuide
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.net.URL

class WebViewContentViewModel : BaseParameterViewModel() {

    private val TAG_COOKIES = "TAG_COOKIES"
    var url = ""
    var contentId: Int = -1
    var contentRenderGuide: ContentRenderGuide? = null
    val cookieList: SingleLiveEvent<List<Cookie>> by lazy {
        SingleLiveEvent<List<Cookie>>()
    }

    /**
     * Shows progress during the call. Success posts the result, possibly null, to cookieList;
     * failure posts the error message as a toast and leaves cookieList unchanged.
     */
    fun loadCookies() {
        showProgress.value = true
        // The id is sent as a string, so an unset id goes out as "-1".
        AppManager.getInstance().commService.getCookie(TAG_COOKIES, contentId.toString(), object : DataResponseListener<List<Cookie>> {
            override fun onResponse(result: List<Cookie>?) {
                showProgress.value = false
                cookieList.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError.errorMessage
            }
        })
    }

    /**
     * Indices are fixed: 0 is the url, 1 the guide, 2 the content id. A wrong type at 0 or 2
     * throws ClassCastException, while a non-guide at 1 leaves the guide null.
     */
    override fun setParams(params: List<Any>) {
        url = params[0] as String
        contentRenderGuide = params[1] as? ContentRenderGuide
        contentId = params[2] as Int
    }

    fun isHttpsUrl(): Boolean {
        return URL(url).protocol == "https"
    }
}
