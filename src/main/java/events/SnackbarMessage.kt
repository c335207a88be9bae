package events

import androidx.annotation.StringRes

/** Asks the screen on top to show a message in a snack bar, posted on the event bus. */
class SnackbarMessage(@StringRes val messageRes: Int)
