/* Stands in for the img.ly editor's SettingsList. */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import java.util.LinkedHashMap
import kotlin.reflect.KClass
import license.sdk.EditorType
import license.sdk.Feature
import ly.img.android.pesdk.backend.model.state.AssetConfig

/**
 * The settings an editor is started with, one instance per settings class, made on first use.
 * It goes to the editor in its intent as a parcel: the editor type, then each settings object.
 */
abstract class SettingsList(
    private val type: EditorType,
    initial: List<Settings<*>> = emptyList()
) : StateSnapshot(), SettingsHolder {

    private val settingsByClass = LinkedHashMap<Class<*>, Settings<*>>()
    private val states = LinkedHashMap<Class<*>, StateObservable>()
    private var eventTracker: EventTracker? = null

    init {
        initial.forEach { settingsByClass[it.javaClass] = it }
    }

    val settings: List<Settings<*>> get() = settingsByClass.values.toList()

    /** The assets the editor offers (crop aspects and the like). */
    val config: AssetConfig get() = getSettingsModel(AssetConfig::class.java)

    override fun getConfigType(): EditorType = type

    @Suppress("UNCHECKED_CAST")
    fun <T : Settings<*>> getSettingsModel(clazz: Class<T>): T =
        settingsByClass.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance().also { it.attachToContainer(this) } } as T

    operator fun <T : Settings<*>> get(clazz: KClass<T>): T = getSettingsModel(clazz.java)

    /** A settings model, or a state the settings set while being configured (kept with this list, not sent). */
    @Suppress("UNCHECKED_CAST")
    fun getStateOfClass(clazz: Class<*>): StateObservable =
        if (Settings::class.java.isAssignableFrom(clazz)) getSettingsModel(clazz as Class<Settings<*>>)
        else states.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() as StateObservable }

    override fun findSettings(clazz: Class<*>): Settings<*> = getStateOfClass(clazz) as Settings<*>

    fun setEventTracker(tracker: EventTracker) {
        eventTracker = tracker
    }

    fun hasFeature(feature: Feature): Boolean = type.supports(feature)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(type)
        dest.writeInt(settingsByClass.size)
        settingsByClass.values.forEach { dest.writeParcelable(it, flags) }
    }

    protected companion object {
        /** Reads what [writeToParcel] wrote. */
        fun read(source: Parcel): Pair<EditorType, List<Settings<*>>> {
            @Suppress("DEPRECATION")
            val type = source.readSerializable() as EditorType
            val count = source.readInt()
            val list = (0 until count).mapNotNull {
                @Suppress("DEPRECATION")
                source.readParcelable<Settings<*>>(SettingsList::class.java.classLoader)
            }
            return type to list
        }
    }
}

/** Told of the editor's events; a tracker goes with the settings list. */
abstract class EventTracker : android.os.Parcelable, Cloneable {
    public override fun clone(): Any = super.clone()

    override fun describeContents() = 0
}
