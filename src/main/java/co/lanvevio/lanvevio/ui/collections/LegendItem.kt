/*
 * A holder object whose only member is the ResultType enum of five cell sizes.
 */
package co.lanvevio.lanvevio.ui.collections

/** The collection cells' sizes; a layout picks one for CollectionImagesCustomView by its place in this order. */
object LegendItem {
    enum class ResultType { BOX, RECTANGLE, MEDIUM, SMALL, SMALLEST }
}
