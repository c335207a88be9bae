/*
 * Waits for the first global layout in which the view has a positive width and height. It then
 * unregisters itself and posts a scroll-to-top with a delay of 600. Layouts that report a zero
 * size are ignored and leave the listener attached.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.gating.postDelayedOnMain

class LayoutReadyListener(private val view: View, private val activity: ActivityDetailsActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            return
        }
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The view must be a RecyclerView, or this cast throws.
        val recyclerView = view as RecyclerView
        DispatchRunnable(activity).postDelayedOnMain(600)
    }
}
