package events

/** The user's membership details changed; screens that show them refresh. Posted on the event bus. */
class MembershipUserDetailsEvent
