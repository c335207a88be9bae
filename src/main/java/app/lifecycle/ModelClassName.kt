/*
 * Gives a Kotlin class's qualified name, which is null for local or anonymous classes.
 */
package app.lifecycle

import kotlin.reflect.KClass

internal fun KClass<*>.getQualifiedName(): String? = this.qualifiedName
