package app.login2

import app.auth.HiltDialogFragment

/** Base of EmailCheckDialogFragment. */
abstract class BaseDialogFragment : HiltDialogFragment()
