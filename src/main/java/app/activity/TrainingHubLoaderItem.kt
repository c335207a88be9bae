/*
 * Loading-placeholder row in the training hub list, tagged LOADER.
 */
package app.activity

data class TrainingHubLoaderItem(
    override val type: TrainingHubItemType = TrainingHubItemType.LOADER,
) : TrainingHubItem(type)
