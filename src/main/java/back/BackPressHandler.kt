/*
 * One Boolean method, so a caller can stop at the first handler answering true.
 */
package back

/** A fragment that may consume a back press; true means it did. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
