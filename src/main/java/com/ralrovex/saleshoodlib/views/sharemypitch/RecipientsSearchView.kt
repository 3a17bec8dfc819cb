package com.ralrovex.saleshoodlib.views.sharemypitch

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.LayoutSearchRecipientsBinding
import com.ralrovex.saleshoodlib.utils.Utils

class RecipientsSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = LayoutSearchRecipientsBinding.inflate(LayoutInflater.from(context), this, true)

    var onSearchTextChangedListener: OnSearchTextChangedListener? = null

    // delay before the listener is notified of a changed search text
    internal val SEARCH_DELAY_MS: Long = 300
    /**
     * Posts run on the main thread, so the listener may touch views. This handler belongs to the
     * view alone, so clearing all its messages drops only pending searches.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Clearing the text fires onTextChanged, so the listener receives "" after the usual
        // delay.
        binding.btnClear.setOnClickListener { reset() }
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // remove pending notifications for the previous text
                mainHandler.removeCallbacksAndMessages(null)
                // delay the notification so that the listener is not called
                // while the user is still typing.
                mainHandler.postDelayed({
                    // A null text is reported as an empty string.
                    onSearchTextChangedListener?.onSearchTextChanged(s?.toString() ?: "")
                }, SEARCH_DELAY_MS)
            }
        })
        binding.searchView.requestFocus()
        Utils.showSoftKeyboard(context, binding.searchView)
    }

    fun reset() {
        // Skipping an already empty field avoids posting a redundant empty search.
        if (binding.searchView.text.toString().isNotEmpty()) {
            binding.searchView.setText("")
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignOnSearchTextChangedListener") fun setOnSearchTextChangedListener(value: OnSearchTextChangedListener?) { onSearchTextChangedListener = value }

    interface OnSearchTextChangedListener {
        fun onSearchTextChanged(text: String)
    }
}
