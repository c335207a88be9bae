package highlights

import android.view.View

/** The views of highlight [key] on the screen, for the highlights tour to point at. */
class HighlightPayload(val key: String, val views: List<View>, val scrolled: Boolean)

/** Posted by a screen once the views of a highlight are in sight. */
class HighlightPostEvent(val payload: HighlightPayload)
