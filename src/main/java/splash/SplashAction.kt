/*
 * Passed to the flow's handleEvent; a signed-in splash sends APP without any tap.
 */
package splash

/** What the splash screen asks the initial flow to do next. */
enum class SplashAction {
    SIGN_IN,
    SIGN_UP,
    APP
}
