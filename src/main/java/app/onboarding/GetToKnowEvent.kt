/*
 * A plain enum with no fields, so each value carries only its identity and order, and handlers
 * branch on it.
 */
package app.onboarding

/** The steps of the get-to-know onboarding that its host fragment navigates to. */
enum class GetToKnowEvent {
    GO_TO_USER_BASIC_DETAILS,
    GO_TO_GET_TO_KNOW,
    GO_TO_SELECT_PICTURE,
    GO_TO_SELECT_MAIN_INTERESTS,
    GO_TO_SELECT_OTHER_INTERESTS,
    GO_TO_THANK_YOU,
    GO_TO_REDEEM_CODE,
    GO_TO_ADMIN_PIN,
    GO_TO_SELECT_MAIN_BUSINESS_PROFESSION,
    GO_TO_APP,
    ON_BACK_CLICKED
}
