package events

import androidx.annotation.StringRes

/** A message for the user, posted on the EventBus for the screen in front to show. */
data class MessageEvent(@StringRes val messageRes: Int)
