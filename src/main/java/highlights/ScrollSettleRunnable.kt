package highlights

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Repeatedly checks the position of the first provided view and only calls [onSettled]
 * once the view's Y position stops changing (i.e. scroll has finished/settled).
 *
 * It polls every 50 ms until the y position of the first view is the same
 * between two consecutive ticks, then calls [onSettled].
 */
class ScrollSettleRunnable(private val recyclerView: RecyclerView?, private val viewsProvider: () -> List<View>, private val onSettled: (List<View>) -> Unit) : Runnable {
    /**
     * The first measured tick only records Y; [hasReading] marks that a reading exists.
     */
    private var lastY = 0
    private var hasReading = false

    override fun run() {
        val views = viewsProvider.invoke()
        val view = views.firstOrNull()

        // A detached or unmeasured view keeps the polling going without touching lastY.
        if (view == null || !view.isAttachedToWindow || view.height == 0) {
            // With a null recyclerView nothing is reposted, so polling stops and onSettled never
            // runs.
            recyclerView?.postDelayed(this, 50L)
            return
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val currentY = location[1]

        if (hasReading && currentY == lastY) {
            // Y hasn't changed, so the scroll has settled
            onSettled.invoke(views)
            return
        }

        lastY = currentY
        hasReading = true
        recyclerView?.postDelayed(this, 50L)
    }
}
