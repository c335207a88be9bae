package app.sound

/** A loaded sound: its length in milliseconds, its raw resource and its id in the sound pool. */
class SoundEntry(val duration: Long, val resId: Int, val soundId: Int)
