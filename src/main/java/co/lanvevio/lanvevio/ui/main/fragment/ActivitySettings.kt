/*
 * A single-method contract the home screen calls; the map's keys are highlight keys, each paired
 * with its clip data.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.activity.HighlightsItem

/** The home screen's host, which shows the highlights of a flow over the captured views (by highlight key). */
interface ActivitySettings {
    fun showHighlights(clips: Map<String, HighlightsItem.WTClipData>, flow: HighlightsItem.HighlightFlow, scrollToTop: Boolean)
}
