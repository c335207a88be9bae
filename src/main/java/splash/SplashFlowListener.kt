package splash

/** The initial flow's host, under the name the flow's fragments use. */
typealias SplashFlowListener = listeners.SplashFlowListener
