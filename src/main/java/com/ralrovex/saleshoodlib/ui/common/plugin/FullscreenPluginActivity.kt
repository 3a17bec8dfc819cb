/*
 * Shows a web page full screen in a WebView, using an address and an optional cookie list from
 * intent extras. onCreate closes the activity when the address is missing or empty. Otherwise
 * loadPlugin configures the WebView, replaces session cookies with the supplied ones, installs the
 * inner client and starts loading behind a dimmed, non-scrollable view with a progress indicator.
 * The inner client restores that view once the page reports full progress, stops URLs with the
 * app's scheme from loading in the page, and logs load errors.
 */
package com.ralrovex.saleshoodlib.ui.common.plugin

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ActivityFullscreenPluginBinding
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.ui.base.BaseWebViewActivity
import com.ralrovex.saleshoodlib.utils.Log

internal class FullscreenPluginActivity : BaseWebViewActivity() {

    private lateinit var binding: ActivityFullscreenPluginBinding

    /**
     * Read lazily, so the intent is only touched once onCreate uses these values.
     */
    private val url by lazy { intent.getStringExtra("KEY_URI") }
    private val cookies by lazy { intent.getParcelableArrayListExtra<Cookie>("KEY_COOKIES") }

    private val webViewClient by lazy { WebViewClientImpl() }

    private val webViewPlugin by lazy { binding.webViewPlugin }

    override fun screenName() = "FullscreenPluginActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullscreenPluginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.btnClose.setOnClickListener {
            finish()
        }

        // Both checks must pass: the extra exists and its value is non-empty. That is what keeps
        // url!! in loadPlugin from throwing.
        val isInitialparamsCorrect = intent.hasExtra("KEY_URI") && !url.isNullOrEmpty()

        if (isInitialparamsCorrect) {
            loadPlugin()
        } else {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPlugin() {
        webViewPlugin.settings.apply {
            javaScriptEnabled = true
            saveFormData = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            allowFileAccess = true
            userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36"
        }

        // This is null when no cookie extra was sent; in that case existing cookies are left
        // untouched.
        cookies?.let {
            setCookies(it)
        }

        webViewPlugin.apply {
            webViewClient = this@FullscreenPluginActivity.webViewClient
        }

        startLoadingPlugin()
        webViewPlugin.loadUrl(url!!)
    }

    private fun setCookies(cookies: List<Cookie>) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // removeSessionCookies with a null callback runs asynchronously. The one-second sleep on
        // the calling thread falls between it and the cookie writes below.
        cookieManager.removeSessionCookies(null)

        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        for (cookie in cookies) {
            // The Domain attribute widens the cookie to subdomains. For example, domain "example.com"
            // with name "a" and value "1" sets "a=1" for "example.com" and its subdomains.
            cookieManager.setCookie("https://" + cookie.domain, cookie.name + "=" + cookie.value + "; Domain=" + cookie.domain)
        }

        // flush writes the cookies set above to persistent storage.
        cookieManager.flush()
    }

    /**
     * Undoes startLoadingPlugin: scrolling is re-enabled, full opacity restored and the progress
     * hidden.
     */
    private fun finishLoadingPlugin() {
        binding.nestedScrollView.isScrollEnabled = true
        binding.nestedScrollView.alpha = 1f
        binding.progress.progress.hide()
    }

    private fun startLoadingPlugin() {
        binding.nestedScrollView.isScrollEnabled = false
        binding.nestedScrollView.alpha = 0.7F
        binding.progress.progress.show()
    }

    /**
     * Hands this screen's WebView to BaseWebViewActivity.
     */
    override val webView: WebView?
        get() = webViewPlugin

    private inner class WebViewClientImpl : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true cancels the load, so URLs starting with the app scheme never open in
            // the page. Nothing else is done with them here.
            return url.startsWith(getString(R.string.app_scheme))
        }

        /**
         * This runs for each resource, so the loading state is cleared on the first resource
         * reported once progress hits 100. Later calls repeat the same harmless reset.
         */
        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            if (view.progress == 100) {
                finishLoadingPlugin()
            }
        }

        /**
         * The error is only logged; the loading state is left as it is.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            Log.f(this@FullscreenPluginActivity.javaClass.name, error.toString())
        }

    }

}
