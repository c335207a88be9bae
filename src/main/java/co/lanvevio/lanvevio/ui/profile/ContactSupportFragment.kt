/*
 * Opens the feedback e-mail on the first resume and asks the host to go back to the root on the
 * next resume, which comes when the user returns from the e-mail app.
 */
package co.lanvevio.lanvevio.ui.profile

import androidx.fragment.app.activityViewModels
import app.auth.HiltFragment
import app.navigation.sendFeedbackEmail
import app.userflow.AccountViewModel
import app.userflow.LoginFragmentListener

/**
 * Contacting support from the profile: opens the e-mail app with a message to support that
 * carries the user's e-mail and the device details, then, once the user is back, returns to the
 * profile.
 */
class ContactSupportFragment : HiltFragment() {

    private val viewModel: AccountViewModel by activityViewModels()
    /**
     * Set before the e-mail is sent, so the next resume takes the back branch instead of opening a
     * second e-mail. It is a plain field and is not kept if the fragment is recreated.
     */
    private var emailOpened = false

    override fun onResume() {
        super.onResume()
        if (!emailOpened) {
            emailOpened = true
            // A missing account or e-mail is sent as an empty address rather than null.
            requireContext().sendFeedbackEmail(viewModel.userAccountState.value?.email.orEmpty())
        } else {
            (activity as? LoginFragmentListener)?.onBackToRootRequested()
        }
    }

    companion object {
        fun newInstance() = ContactSupportFragment()
    }
}
