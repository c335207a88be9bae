package events

/** A deep link was stored for the main screen to open; posted on the event bus. */
class DeepLinkEvent
