/*
 * Implemented by the collection fragment to receive row clicks; an activity click also carries its
 * list position and the clicked view.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.view.View
import com.lanvevio.blazepodnetwork.model.BPActivity

/** The collection list's clicks. */
interface CollectionScreenListener {
    /** The description was opened or closed; the state is the one before the click. */
    fun onDescriptionToggled(isOpen: Boolean)

    fun onActivityClicked(activity: BPActivity, position: Int, view: View)
}
