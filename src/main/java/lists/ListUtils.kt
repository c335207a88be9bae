/*
 * Reverses any mutable list in place, whatever its element type.
 */
package lists

import java.util.Collections

fun reverseList(list: MutableList<*>) {
    Collections.reverse(list)
}
