package app.events

/** A firmware update screen opened. */
class DfuStartedEvent

/** The firmware update screen closed. */
class DfuFinishedEvent
