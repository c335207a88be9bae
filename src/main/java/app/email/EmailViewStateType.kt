/*
 * Lists the stages and outcomes that an e-mail field's check reports.
 */
package app.email

/** What an e-mail field's check has come to. */
enum class EmailViewStateType {
    EMAIL_TEXT_CHANGED,
    START_CHECKING,
    STOP_CHECKING_FAILURE,
    STOP_CHECKING_EMAIL_TAKEN,
    EMAIL_VALID_STATUS,
    SHOW_WARNING_MESSAGE
}
