package unnamed

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Checks never throw: once CrashShieldHandler marks this object as crashing they return false, and any
 * throwable is passed to CrashShieldHandler.
 */
internal object SensitiveViewChecker {
    /**
     * Check if the provided view is sensitive.
     *
     * @param view The view to check.
     * @return True if the provided view is considered as sensitive
     */
    @JvmStatic
    fun isSensitive(view: View): Boolean {
        if (CrashShieldHandler.isObjectCrashing(SensitiveViewChecker::class.java)) return false
        try {
            // Only a TextView can be sensitive; any other view returns false.
            val textView = view as? TextView ?: return false
            if (isPassword(textView)
                || isBankCard(textView)
                || isPersonName(textView)
                || isPostalAddress(textView)
                || isPhone(textView)
                || isEmail(textView)
            ) {
                return true
            }
            return false
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, SensitiveViewChecker::class.java)
        }
        return false
    }

    /**
     * Check if the input type is person name
     */
    fun isPersonName(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            return (view.inputType and InputType.TYPE_MASK_VARIATION) ==
                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    /**
     * Check if the input type is password
     */
    fun isPassword(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            return if (view.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                true
            } else {
                // A view without the password input type still counts when its text is shown
                // through PasswordTransformationMethod.
                view.transformationMethod is PasswordTransformationMethod
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    /**
     * Check if the input type is postal address
     */
    fun isPostalAddress(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            return (view.inputType and InputType.TYPE_MASK_VARIATION) ==
                    InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    /**
     * Check if the view is in phone type
     */
    fun isPhone(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            return view.inputType == InputType.TYPE_CLASS_PHONE
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            return false
        }
    }

    /**
     * Check if the view is in email form
     */
    fun isEmail(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            if ((view.inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                return true
            }
            // Falls back to matching the view's text against Android's email pattern; null or
            // empty text is not an email.
            val text: CharSequence? = ViewHierarchy.getTextOfView(view)
            return text != null && text.isNotEmpty()
                    && Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    /**
     * Check if the text of the view is in bank card number form (Luhn check)
     */
    fun isBankCard(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            // Whitespace is removed first, so digits grouped by spaces are checked as one number;
            // lengths outside 12..19 are rejected before the loop.
            val str = ViewHierarchy.getTextOfView(view).replace(Regex("\\s"), "")
            val length = str.length
            if (length !in 12..19) return false
            var sum = 0
            // Luhn check: from the rightmost digit, every second digit is doubled, and the total
            // must be a multiple of 10.
            var toBeDoubled = false
            /*
             * Loop through values starting at the rightmost digit and works left
             */
            var i = length - 1
            while (i >= 0) {
                val c = str[i]
                // Any non-digit, such as a dash, rejects the text.
                if (!Character.isDigit(c)) {
                    return false
                }
                var digit = c.digitToInt()
                if (toBeDoubled) {
                    digit *= 2
                    if (digit > 9) {
                        // For a doubled value of 10..18 this equals the sum of its two digits,
                        // e.g. 14 -> 4 + 1 = 5.
                        digit = digit % 10 + 1
                    }
                }
                sum += digit
                toBeDoubled = !toBeDoubled
                --i
            }
            return sum % 10 == 0
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }
}
