/*
 * Returns h_2.j of c(input), and false if either call throws anything.
 */
package app.navigation

import dd.h_2
import dd.r_2

fun r_2.parsesValid(input: Any?): Boolean {
    return try {
        h_2.j(c(input))
    } catch (e: Throwable) {
        false
    }
}
