/*
 * Turns an EditText into a date field: a tap opens a DatePickerDialog seeded from the field's
 * current text, and the picked date is formatted back into the field.
 */
package unnamed

import android.app.DatePickerDialog
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date picker bound to a text field: a tap on the field opens the platform date dialog and the
 * chosen date is written into the field as [pattern] (no date after today).
 */
class OKashDatePicker(private val pattern: String = "dd/MM/yyyy") {

    fun bind(editText: EditText) {
        // Made non-focusable so a tap opens the dialog instead of the keyboard.
        editText.isFocusable = false
        editText.setOnClickListener { show(editText) }
    }

    private fun show(editText: EditText) {
        // Locale.US keeps the written text the same whatever the device locale, so it parses back
        // on the next tap.
        val format = SimpleDateFormat(pattern, Locale.US)
        val calendar = Calendar.getInstance()
        try {
            format.parse(editText.text.toString())?.let { calendar.time = it }
        } catch (e: Exception) {
            // An empty or foreign text starts the dialog at today.
        }
        val dialog = DatePickerDialog(editText.context, { _, year, month, day ->
            val picked = Calendar.getInstance()
            // The dialog's month is zero-based, as Calendar.set expects, so it passes through
            // unchanged; 15 March arrives as month 2.
            picked.set(year, month, day)
            editText.setText(format.format(picked.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }
}
