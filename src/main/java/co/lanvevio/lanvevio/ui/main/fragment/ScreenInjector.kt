/*
 * Takes Any, so one method serves every screen type that needs it.
 */
package co.lanvevio.lanvevio.ui.main.fragment

/** The component's injector for the screens whose bases fill their @Inject fields themselves. */
interface ScreenInjector {
    fun inject(screen: Any)
}
