/*
 * There are only two entry points, so code that branches on this value covers both.
 */
package app.onboarding

/** Where an onboarding step is shown: in the get-to-know flow or while editing the profile. */
enum class FlowSource {
    FROM_GET_TO_KNOW,
    FROM_EDIT_PROFILE
}
