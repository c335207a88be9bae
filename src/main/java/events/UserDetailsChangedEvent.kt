package events

/** Posted on the EventBus when the user's membership details changed. */
class UserDetailsChangedEvent
