/*
 * Carried inside SplashArgs; SplashFragment reads it to choose its path.
 */
package splash

/** Which splash to show: the signed-in one moves on to the app, the signed-out one offers sign-in and sign-up. */
enum class SplashDestination {
    SIGNED_IN,
    SIGNED_OUT
}
