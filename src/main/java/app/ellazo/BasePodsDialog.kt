package app.ellazo

import base.BaseDialogFragment

/** Base of the firmware update dialogs; their view models come from the host's component. */
abstract class BasePodsDialog : BaseDialogFragment()
