/*
 * Maps every referral fragment base to InjectableFragment, and every referral dialog base, the
 * preference one included, to InjectableDialogFragment. All of them therefore share the same
 * injection setup.
 */
package co.lanvevio.lanvevio.ui.referrals

import co.lanvevio.lanvevio.ui.membership.InjectableDialogFragment
import co.lanvevio.lanvevio.ui.membership.InjectableFragment

/** The Hilt bases of the referral fragments and dialogs. */
typealias ReferralsFragmentBase = InjectableFragment
typealias ReferralsDetailFragmentBase = InjectableFragment
typealias ReferralsDialogFragmentBase = InjectableDialogFragment
typealias ReferralsPayoutDialogFragmentBase = InjectableDialogFragment
typealias ReferralsPreferenceFragmentBase = InjectableDialogFragment
