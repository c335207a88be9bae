/*
 * Marker row ending the training hub list, tagged END_OF_LIST.
 */
package app.activity

data class TrainingHubEndOfListItem(
    override val type: TrainingHubItemType = TrainingHubItemType.END_OF_LIST,
) : TrainingHubItem(type)
