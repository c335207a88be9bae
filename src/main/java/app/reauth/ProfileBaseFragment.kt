package app.reauth

import app.auth.HiltFragment

/** Base of UserReasonFragment. */
abstract class ProfileBaseFragment : HiltFragment()
