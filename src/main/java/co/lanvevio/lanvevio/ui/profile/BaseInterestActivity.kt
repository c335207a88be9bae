package co.lanvevio.lanvevio.ui.profile

import app.auth.HiltActivity

/** Base of SelectMainInterestActivity. */
abstract class BaseInterestActivity : HiltActivity()
