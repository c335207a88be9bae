/*
 * Success carries nothing, and failure carries an AuthErrorCode saying why.
 */
package co.lanvevio.lanvevio.repositories

/**
 * Outcome of sending a password-reset email.
 */
interface PasswordResetListener {
    fun onSuccess()
    fun onFailure(result: AuthErrorCode)
}
