/*
 * Limits contains and remove to Map.Entry arguments, returning false for any other element, and
 * passes entries to the subclass's matchesEntry and removeEntry; containsEntry just forwards to
 * matchesEntry.
 */
package app.collect

import kotlin.collections.AbstractMutableSet

abstract class EntrySetBase : AbstractMutableSet<Any?>() {
  fun containsEntry(element: Map.Entry<*, *>): Boolean {
    return matchesEntry(element)
  }

  abstract fun matchesEntry(entry: Map.Entry<*, *>): Boolean

  final override operator fun contains(element: Any?): Boolean {
    if (element !is Map.Entry<*, *>) return false
    return containsEntry(element)
  }

  abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

  final override fun remove(element: Any?): Boolean {
    if (element !is Map.Entry<*, *>) return false
    return removeEntry(element)
  }

}
