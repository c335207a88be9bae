/*
 * HomePageClicked carries no data, while a strip item passes its key and a value that may be null.
 */
package co.lanvevio.lanvevio.ui.main

/** A way into the training hub tab: from the home page, or from an item of a strip (its key and value). */
sealed interface TrainingHubNavigationEvent {
    data object HomePageClicked : TrainingHubNavigationEvent

    data class StripItemClicked(val key: String, val value: String?) : TrainingHubNavigationEvent
}
