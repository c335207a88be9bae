/*
 * Groups small Int helpers in a companion object for calls without an instance; the two value
 * getters read IntValues.
 */
package app.math

abstract class IntHelpers {
    companion object {
        fun areEqual(a: Int, b: Int): Boolean {
            return a == b
        }

        fun identity(identityValue: Int): Int {
            return identityValue
        }

        fun getFirstValue(): Int {
            return IntValues.firstValue()
        }

        fun getSecondValue(): Int {
            return IntValues.secondValue()
        }
    }
}
