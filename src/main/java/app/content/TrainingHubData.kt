package app.content

import app.activity.TrainingHubItem

/**
 * Data class representing Training Hub feed data
 */
data class TrainingHubData(
    val activityItems: List<TrainingHubItem>,
    val nextCursor: String?
) {
    override fun toString(): String {
        // Prints the name as THData rather than the class name.
        return "THData(activityItems=$activityItems, nextCursor=$nextCursor)"
    }
}
