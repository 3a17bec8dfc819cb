package com.ralrovex.saleshoodlib.ui.base

import android.webkit.WebView

import com.ralrovex.saleshoodlib.activities.BaseActivity

/**
 * Destroys the [WebView] provided by [webView] in [onDestroy],
 * before the Activity itself is destroyed.
 */
internal abstract class BaseWebViewActivity : BaseActivity() {

    /**
     * Null means there is no WebView to release, so the destroy call is skipped.
     */
    abstract val webView: WebView?

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy(), while the Activity is still alive.
        webView?.destroy()
        super.onDestroy()
    }
}
