/*
 * Implemented by the activity that hosts the collection and edit fragments. The collection
 * fragment finds it with a safe cast, so with any other host its calls are skipped.
 * closeEditCollection's result id defaults to null.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import app.dialog.SnackBarData
import com.lanvevio.blazepodnetwork.model.BPCollection

/** The collection screen's host, which its collection and edit fragments report to. */
interface CollectionScreenView {
    /** The edit screen could not save; the host shows the error. */
    fun onEditDismissed()

    /** Leaves the edit screen, with the result code for the caller; the snack tells of a saved collection. */
    fun closeEditCollection(saved: Boolean, displayName: String, resultId: Int? = null)

    fun showActivities(model: SnackBarData)

    /** Leaves the collection screen, with the result code for the caller. */
    fun collectionScreenOnBackPressed(integer: Int?)

    /** Opens the edit screen of the collection. */
    fun showCollection(bpCollection: BPCollection)
}
