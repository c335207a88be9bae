/*
 * Pages call onBackRequested and leave the back navigation to the implementing host.
 */
package app.onboarding

/** The edit-profile host of the get-to-know pages: decides how to go back. */
interface EditProfileListener {
    fun onBackRequested()
}
