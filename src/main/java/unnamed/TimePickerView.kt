/*
 * Shows wheels for the enabled date parts under a cancel and submit bar, either added to a given
 * parent or in a dialog at the bottom of the screen. One Calendar, selected, holds the picked
 * date. A wheel change writes its part into it, clampToRange pulls it back between the start and
 * end, and updateWheels resets every wheel's bounds and value from it. Submit passes the selection
 * to the listener and then dismisses; cancel only dismisses. show() does nothing while the picker
 * is already showing or when there is no context.
 */
package unnamed

import android.app.Dialog
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar

/**
 * The wheel date picker built by [TimePickerBuilder]. Each part switched on gets a wheel; the
 * month and day wheels follow the range and the chosen year and month.
 */
class TimePickerView internal constructor(private val builder: TimePickerBuilder) {

    /**
     * Index i of this array, of builder.type, labels and xOffsets, and of wheels all refer to the
     * same date part.
     */
    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )
    /**
     * Cloned, so wheel changes never write into the Calendar given to setDate.
     */
    private val selected: Calendar = (builder.date?.clone() as? Calendar) ?: Calendar.getInstance()
    /**
     * A null slot is a part that is switched off; updateWheels skips it.
     */
    private val wheels = arrayOfNulls<NumberPicker>(6)
    private var dialog: Dialog? = null
    private var contentView: View? = null

    /**
     * True in either mode: the dialog is up, or the content view is still attached to a parent.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true || contentView?.parent != null

    fun show() {
        val context = builder.context ?: return
        // Stops a second copy of the content, which would replace contentView and leave the first
        // copy attached where dismiss() cannot reach it.
        if (isShowing) return
        // Clamps before the wheels are built, so their first values already lie inside the range.
        clampToRange()
        val root = createContent()
        val parent = builder.decorView
        if (parent != null) {
            parent.addView(root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        } else {
            dialog = Dialog(context).apply {
                setContentView(root)
                window?.setGravity(Gravity.BOTTOM)
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Covers the dialog closing on its own, such as by a back press, by running
                // dismiss() so that contentView is cleared and isShowing turns false. Once
                // dismiss() has set dialog to null the identity check fails, so the cleanup does
                // not run again.
                setOnDismissListener { if (dialog === it) this@TimePickerView.dismiss() }
                show()
            }
        }
        // Set in both modes; isShowing and dismiss() use it to find the content view and detach
        // it.
        contentView = root
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
        contentView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        contentView = null
    }

    private fun createContent(): View {
        // show() has already returned on a null context, so the context is present whenever this
        // is reached from there.
        val context = builder.context!!
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(builder.bgColor)
        }
        val bar = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val padding = dp(16)
        val cancel = TextView(context).apply {
            text = builder.cancelText
            setTextColor(builder.cancelColor)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        }
        val submit = TextView(context).apply {
            text = builder.submitText
            setTextColor(builder.submitColor)
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // selected.time builds a new Date, so the listener's value does not change if the
                // wheels move later.
                builder.listener(selected.time, it)
                dismiss()
            }
        }
        bar.addView(cancel)
        // A zero-width spacer with weight 1 pushes the submit button to the right edge.
        bar.addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
        bar.addView(submit)
        root.addView(bar)

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        for (i in fields.indices) {
            // A part that is switched off gets neither a wheel nor a label.
            if (builder.type.getOrElse(i) { false }.not()) continue
            val wheel = NumberPicker(context).apply {
                // Stops the picker's text field from taking focus, so the wheel can only be
                // scrolled, not typed into.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                translationX = builder.xOffsets[i].toFloat()
                // The listener receives the wheel's raw value. The month wheel shows 1 to 12, and
                // onWheelChanged converts that back.
                setOnValueChangedListener { _, _, value -> onWheelChanged(i, value) }
            }
            wheels[i] = wheel
            row.addView(wheel)
            val label = builder.labels.getOrElse(i) { "" }
            if (label.isNotEmpty()) {
                row.addView(TextView(context).apply {
                    text = label
                    setTextColor(builder.textColorCenter)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize.toFloat())
                    translationX = builder.xOffsets[i].toFloat()
                })
            }
        }
        root.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Fills bounds and values only after every wheel exists, because each wheel's bounds
        // depend on the parts above it.
        updateWheels()
        return root
    }

    private fun onWheelChanged(index: Int, value: Int) {
        val field = fields[index]
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // The day is kept within the new month, so 31 March to February gives the 28th or 29th.
            val day = selected.get(Calendar.DAY_OF_MONTH)
            // Moving to day 1 first keeps the month from rolling over: 31 January set to February
            // would otherwise become 3 March.
            selected.set(Calendar.DAY_OF_MONTH, 1)
            // The month wheel shows 1 to 12 while Calendar.MONTH runs from 0 to 11, so a wheel
            // value of 3 is stored as 2.
            selected.set(field, if (field == Calendar.MONTH) value - 1 else value)
            selected.set(Calendar.DAY_OF_MONTH, minOf(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)))
        } else {
            selected.set(field, value)
        }
        // A shorter month lowers the day, and the range keeps the date inside it.
        clampToRange()
        // Every wheel is refreshed, not only the one that moved, because the bounds of the lower
        // wheels depend on the new value.
        updateWheels()
    }

    /** Sets each wheel's bounds from the range and the parts above it, then its value. */
    private fun updateWheels() {
        for (i in fields.indices) {
            val wheel = wheels[i] ?: continue
            val field = fields[i]
            var min = selected.getActualMinimum(field)
            var max = selected.getActualMaximum(field)
            if (field == Calendar.YEAR) {
                // Without a bound, the year wheel spans 100 years either side of the selected
                // year: a year Y gives Y-100 to Y+100.
                min = builder.startDate?.get(Calendar.YEAR) ?: (selected.get(Calendar.YEAR) - 100)
                max = builder.endDate?.get(Calendar.YEAR) ?: (selected.get(Calendar.YEAR) + 100)
            } else {
                // A bound limits a part only while every part above it equals the bound's. With a
                // start in March of the selected year, the month floor is March; in any later year
                // all months are open.
                if (sameUpTo(builder.startDate, i)) min = maxOf(min, builder.startDate!!.get(field))
                if (sameUpTo(builder.endDate, i)) max = minOf(max, builder.endDate!!.get(field))
            }
            val shift = if (field == Calendar.MONTH) 1 else 0
            // Bounds are set as 0..max first and then min..max, so min and max never cross while
            // they change; max is set again after min.
            wheel.minValue = 0
            wheel.maxValue = max + shift
            wheel.minValue = min + shift
            wheel.maxValue = max + shift
            // Set after the bounds, so the value falls inside them; the month shift turns Calendar
            // value 0 into wheel value 1.
            wheel.value = selected.get(field) + shift
            // Years are shown as they are and other parts with two digits, so 5 shows as 05.
            wheel.setFormatter { v -> if (field == Calendar.YEAR) v.toString() else String.format("%02d", v) }
        }
    }

    /** True when [bound] shares every part above index [index] with the selected date. */
    private fun sameUpTo(bound: Calendar?, index: Int): Boolean {
        // With no bound on this side, the part keeps its calendar limits.
        bound ?: return false
        // For the year (index 0) the loop is empty and the result is true, but updateWheels
        // handles the year separately.
        for (j in 0 until index) {
            if (bound.get(fields[j]) != selected.get(fields[j])) return false
        }
        return true
    }

    private fun clampToRange() {
        // Copies the bound's whole instant, so a date before the start moves to the start with its
        // time parts included.
        builder.startDate?.let { if (selected.before(it)) selected.timeInMillis = it.timeInMillis }
        builder.endDate?.let { if (selected.after(it)) selected.timeInMillis = it.timeInMillis }
    }

    /**
     * A density of 2.0 turns 16 into 32 pixels; without a context the value is used unchanged.
     */
    private fun dp(value: Int): Int =
        (value * (builder.context?.resources?.displayMetrics?.density ?: 1f)).toInt()
}
