/*
 * Implemented by the tabs the main screen asks about emptiness and scroll reset.
 */
package tabs

/** A main tab that can say whether it shows nothing and can go back to its top. */
interface EmptyStateAware {
    fun isEmptyState(): Boolean

    fun resetScrollPosition()
}
