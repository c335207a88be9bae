/*
 * Checks typed input: an email test, and a filter refusing any edit that would leave a field's
 * text outside a decimal format.
 */
package utils

import android.text.InputFilter
import android.text.Spanned
import android.util.Patterns

/** Checks of what the user types. */
object InputValidator {

    fun isEmail(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /** Lets through a decimal number of at most [digitsBefore] digits before the point and [digitsAfter] after it. */
    class DecimalInputFilter(digitsBefore: Int, digitsAfter: Int) : InputFilter {
        // Each part is optional, so "" and "." both pass while a number is still being typed.
        private val pattern = Regex("\\d{0,$digitsBefore}(\\.\\d{0,$digitsAfter})?")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
            // Tests the whole text the edit would produce, not just the typed part; returning null
            // keeps the edit and "" drops it.
            return if (pattern.matches(result)) null else ""
        }
    }
}
