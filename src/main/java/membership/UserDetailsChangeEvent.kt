package membership

/** Posted on the event bus when the user's membership details change, so screens reload what it unlocks. */
class UserDetailsChangeEvent
