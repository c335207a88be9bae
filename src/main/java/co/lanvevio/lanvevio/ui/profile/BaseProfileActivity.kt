package co.lanvevio.lanvevio.ui.profile

import app.auth.HiltActivity

/** Base of ProfileActivity. */
abstract class BaseProfileActivity : HiltActivity()
