/*
 * Gives the referral screens two helpers. showToast gives error haptic feedback when a manager is
 * passed and shows a snack bar anchored to a view. performAction copies a code to the clipboard as
 * plain text, then reports it through showToast without haptics.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import app.dialog.SnackBar
import app.dialog.SnackBarData
import app.ui.HapticFeedbackType
import co.lanvevio.lanvevio.ui.membership.InjectableComponentActivity
import membership.HapticManager

/** Hilt base of the referrals activity: shows notices and copies codes for its screens. */
abstract class ReferralsBaseActivity : InjectableComponentActivity() {

    /** Shows [model] in a snack bar placed from [view] (this screen's content without one). */
    fun showToast(model: SnackBarData, view: View?, inDialog: Boolean, hapticManager: HapticManager?) {
        hapticManager?.perform(HapticFeedbackType.Error)
        // Falls back to the activity's content view, and shows nothing if that is not found
        // either.
        val anchor = view ?: findViewById(android.R.id.content) ?: return
        SnackBar.make(anchor, model).show()
    }

    /** Copies [code] to the clipboard and tells the user with [model] when given. */
    fun performAction(code: String, model: SnackBarData?, view: View?, inDialog: Boolean) {
        getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("code", code))
        model?.let { showToast(it, view, inDialog, null) }
    }
}
