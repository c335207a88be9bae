package highlights

/** Posted by the highlights tour when it moves to a highlight, so the screen brings [key]'s view into sight. */
class HighlightScrollEvent(val key: String)
