/*
 * Wraps a search text field and a cancel button, takes the hint and cancel label from XML
 * attributes, and passes text edits and cancel taps to Kotlin lambdas. The binding is inflated in
 * a property initializer, which runs before any constructor body, so initLayout can already write
 * to the views.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialSearchViewBinding

class SHSearchView : RelativeLayout {

    private val binding = PartialSearchViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var onTextChanged: ((String) -> Unit)? = null
        set(value) {
            field = value
            value?.let {
                // Each non-null assignment attaches another TextWatcher without removing earlier
                // ones, so assigning twice makes both lambdas fire, and assigning null detaches
                // nothing. If inputLayout holds no EditText, nothing is attached.
                binding.inputLayout.editText?.addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            value.invoke(s.toString())
                        }
                    }
                )
            }
        }

    var onCancelButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            value?.let {
                // A new lambda replaces the previous click listener, while null keeps whatever
                // listener was set before.
                binding.btnCancel.setOnClickListener {
                    value()
                }
            }
        }


    val editText: EditText
        get() = binding.etSearch

    /**
     * Without attributes, the hint and cancel label keep what the inflated layout defines.
     */
    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    fun reset() {
        // setText notifies any TextWatcher on etSearch, so a text-change lambda wired to it
        // receives an empty string.
        binding.etSearch.setText("")
    }

    private fun initLayout(attrs: AttributeSet? = null) {
        attrs?.let {
            val attributeArray =
                context?.obtainStyledAttributes(attrs, R.styleable.SHSearchView)

            // When an attribute is missing, the empty-string fallback replaces any text the layout
            // defined.
            binding.etSearch.hint = attributeArray?.getString(R.styleable.SHSearchView_searchHint) ?: ""
            binding.btnCancel.text = attributeArray?.getString(R.styleable.SHSearchView_cancelText) ?: ""

            attributeArray?.recycle()
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignOnTextChanged") fun setOnTextChanged(value: ((String) -> Unit)?) { onTextChanged = value }
    @JvmName("assignOnCancelButtonClicked") fun setOnCancelButtonClicked(value: (() -> Unit)?) { onCancelButtonClicked = value }
}
