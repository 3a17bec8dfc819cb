package com.ralrovex.shcomponents.views.description

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialDescriptionViewBinding

/**
 * A titled description block: the HTML content is shown in a web view, cut at a maximum height
 * with a fade when it is longer, in which case the header's details button is shown (always when
 * setAlwaysShowDetailButton(true)). Without content the empty text is shown instead. Taps on the
 * details button or on the faded end ask the OnViewDetailsListener to show the whole
 * description; links tapped in the content go to the OnOpenUrlListener.
 */
class DescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnViewDetailsListener {
        fun onViewDetails()
    }

    interface OnOpenUrlListener {
        fun onOpenUrl(url: String)
    }

    companion object {
        private const val COLLAPSED_MAX_HEIGHT_DP = 160
        private const val HTML_STYLE =
            "<style>img{display: inline;height: auto;max-width: 100%;} body{margin: 0;font-size: medium;word-wrap: break-word;}</style>"
    }

    private val binding: PartialDescriptionViewBinding =
        PartialDescriptionViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val collapsedMaxHeight = (COLLAPSED_MAX_HEIGHT_DP * resources.displayMetrics.density).toInt()
    private var viewDetailsListener: OnViewDetailsListener? = null
    private var openUrlListener: OnOpenUrlListener? = null
    private var alwaysShowDetailButton = false
    private var hasContent = false
    private var isCut = false

    init {
        with(binding.content) {
            ivStartICon.visibility = View.GONE
            tvNumberCompletedCount.visibility = View.GONE
            tvNoDataMessage.visibility = View.GONE
            tvButtonText.setText(R.string.general_see_more)
            rightButtonContainer.setOnClickListener { viewDetailsListener?.onViewDetails() }
        }
        binding.viewFadeEffect.setOnClickListener { viewDetailsListener?.onViewDetails() }

        with(binding.webViewContent) {
            setBackgroundColor(Color.TRANSPARENT)
            isVerticalScrollBarEnabled = false
            webViewClient = object : WebViewClient() {
                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    openUrlListener?.onOpenUrl(url)
                    return true
                }

                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    openUrlListener?.onOpenUrl(request.url.toString())
                    return true
                }
            }
            onContentHeightChanged = { height -> updateCut(height) }
        }
        updateViews()
    }

    fun setHeaderTitle(title: String) {
        binding.content.tvTitle.text = title
    }

    /**
     * Shown in place of the content when there is none.
     */
    fun setEmptyText(text: String) {
        binding.content.tvNoDataMessage.text = text
    }

    fun setAlwaysShowDetailButton(alwaysShow: Boolean) {
        alwaysShowDetailButton = alwaysShow
        updateViews()
    }

    fun setOnViewDetailsListener(listener: OnViewDetailsListener?) {
        viewDetailsListener = listener
    }

    fun setOnOpenUrlListener(listener: OnOpenUrlListener?) {
        openUrlListener = listener
    }

    fun displayContent(html: String) {
        hasContent = html.isNotBlank()
        isCut = false
        if (hasContent) {
            binding.webViewContent.loadDataWithBaseURL(
                null,
                HTML_STYLE + html,
                "text/html; charset=utf-8",
                "utf-8",
                null
            )
        }
        updateViews()
    }

    /**
     * Content taller than the collapsed height is cut there and faded out.
     */
    private fun updateCut(contentHeight: Int) {
        isCut = contentHeight > collapsedMaxHeight
        updateViews()
    }

    private fun updateViews() {
        val isCutShown = hasContent && isCut
        binding.content.tvNoDataMessage.visibility = if (hasContent) View.GONE else View.VISIBLE
        binding.layoutDescriptionContent.visibility = if (hasContent) View.VISIBLE else View.GONE
        binding.webViewContent.visibility = if (hasContent) View.VISIBLE else View.GONE

        // The web view itself is capped: its content height is measured all the same.
        val params = binding.webViewContent.layoutParams
        val height = if (isCutShown) collapsedMaxHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        if (params != null && params.height != height) {
            params.height = height
            binding.webViewContent.layoutParams = params
        }
        binding.viewFadeEffect.visibility = if (isCutShown) View.VISIBLE else View.GONE
        binding.content.rightButtonContainer.visibility =
            if (alwaysShowDetailButton || isCutShown) View.VISIBLE else View.GONE
    }
}
