/*
 * Navigation callbacks that the account screens call on their host; the interface only names the
 * destinations, and each implementation decides how a screen is opened or closed.
 */
package app.userflow

/** The profile screen's host: where the account screens inside it send the user next. */
interface LoginFragmentListener {
    fun openEditProfile()

    /** The change-password screen. */
    fun openLogin()

    /** The screen that sends a password reset email. */
    fun openResetPassword()

    fun openContactSupport()

    fun openMembershipPlans()

    /** The first step of deleting the account: signing in again. */
    fun openConfirmDialog()

    /** The last step of deleting the account: the reason, then the deletion. */
    fun openDeleteAccountConfirmation()

    /** Back to the profile itself, leaving the screens opened over it. */
    fun onBackToRootRequested()

    fun closeScreen()
}
