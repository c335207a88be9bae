package events

/** Posted when the media item under [key] moved from [oldPath] to [newPath]. */
class MediaPathChangedEvent(val key: String, val oldPath: String, val newPath: String)
