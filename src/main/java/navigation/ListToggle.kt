/*
 * Flips one item's membership in the list; when the list holds duplicates, only the first equal
 * occurrence is removed.
 */
package navigation

/** Removes [item] when the list holds it, else adds it. */
fun <T> MutableList<T>.toggle(item: T) {
    if (contains(item)) remove(item) else add(item)
}
