/*
 * A fun interface, so a lambda fits, and operator invoke allows callback().
 */
package callbacks

/** An action a screen state offers the user, such as the retry of an error screen. */
fun interface UiCallback {
    operator fun invoke()
}
