package co.lanvevio.lanvevio.ui.main.fragment

import android.view.View
import app.activity.HighlightsItem

/** The home screen's host, which shows the highlights of a flow over the views they point at. */
interface ActivitySettings {
    fun showHighlights(views: Map<String, View>, flow: HighlightsItem.HighlightFlow, scrollToTop: Boolean)
}
