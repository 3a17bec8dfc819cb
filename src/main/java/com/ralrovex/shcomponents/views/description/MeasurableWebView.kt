package com.ralrovex.shcomponents.views.description

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports the height of its loaded content, in pixels, whenever it changes (the
 * content grows while the page and its images load).
 */
class MeasurableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    var onContentHeightChanged: ((heightPx: Int) -> Unit)? = null

    private var reportedHeight = -1

    /**
     * The height of the content, converted from CSS pixels to pixels.
     */
    val contentHeightPx: Int
        get() = (contentHeight * resources.displayMetrics.density).toInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reportContentHeight()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        reportContentHeight()
    }

    private fun reportContentHeight() {
        val height = contentHeightPx
        if (height > 0 && height != reportedHeight) {
            reportedHeight = height
            onContentHeightChanged?.invoke(height)
        }
    }

    /**
     * Content loaded next is measured anew.
     */
    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        reportedHeight = -1
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }
}
