package listeners

import splash.SplashAction

/** The host of the initial flow's fragments: they report their actions and back presses to it. */
interface SplashFlowListener {
    fun handleEvent(event: Any?)

    fun onFlowBack()

    fun onAction(action: SplashAction) = handleEvent(action)
}
