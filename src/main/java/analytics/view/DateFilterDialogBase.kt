package analytics.view

import base.BaseDialogFragment

/** Base of the date filter: a dialog whose @Inject fields the fragment component fills when attached. */
abstract class DateFilterDialogBase : BaseDialogFragment()
