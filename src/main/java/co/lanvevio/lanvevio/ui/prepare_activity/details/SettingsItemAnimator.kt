/*
 * A DefaultItemAnimator with supportsChangeAnimations off, so a changed item keeps its view holder
 * and is not animated between two views.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.recyclerview.widget.DefaultItemAnimator

/** The settings list's animator: rows that change are redrawn in place, without a cross-fade. */
class SettingsItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
