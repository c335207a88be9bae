/*
 * Builds an alert dialog from plain strings and optional click lambdas, then shows it on the
 * calling fragment's child FragmentManager with no tag. The settings are gathered into a
 * DialogConfig first, and an anonymous listener forwards each button press to the matching caller
 * lambda.
 */
package app.navigation

import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.R
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig

/**
 * Shows an alert on the child fragment manager. With [showMembershipCTA] the dialog carries the
 * membership icon, as the first choice needs a membership.
 */
fun Fragment.showAlertDialog(
    title: String?,
    body: String?,
    firstBtn: String?,
    secondBtn: String? = null,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
    cancelable: Boolean = false,
    showMembershipCTA: Boolean = false,
) {
    val config = DialogConfig(title, body, firstBtn, secondBtn,
        icon = if (showMembershipCTA) R.drawable.blaze_icon else null)
    // Set before the config is handed to newInstance below, so the default of false is what the
    // dialog is built with.
    config.isCancelable = cancelable
    AlertDialogFragment.newInstance(config).apply {
        setListener(object : ConfirmDialogListener {
            override fun onPositiveClick() {
                // A null lambda means the button runs no extra action.
                onFirstClick?.invoke()
            }

            override fun onNegativeClick() {
                onSecondClick?.invoke()
            }
        })
    }.show(childFragmentManager, null)
}
