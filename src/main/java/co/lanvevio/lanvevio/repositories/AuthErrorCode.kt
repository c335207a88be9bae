/*
 * Wraps an integer code that can be read once: consume returns it the first time, then null, and
 * isConsumed reports which.
 */
package co.lanvevio.lanvevio.repositories

class AuthErrorCode private constructor(private val value: Int) {
    private var consumed = false

    fun consume(): Int? {
        return if (!consumed) {
            consumed = true
            value
        } else {
            null
        }
    }

    fun isConsumed(): Boolean {
        return consumed
    }

    companion object Factory {
        /**
         * Sole way to build one; every new instance starts unconsumed.
         */
        fun create(value: Int): AuthErrorCode {
            return AuthErrorCode(value)
        }
    }
}
