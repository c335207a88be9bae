package events

/**
 * Posted on the EventBus when an activity's media file got its uploaded URL: [name] is the
 * pending (local) name the media had, [remotePath] the URL that replaced it.
 */
data class ActivityMediaUpdatedEvent(
    val activityId: String,
    val name: String?,
    val remotePath: String
)
