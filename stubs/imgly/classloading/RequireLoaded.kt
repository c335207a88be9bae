/* Stands in for the img.ly editor SDK's class check. */
package classloading

import kotlin.reflect.KClass

/** Loads the class, so a class missing from the build throws NoClassDefFoundError here. */
fun KClass<*>.requireLoaded() {
    java.name
}
