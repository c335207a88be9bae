package ui.feedback

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

/**
 * The page index is ignored, so every page renders the same loading section.
 */
private object VerticalPagerComposables {
    /**
     * Page content for the vertical pager; every page shows the loading section.
     */
    val pagerContent: @Composable PagerScope.(Int) -> Unit = {
        loadingPlaceholder()
    }
}
