/*
 * Wraps an inflated search layout in a FrameLayout and forwards every text change to a listener.
 * It shows the count of matches, and both the clear button and reset() empty the text and the
 * count.
 */
package com.ralrovex.saleshoodlib.views.transcription

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.LayoutTranscriptionSearchBinding

class TranscriptionSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var binding: LayoutTranscriptionSearchBinding

    var onSearchTextChangedListener: OnSearchTextChangedListener? = null

    init {
        // Inflated without attaching, then added as the only child at the end of init.
        binding = LayoutTranscriptionSearchBinding.inflate(LayoutInflater.from(context), this, false)

        // search
        binding.clearSearchTextButton.setOnClickListener { reset() }
        binding.searchView.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit, including setText from reset(); null text becomes an empty
                // string.
                onSearchTextChangedListener?.onSearchTextChanged(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        this.addView(binding.root)
    }

    fun updateSearchResultCount(count: Int) {
        // A count of zero or less shows nothing instead of a number.
        binding.searchResultCount.text = if (count <= 0) "" else count.toString()
    }

    fun reset() {
        binding.searchView.setText("")
        binding.searchResultCount.text = ""
    }

    interface OnSearchTextChangedListener {
        fun onSearchTextChanged(text: String)
    }
}
