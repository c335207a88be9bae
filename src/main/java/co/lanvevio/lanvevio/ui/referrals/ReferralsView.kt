/*
 * Lists what the referral fragments ask of their activity: loading, navigation, dialogs, notices,
 * copying a code and requesting a payout.
 */
package co.lanvevio.lanvevio.ui.referrals

import android.view.View
import androidx.fragment.app.DialogFragment
import app.dialog.SnackBarData
import com.lanvevio.blazepodnetwork.model.BPReferralPayout

/** The host of the referral screens. */
interface ReferralsView {
    fun showLoading()
    fun hideLoading()
    fun showMainFragment()
    fun showDialog(dialog: DialogFragment, tag: String)
    fun openTermsOfUse(termsOfUseLink: String)
    fun navigateBack()
    fun showHowItWorks(data: HowItWorksData)
    fun showError(dataModel: SnackBarData)

    /** Copies [code] and tells the user with [model], placed from [view]. */
    fun onActionClicked(code: String, model: SnackBarData?, view: View? = null)
    fun requestPayout(referralPayout: BPReferralPayout)
}
