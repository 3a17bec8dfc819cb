/*
 * Keeps the company logo from SettingManager available as a local photo through SHDownloadManager.
 * The constructor registers with EventBus, so each instance starts receiving events as soon as it
 * is built. Each event that reaches onEvent, on a background thread, starts a download only when
 * the logo is an http value that has no cached path yet.
 */
package com.ralrovex.saleshoodlib.managers

import android.content.Context
import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrandingManager (val context: Context){

    init {
        EventBus.getDefault().register(this)
    }

    fun getCachedCompanyLogo(): String? {
        val companyLogo = SettingManager.getInstance().companyLogo

        // Only values starting with http are looked up in the download cache; any other value, or
        // an empty one, yields null.
        if (!TextUtils.isEmpty(companyLogo) && (companyLogo!!.startsWith("http"))) {
            return SHDownloadManager.shared(context).getPhotoPath(companyLogo)
        }

        return null
    }

    private fun downloadCompanyLogo(url: String) {
        SHDownloadManager.shared(context).downloadPhoto(url)
    }

    // Event
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onEvent(unusedObject: Any) {
        val companyLogo = SettingManager.getInstance().companyLogo

        if (getCachedCompanyLogo() == null && !TextUtils.isEmpty(companyLogo)) {
            if (companyLogo!!.startsWith("http")) {
                downloadCompanyLogo(companyLogo)
            }
        }
    }
}
