package app.membership.redeem

import co.lanvevio.lanvevio.ui.membership.InjectableFragment

/** Hilt base of RedeemCodeFragment. */
abstract class BaseMembershipFragment : InjectableFragment()
