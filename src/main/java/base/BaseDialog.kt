package base

import androidx.appcompat.app.AppCompatDialogFragment

/** Base of the app's dialog screens. */
abstract class BaseDialog : AppCompatDialogFragment()
