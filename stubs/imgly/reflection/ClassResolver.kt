/* Stands in for the img.ly editor SDK's class lookup. */
package reflection

import keys.StateKey

object ClassResolver {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ly.img.android.pesdk.backend.model.state.manager.StateObservable> resolve(key: StateKey): Class<T> =
        Class.forName(key.className) as Class<T>
}
