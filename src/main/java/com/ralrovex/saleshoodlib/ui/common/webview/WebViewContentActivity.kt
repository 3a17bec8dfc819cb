/*
 * Shows one web page inside a WebView, optionally after installing signed cookies fetched from the
 * server. onCreate reads the URL, render guide and content id from the intent and hands them to
 * WebViewContentViewModel through ParameterViewModelProviderFactory. It then inflates the WebView
 * layout and starts a load. loadUrlContentToWebView chooses the path: when the guide asks for
 * browser use with cookies, the view model fetches cookies, and the cookieList observer then loads
 * the page with them; otherwise the page loads at once. For link content the toolbar also gets a
 * menu to reload the page or copy its URL.
 */
package com.ralrovex.saleshoodlib.ui.common.webview

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ralrovex.core.kotlin.showPopUpWithIcons
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityWebViewContentBinding
import com.ralrovex.saleshoodlib.databinding.ItemWebviewWithTitleBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.ContentRenderGuide
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

class WebViewContentActivity : BaseActivity() {

    /**
     * Assigned in initWebViewLayout; reading it before onCreate has called that method throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    /**
     * Stays null when the intent lacks the required extras, so later reads use safe calls.
     */
    private var webViewModel: WebViewContentViewModel? = null
    private lateinit var bottomPreviewView: View

    private val binding by lazy {
        ActivityWebViewContentBinding.inflate(layoutInflater)
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * The key's string differs from the constant's name, so callers must use the constant
         * rather than a literal.
         */
        const val EXTRA_CONTENT_RENDER_GUIDE = "EXTRA_CONTENT_RENDER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Both extras are required; if either is missing, the activity finishes without building
        // the view model or the WebView.
        if (intent.hasExtra(EXTRA_URL) && intent.hasExtra(EXTRA_CONTENT_RENDER_GUIDE)) {
            val url = intent.getStringExtra(EXTRA_URL)!!
            // Read as a plain Parcelable and cast to ContentRenderGuide below; any other type
            // throws ClassCastException.
            val contentRenderGuide = intent.getParcelableExtra<Parcelable>(EXTRA_CONTENT_RENDER_GUIDE)!!
            // Uses the literal key "ContentId" rather than a companion constant; -1 comes back
            // when it is absent and is passed on unchanged.
            val contentId = intent.getIntExtra("ContentId", -1)
            // setParams reads url, guide and id as params 0, 1 and 2, so keep these arguments in
            // the same order.
            webViewModel =
                ViewModelProviders.of(this, ParameterViewModelProviderFactory(url, contentRenderGuide as ContentRenderGuide, contentId))
                    .get(WebViewContentViewModel::class.java)
            // The observer is registered before loadUrlContentToWebView can request cookies.
            observeViewModel(webViewModel!!)
            binding.rlWebContentContainer.visibility = View.VISIBLE
            // Inflating attaches the item layout to binding.webContent and sets webView; the
            // WebView is then stretched to fill its RelativeLayout parent.
            initWebViewLayout().webViewContent.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            loadUrlContentToWebView()
        } else {
            finish()
        }
    }

    /**
     * Registers the popup menu handler on the right nav action and returns the three-dots icon,
     * which setupMenuItems passes to setupNavRightActionBar.
     */
    private fun setupNavRightIcon(): Drawable? {
        val icThreeDots = ContextCompat.getDrawable(this, R.drawable.ic_3dots_horizontal)
        setNavRightActionListener(2, View.OnClickListener {
            val themePopup = ContextThemeWrapper(this@WebViewContentActivity, R.style.PopupLinkStyle)
            val maxSize = resources.getDimension(R.dimen.small_space).toInt()
            it.showPopUpWithIcons(themePopup, R.menu.menu_webview_detail, maxSize) { menuItem ->
                when (menuItem.itemId) {
                    // Refresh reruns the whole load decision, so cookie-backed content fetches its
                    // cookies again before reloading.
                    R.id.itemRefresh -> {
                        loadUrlContentToWebView()
                        // The spinner is hidden again by onLoadResource once progress reaches 100.
                        binding.webViewProgress.visibility = View.VISIBLE
                    }
                    R.id.itemCopy -> {
                        // Copies the view model's URL, or an empty string when the view model is
                        // null.
                        Utils.copyTextToClipboard(this@WebViewContentActivity, webViewModel?.url ?: "")
                        Utils.showShortToast(this@WebViewContentActivity, getString(R.string.huddle_link_copied))
                    }
                }
            }
        })
        return icThreeDots
    }

    /**
     * Adds a cookieList observer on top of the base observers; each cookie list that is posted
     * loads the page with cookies.
     */
    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        // Uses the webViewModel field rather than the parameter, so nothing is observed while the
        // field is null.
        webViewModel?.let { webViewModel ->
            webViewModel.cookieList.observe(this, Observer {
                // The emitted list is not used here; setCookieIntoWebView reads it back from
                // cookieList.value.
                loadContentToWebView(this@WebViewContentActivity.webViewModel?.url ?: "", true)
            })
        }
    }

    /**
     * Builds the toolbar: a back arrow that closes the screen and, only for link content, the URL
     * as title, the overflow menu and a lock icon for https URLs.
     */
    override fun setupMenuItems() {
        super.setupMenuItems()
        showActionButtons(false, true)
        val icArrowLeft = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left)
        setupNavLeftActionBar(null, icArrowLeft)
        setNavLeftActionListener(View.OnClickListener { finish() })
        // With a null view model or guide the comparison is false, and only the back arrow is
        // shown.
        if (webViewModel?.contentRenderGuide?.isLink() == true) {
            setupNavRightActionBar(null, null, setupNavRightIcon())
            setScreenTitleWithStyle(webViewModel?.url, R.style.WebViewScreenTitle)
            // isHttpsUrl parses with java.net.URL, which throws MalformedURLException for a string
            // it cannot parse, such as an empty URL.
            if (webViewModel!!.isHttpsUrl()) {
                setScreenTitleDrawable(R.drawable.ic_lock, 0)
            }
        }
    }

    /**
     * Also used as the log tag in onReceivedError.
     */
    override fun screenName(): String? = "Description Screen"

    /**
     * Inflates the WebView item into binding.webContent, keeps the WebView and preview bar in
     * fields, and returns the binding so onCreate can set layout params.
     */
    private fun initWebViewLayout(): ItemWebviewWithTitleBinding {
        val itemWebViewBinding = ItemWebviewWithTitleBinding.inflate(layoutInflater, binding.webContent, true)
        itemWebViewBinding.webViewContent.setBackgroundColor(Color.WHITE)
        // Every link tap is handed to Utils and the WebView itself never navigates;
        // initInlineWebView replaces this client when a load starts.
        itemWebViewBinding.webViewContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                Utils.handleTappingOnAnUrlInWebView(this@WebViewContentActivity, url)
                return true
            }
        }
        bottomPreviewView = itemWebViewBinding.vPreviewBottomBar
        webView = itemWebViewBinding.webViewContent
        return itemWebViewBinding
    }

    /**
     * Entry point for both the first load and the menu refresh; it does nothing when the view
     * model or its guide is null.
     */
    fun loadUrlContentToWebView() {
        webViewModel?.contentRenderGuide?.let {
            // Looks the bar up by id; it is shown when hidePreviewBottomBar is true and hidden for
            // false or null.
            findViewById<View>(R.id.vPreviewBottomBar).visibility = if (it.hidePreviewBottomBar == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Both flags must be exactly true, and null counts as false. For example,
            // useBrowser=true with requireCookies=null loads at once without cookies.
            if (it.useBrowser == true && it.requireCookies == true) {
                webViewModel?.loadCookies()
            } else {
                loadContentToWebView(webViewModel?.url ?: "", false)
            }
        }
    }

    /**
     * Reapplies settings and the client on every call, installs cookies when asked, then shows the
     * spinner and starts the load.
     */
    private fun loadContentToWebView(url: String, need2SetCookies: Boolean) {
        initInlineWebView()
        if (need2SetCookies) {
            setCookieIntoWebView()
        }
        binding.webViewProgress.visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    private fun initInlineWebView() {
        webView.settings.run {
            // JavaScript and DOM storage are on and form data is not saved; the page is laid out
            // to a wide viewport and zoomed out to fit the screen.
            webView.settings.javaScriptEnabled = true
            webView.settings.saveFormData = false
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            webView.settings.domStorageEnabled = true
            webView.settings.allowFileAccess = true
            // The platform's default user agent replaces any string set earlier on this view.
            webView.settings.userAgentString = WebSettings.getDefaultUserAgent(webView.context)
        }

        webView.webViewClient = object : WebViewClient() {
            // Returning true cancels the navigation, so while the setting is on, any navigation
            // the page starts is blocked; false lets the WebView follow it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                //not allow redirect external link
                return SettingManager.getInstance().isExternalLinkRedirectDisable
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                // onLoadResource fires once per resource, so every call seen at 100% progress
                // hides the spinner and scrolls back to the top.
                if (view?.progress == 100) {
                    binding.webViewProgress.visibility = View.GONE
                    view.scrollTo(0, 0)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // Errors are only logged under the screen name; the spinner's visibility is left
                // as it was.
                Log.f(screenName(), error.toString())
            }
        }
    }

    /**
     * Clears session cookies, blocks the calling thread for one second, then writes only the three
     * CloudFront entries from the fetched list and flushes them before loadUrl runs.
     */
    private fun setCookieIntoWebView() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The removal runs asynchronously, and no callback is passed here.
        cookieManager.removeSessionCookies(null)
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        val cookieList: List<Cookie>? = webViewModel?.cookieList?.value
        // A null or empty list skips the loop, so the page loads with session cookies cleared and
        // none added.
        if (!cookieList.isNullOrEmpty()) {
            for (cookie in cookieList) {
                // Every other cookie in the list is ignored.
                if (cookie.name == "CloudFront-Signature" || cookie.name == "CloudFront-Policy" || cookie.name == "CloudFront-Key-Pair-Id") {
                    cookieManager.apply {
                        // The Domain attribute widens the scope to subdomains. For example,
                        // domain "example.com" is stored for "example.com" and its subdomains.
                        setCookie("https://${cookie.domain}", "${cookie.name}=${cookie.value}; Domain=${cookie.domain}")
                    }
                }
            }
        }
        // Writes the cookie store to persistent storage before the caller goes on to loadUrl.
        cookieManager.flush()
    }
}
