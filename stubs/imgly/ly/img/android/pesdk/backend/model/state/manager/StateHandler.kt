/* Stands in for the img.ly editor's StateHandler. */
package ly.img.android.pesdk.backend.model.state.manager

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import license.sdk.EditorType
import license.sdk.Feature
import ly.img.android.pesdk.backend.model.state.HistoryState

/**
 * The states of one editor session, one instance per state class, made on first use (the
 * settings of the snapshot the editor was started with first). An editor of a known type needs
 * a valid licence for it: building its state handler runs the licence check, which throws when
 * there is none. Events are passed to the registered listeners; there is no rendering.
 */
open class StateHandler @JvmOverloads constructor(
    context: Context?,
    editorType: EditorType?,
    snapshot: StateSnapshot? = null
) : SettingsHolder {

    constructor(context: Context?, snapshot: StateSnapshot?) : this(context, null, snapshot)

    private val type: EditorType = editorType ?: (snapshot as? SettingsList)?.getConfigType() ?: EditorType.UNKNOWN
    private val states = ConcurrentHashMap<Class<*>, StateObservable>()
    private val listeners = LinkedHashSet<Any>()
    private var contextRef = WeakReference(context)

    init {
        if (type != EditorType.UNKNOWN) type.requireLicense()
        (snapshot as? SettingsList)?.settings?.forEach { settings ->
            states[settings.javaClass] = settings
            settings.attachTo(this)
            settings.refreshLocks()
        }
    }

    /** The editor's context (its activity while it is shown). */
    val context: Context? get() = contextRef.get()

    /** The editor type the session runs as. */
    val product: EditorType get() = type

    fun bindContext(context: Context) {
        contextRef = WeakReference(context)
    }

    override fun getConfigType(): EditorType = type

    fun checkRequirement(feature: Feature): Boolean = type.supports(feature)

    @Suppress("UNCHECKED_CAST")
    fun <T : StateObservable> getStateModel(clazz: Class<T>): T =
        states[clazz] as T? ?: synchronized(states) {
            states[clazz] as T? ?: clazz.getDeclaredConstructor().newInstance().also {
                states[clazz] = it
                it.attachTo(this)
                (it as? Settings<*>)?.refreshLocks()
            }
        }

    fun <T : StateObservable> getState(clazz: Class<T>): T = getStateModel(clazz)

    fun <T : StateObservable> getSettings(clazz: Class<T>): T = getStateModel(clazz)

    operator fun <T : StateObservable> get(clazz: KClass<T>): T = getStateModel(clazz.java)

    fun <T : StateObservable> getStateOfClass(clazz: KClass<T>): T = getStateModel(clazz.java)

    @Suppress("UNCHECKED_CAST")
    fun getStateModelByName(name: String): StateObservable =
        getStateModel(Class.forName(name) as Class<StateObservable>)

    fun hasStateModel(clazz: Class<*>): Boolean = states.containsKey(clazz)

    fun hasStateModelNamed(name: String): Boolean = states.keys.any { it.name == name }

    override fun findSettings(clazz: Class<*>): Settings<*> {
        @Suppress("UNCHECKED_CAST")
        return getStateModel(clazz as Class<StateObservable>) as Settings<*>
    }

    /** True when the undo history holds a step at [level] (0 the editor, 1 a tool). */
    fun hasState(level: Int): Boolean = getStateModel(HistoryState::class.java).hasSteps(level)

    fun onStateAttached(state: StateObservable) {
        states.putIfAbsent(state.javaClass, state)
    }

    fun removeStateModel(state: StateObservable) {
        states.remove(state.javaClass, state)
    }

    /** Passes [key] to every registered listener that takes events. */
    fun dispatchEvent(key: String, rebuild: Boolean) {
        synchronized(listeners) { listeners.toList() }.forEach { (it as? ChangeListener)?.onChange(key) }
    }

    fun register(listener: Any) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun unregister(listener: Any) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Shows the session in [activity]: it becomes the session's context and takes its events. */
    fun attachTo(activity: Activity) {
        bindContext(activity)
        register(activity)
    }

    fun detach(activity: Activity) {
        unregister(activity)
    }

    /** Nothing is tied to the old activity but the context, which the next one rebinds. */
    fun prepareForRetain() = Unit

    /** The settings of this session as a settings list. */
    fun createSettingsListDump(): SettingsList = SessionSettings(type, states.values.filterIsInstance<Settings<*>>())

    fun createSnapshot(): StateSnapshot = createSettingsListDump()

    /** Drops every state; the next use makes them anew. */
    fun reset() {
        states.clear()
    }

    /** The settings list a session dump is written as. */
    private class SessionSettings(type: EditorType, settings: List<Settings<*>>) : SettingsList(type, settings) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SessionSettings> {
                override fun createFromParcel(source: Parcel): SessionSettings {
                    val (type, settings) = read(source)
                    return SessionSettings(type, settings)
                }

                override fun newArray(size: Int) = arrayOfNulls<SessionSettings>(size)
            }
        }
    }
}
