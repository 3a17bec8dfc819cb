/*
 * A button that opens a date picker and keeps the chosen day in selectedDate. Clicks are routed by
 * dateTimeMode, which is read at click time, and only Date opens a dialog; Time and DateTime do
 * nothing. The dialog starts from selectedDate or the current moment. It writes year, month and
 * day back into that calendar, so the time of day carries over, stores the result and then calls
 * onDateChanged. updateColorState swaps the calendar icon by enabled state.
 */
package com.ralrovex.shcomponents.widgets

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.controls.SHButton
import java.util.Calendar
import java.util.Date

class DateTimePickerButton : SHButton {

    var selectedDate: Date? = null
    var dateTimeMode: DateTimeMode = DateTimeMode.Date
    var onDateChanged: ((Date) -> Unit)? = null

    enum class DateTimeMode {
        Date,
        Time,
        DateTime
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setCommonAttrs() {
        super.setCommonAttrs()
        setBackgroundResource(R.drawable.stroked_rounded_border)
        setOnClickListener {
            when(dateTimeMode) {
                DateTimeMode.Date -> showDatePicker()
                DateTimeMode.Time -> Unit
                DateTimeMode.DateTime -> Unit
            }
        }
    }

    override fun updateColorState() {
        super.updateColorState()
        var rightIcon = 0

        if (isEnabled) {
            // Only the enabled branch sets the text color, so a disabled button keeps whatever
            // text color it already had.
            setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor))
            rightIcon = R.drawable.ic_calendar
        } else {
            rightIcon = R.drawable.ic_calendar_disabled
        }

        // The icon goes in the right-hand slot, and the zeros leave the other three slots empty.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0)
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()

        // With no selection the calendar keeps the current instant, so the dialog opens on today.
        selectedDate?.let {
            calendar.time = it
        }

        // The listener's month is zero-based like Calendar.MONTH, so it is stored unchanged.
        val datePickerDialog: DatePickerDialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            selectedDate = calendar.time
            // selectedDate was assigned on the line above, so the callback receives the date just
            // picked.
            onDateChanged?.invoke(selectedDate!!)

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        datePickerDialog.show()
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignOnDateChanged") fun setOnDateChanged(value: ((Date) -> Unit)?) { onDateChanged = value }
}
