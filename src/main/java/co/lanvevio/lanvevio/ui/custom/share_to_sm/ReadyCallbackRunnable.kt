/*
 * Posted with a delay once models finish building; reports readiness through the controller's
 * optional callback.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

class ReadyCallbackRunnable(private val controller: ShareToSmController) : Runnable {
    override fun run() {
        controller.uiReadyCallback?.invoke(true) // after ui finished drawing
    }
}
