/*
 * A separate contract from back.BackPressHandler, using handleBackPress instead of onBackPressed.
 */
package backpress

/** A screen part that handles the back press itself; false lets its host handle it. */
interface BackPressHandler {
    fun handleBackPress(): Boolean
}
