package app.reauth

import app.auth.HiltFragment

/** Base of ReauthFragment. */
abstract class BaseAuthFragment : HiltFragment()
