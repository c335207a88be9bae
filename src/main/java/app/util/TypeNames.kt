/*
 * Returns the runtime simple class name of any TypeNamed receiver, or null for anonymous classes.
 */
package app.util

fun TypeNamed.simpleNameOf(): String? {
    return this::class.simpleName
}
