/*
 * A plain enum with no data, for the host to switch on.
 */
package signup

/** Where the sign-up hub goes next. */
enum class SignInEvent {
    GO_TO_LOGIN,
    GO_TO_SIGN_UP_EMAIL_PASS,
    ON_BACK_CLICKED
}
