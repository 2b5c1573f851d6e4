/*
 * Collects the picker's options in internal fields through chained setters, each of which returns
 * this builder, and build() hands the builder itself to TimePickerView. The view reads most of
 * these fields when it opens and lays out its content, not when it is built, so an option changed
 * after build() still reaches a later show(). Only the opening date is read at construction, and
 * the view keeps a clone of it. Several setters are second names that forward to another setter
 * and share its field.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import java.util.Date

/**
 * Builds a [TimePickerView]: a wheel picker for the date parts switched on by [setType] (year,
 * month, day, hours, minutes, seconds), limited to [setRangDate], that hands the picked date to
 * [listener] when the submit button is pressed.
 */
class TimePickerBuilder(
    internal val context: Context?,
    internal val listener: (Date, View?) -> Unit
) {
    internal var submitText = "OK"
    internal var cancelText = "Cancel"
    /**
     * Used in sp as the size of the labels beside the wheels.
     */
    internal var textSize = 18
    internal var submitColor = Color.BLACK
    internal var cancelColor = Color.GRAY
    /**
     * Six flags, one per wheel in year-to-seconds order; the view treats an index that a shorter
     * array lacks as switched off.
     */
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    /**
     * An empty label adds no text view beside its wheel.
     */
    internal var labels = arrayOf("", "", "", "", "", "")
    internal var centerLabel = true
    internal var textColorOut = Color.GRAY
    internal var textColorCenter = Color.BLACK
    internal var bgColor = Color.WHITE
    /**
     * Null opens the picker on the current time. The view clones this Calendar when it is built,
     * so changes made to the passed object after build() do not move the selection.
     */
    internal var date: Calendar? = null
    /**
     * Either bound may be null, which leaves that side open; the year wheel then reaches 100 years
     * from the selected year on that side.
     */
    internal var startDate: Calendar? = null
    internal var endDate: Calendar? = null
    /**
     * Each wheel and its label are shifted by translationX, in pixels. The view indexes this array
     * 0 to 5, so it must hold six entries.
     */
    internal var xOffsets = IntArray(6)
    internal var lineSpacingMultiplier = 1.6f
    internal var decorView: ViewGroup? = null

    fun setSubmitText(text: String) = apply { submitText = text }

    fun setCancelText(text: String) = apply { cancelText = text }

    fun setTextSize(size: Int) = apply { textSize = size }

    fun setContentTextSize(size: Int) = setTextSize(size)

    fun setSubmitColor(color: Int) = apply { submitColor = color }

    fun setCancelColor(color: Int) = apply { cancelColor = color }

    /** Which parts are shown, in the order year, month, day, hours, minutes, seconds. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    /** The text shown after each part, in the order of [setType]. */
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        apply { labels = arrayOf(year, month, day, hours, mins, seconds) }

    /** When true the labels are shown only beside the selected row; the wheels here show them always. */
    fun isCenterLabel(center: Boolean) = apply { centerLabel = center }

    fun setTextColorOut(color: Int) = apply { textColorOut = color }

    fun setDividerColor(color: Int) = setTextColorOut(color)

    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }

    fun setBgColor(color: Int) = apply { bgColor = color }

    /** The date selected when the picker opens. */
    fun setDate(date: Calendar?) = apply { this.date = date }

    /**
     * Both bounds are kept by reference, and the view reads them on every wheel update, so a
     * Calendar changed later also moves the range.
     */
    fun setRangDate(start: Calendar?, end: Calendar?) = apply {
        startDate = start
        endDate = end
    }

    fun setRangeDate(start: Calendar?, end: Calendar?) = setRangDate(start, end)

    /** Horizontal offsets of the wheels, in the order of [setType]. */
    fun setLayoutMargin(year: Int, month: Int, day: Int, hours: Int, mins: Int, seconds: Int) =
        apply { xOffsets = intArrayOf(year, month, day, hours, mins, seconds) }

    fun setTextXOffset(year: Int, month: Int, day: Int, hours: Int, mins: Int, seconds: Int) =
        setLayoutMargin(year, month, day, hours, mins, seconds)

    fun setLineSpacingMultiplier(multiplier: Float) = apply { lineSpacingMultiplier = multiplier }

    /** A parent to show the picker in; null shows it as a dialog at the bottom of the screen. */
    fun setDecorView(parent: ViewGroup?) = apply { decorView = parent }

    /**
     * Each call makes a new view with its own selection, and every such view reads this same
     * builder.
     */
    fun build(): TimePickerView = TimePickerView(this)
}
