/*
 * A runnable that asks the activity's scrollHelper to scroll to the top.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

class DispatchRunnable(private val activity: ActivityDetailsActivity) : Runnable {
    override fun run() {
        activity.scrollHelper.scrollToTop()
    }
}
