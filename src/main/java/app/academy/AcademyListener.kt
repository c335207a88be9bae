/*
 * Both interfaces share one item-click signature, with view and item allowed to be null; only the
 * host's interface adds onFinished.
 */
package app.academy

import android.view.View

/** The academy screen's host: told when the academy is closed and when an item is chosen. */
interface AcademyListener {
    fun onFinished()
    fun onItemClick(view: View?, item: AcademyItem?)
}

/** Told when an academy item (a video card) is clicked. */
interface AcademyItemListener {
    fun onItemClick(view: View?, item: AcademyItem?)
}
