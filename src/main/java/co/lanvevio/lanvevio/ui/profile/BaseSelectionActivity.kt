package co.lanvevio.lanvevio.ui.profile

import app.auth.HiltActivity

/** Base of SelectAdditionalInterestsActivity. */
abstract class BaseSelectionActivity : HiltActivity()
