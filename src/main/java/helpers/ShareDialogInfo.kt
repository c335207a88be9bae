package helpers

import java.io.Serializable

/** What the share dialog tells before sharing, and the event name its analytics carry. */
class ShareDialogInfo(
    val title: String?,
    val message: String?,
    val eventType: String
) : Serializable
