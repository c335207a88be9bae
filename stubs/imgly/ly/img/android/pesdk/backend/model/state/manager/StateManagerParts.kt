/* Stands in for parts of the img.ly editor's state manager (ly.img.android.pesdk.backend.model.state.manager). */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import license.sdk.EditorType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/** Holds the editor's states: a state handler or a settings list. */
interface SettingsHolder {
    fun getConfigType(): EditorType
    fun findSettings(clazz: Class<*>): Settings<*>
}

/** Marks a field of a Settings class whose value is kept for undo. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RevertibleField(
    val strategy: RevertStrategy = RevertStrategy.PRIMITIVE,
    val isNonHasChangesMarker: Boolean = false,
    val isOnlyHasChangesMarker: Boolean = false
)

/** A value that keeps its own undo state. */
interface Revertible {
    fun createSaveState(): Any?
    fun revertState(state: Any?)
}

/** The entries of a settings dump that need a wrapper. */
object DumpEntry {
    /** A value whose class a setting did not declare. */
    class ClassifiedValue(@JvmField val value: Any?)

    /** A slot of a dump that is left as it is on revert. */
    object SkipMarker
}

/** Converts setting values to and from their undo dump. */
object SettingsConverter {
    fun toDump(value: Any?, strategy: RevertStrategy): Any? = when (strategy) {
        RevertStrategy.NONE -> null
        RevertStrategy.CLONE_REVERT -> Settings.SaveState.cloneValue(value)
        RevertStrategy.REVERTIBLE_INTERFACE -> (value as? Revertible)?.createSaveState()
        RevertStrategy.SETTINGS_LIST_REVERT ->
            (value as? List<*>)?.map { LayerSettingsItem(it as Settings<*>) }
        RevertStrategy.PRIMITIVE -> value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromDump(dump: Any?, strategy: RevertStrategy): T = when (strategy) {
        RevertStrategy.CLONE_REVERT -> Settings.SaveState.cloneValue(dump) as T
        else -> dump as T
    }

    /** A layer in a dumped layer list. */
    class LayerSettingsItem<T : Settings<*>>(val layerSettings: T) {
        /** The layer is kept as it is, so there is nothing to load. */
        fun ensureLoaded() = Unit
    }
}

/** What a state handler is built from: the settings an editor starts with. */
abstract class StateSnapshot : Parcelable {
    /** Frees what the snapshot holds once a state handler was built from it. */
    open fun release() = Unit

    override fun describeContents() = 0
}
