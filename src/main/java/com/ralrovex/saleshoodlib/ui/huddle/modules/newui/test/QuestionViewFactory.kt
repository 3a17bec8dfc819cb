/*
 * Builds answer-option containers for test questions: a RadioGroup of radio buttons for a single
 * choice, or a vertical LinearLayout of check boxes for several choices. Each option gets a fresh
 * view id, the Body text style and its own button drawable. No option text is set, so the caller
 * labels the options.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.widget.TextViewCompat

import com.ralrovex.saleshoodlib.R

object QuestionViewFactory {

    fun createMultipleChoiceView(
        context: Context,
        optionCount: Int,
    ): RadioGroup {
        return RadioGroup(context).apply {
            // An optionCount of zero or less adds nothing and returns an empty group.
            repeat(optionCount) {
                addView(
                    RadioButton(context).apply {
                        id = RadioButton.generateViewId()
                        TextViewCompat.setTextAppearance(this, R.style.Body)
                        setButtonDrawable(R.drawable.selector_radio_button_drawable)
                    }
                )
            }
        }
    }

    fun createCheckBoxesView(
        context: Context,
        optionCount: Int,
    ): ViewGroup {
        // Check boxes don't exclude each other, so a plain LinearLayout holds them instead of a
        // RadioGroup.
        val linearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

        repeat(optionCount) {
            linearLayout.addView(
                CheckBox(context).apply {
                    id = CheckBox.generateViewId()
                    TextViewCompat.setTextAppearance(this, R.style.Body)
                    setButtonDrawable(R.drawable.selector_check_box_drawable)
                }
            )
        }
        return linearLayout
    }

}
