/* Stands in for the img.ly editor SDK's item view types. */
package layouts

/** The view types of the editor's list items. */
object ViewTypes {
    const val spaceItem = 1
    const val imageItem = 2
}
