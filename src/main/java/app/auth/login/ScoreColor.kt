package app.auth.login

import app.auth.HiltFragment

/** Base of ForgotPasswordFragment. */
abstract class ScoreColor : HiltFragment()
