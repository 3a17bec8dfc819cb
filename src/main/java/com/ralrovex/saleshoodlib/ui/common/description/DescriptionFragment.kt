/*
 * Renders a list of HTML descriptions as stacked, titled WebViews with dividers between them, all
 * inside one container. The list travels in the arguments Bundle, so the no-arg constructor can
 * rebuild the fragment from saved arguments while the list constructor fills them in. After the
 * view is created, the list is read back and one item is inflated per description that has
 * content. Every WebView created is recorded, and onDestroyView destroys all of them before the
 * view goes away. Link taps are passed to Utils instead of loading inside the WebView.
 */
package com.ralrovex.saleshoodlib.ui.common.description

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.FragmentDescriptionBinding
import com.ralrovex.saleshoodlib.databinding.ItemWebviewWithTitleBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.databinding.ItemDividerBinding

internal class DescriptionFragment : BaseFragment {

    private lateinit var binding: FragmentDescriptionBinding
    /**
     * Holds only the most recently inflated WebView; set to null in onDestroyView.
     */
    private var webView: WebView? = null
    /**
     * Every WebView inflated for the current view, kept so onDestroyView can destroy each one.
     */
    private val webViews = mutableListOf<WebView>()

    constructor()

    constructor(htmlDescriptions: ArrayList<Description>) : this() {
        arguments = Bundle()
            .apply {
                putParcelableArrayList(
                    DescriptionActivity.EXTRA_HTML_DESCRIPTIONS_CONTENT,
                    htmlDescriptions
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment was created without the list in its arguments, for example
        // through the bare constructor with no arguments set afterwards.
        val descriptions = requireArguments().getParcelableArrayList<Description>(
            DescriptionActivity.EXTRA_HTML_DESCRIPTIONS_CONTENT
        )!!
        handleHTMLDescriptionContent(descriptions)
    }

    /**
     * Adds a titled WebView followed by a divider for each description with content,
     * then removes the trailing divider.
     */
    private fun handleHTMLDescriptionContent(htmlDescriptions: ArrayList<Description>) {
        // Descriptions with empty content are skipped entirely, so they get neither a WebView nor
        // a divider.
        htmlDescriptions.forEach { htmlDescription ->
            if (htmlDescription.content.isNotEmpty()) {
                val bindingWebView = initWebViewLayout()
                bindingWebView.tvTitle.text = htmlDescription.headingTitle
                // An empty heading hides the title view, so it leaves no blank gap above the
                // content.
                bindingWebView.tvTitle.visibility = if (htmlDescription.headingTitle.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                val htmlContent = Utils.wrapDiv(htmlDescription.content)
                // The inline style makes images scale down to the container width and lets
                // wrapContent elements break long words. The null base URL loads the markup with
                // no page origin.
                bindingWebView.webViewContent.loadDataWithBaseURL(
                    null,
                    "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>$htmlContent",
                    "text/html; charset=utf-8",
                    "utf-8",
                    null
                )

                // Full width with wrap_content height makes each WebView grow to fit its content
                // instead of scrolling inside itself.
                bindingWebView.webViewContent.layoutParams =
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ItemDividerBinding.inflate(layoutInflater, binding.descriptionContent, true)
            }

        }
        // A divider follows every item, so the last one is dropped. Example: two items leave
        // children [web, divider, web, divider], and removing index 3 leaves three. The guard
        // covers the case where no description had content.
        if (binding.descriptionContent.childCount > 0) {
            binding.descriptionContent.removeViewAt(binding.descriptionContent.childCount - 1)
        }
    }

    /**
     * Inflates a titled WebView item into the description container; links tapped
     * in it are handled by the app instead of the WebView.
     */
    private fun initWebViewLayout(): ItemWebviewWithTitleBinding {
        // Passing true attaches the inflated item to descriptionContent right away, so callers
        // only fill it in.
        return ItemWebviewWithTitleBinding.inflate(layoutInflater, binding.descriptionContent, true).apply {
            webViewContent.setBackgroundColor(Color.WHITE)

            with(webViewContent) {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        // Requires the host activity to be a BaseActivity, otherwise the cast
                        // throws. Returning true stops the WebView from loading the URL itself.
                        Utils.handleTappingOnAnUrlInWebView(
                            requireActivity() as BaseActivity,
                            url
                        )
                        return true
                    }
                }
            }

            webView = webViewContent
            webViews.add(webViewContent)
        }
    }

    override fun onDestroyView() {
        // The WebViews are destroyed before super.onDestroyView, and the list is cleared so a
        // recreated view starts from empty.
        webViews.forEach { it.destroy() }
        webViews.clear()
        webView = null
        super.onDestroyView()
    }

    override fun screenName(): String = "DescriptionFragment"

}
