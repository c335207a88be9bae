/*
 * Every member has a default, so a tab overrides only what it uses. canRefresh is true unless
 * overridden, and the others do nothing.
 */
package refresh

/**
 * A main tab's fragment. Each tab refreshes in its own way; the main screen asks the shown tab to
 * go back to its top when its tab is tapped again.
 */
interface RefreshableFragment {
    fun scrollToTop() {}

    fun canRefresh(): Boolean = true

    fun refresh() {}

    fun refreshContent() {}

    fun onTrainingHubRefresh() {}
}
