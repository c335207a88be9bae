/*
 * Base training hub row, carrying only its kind tag.
 */
package app.activity

open class TrainingHubItem(
    open val type : TrainingHubItemType
)
