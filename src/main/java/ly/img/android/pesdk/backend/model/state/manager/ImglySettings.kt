/*
 * Base class for settings objects whose properties are backed by SettingDelegate instances. Each
 * delegate appends itself to entries as it is constructed, and that position ties one setting to
 * its slot in dump arrays, revertibleFlags and the parcel caches. refreshLocks sets each
 * delegate's lock state through isAllowed, and that state decides whether reads and writes reach
 * the stored value. Parceling writes one ParcelCache per entry. On restore, each delegate takes
 * the cache at its own index while it is being constructed.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import utils.CustomParcelable
import utils.ParcelUtils
import kotlin.reflect.KProperty
import license.sdk.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.DumpEntry.ClassifiedValue
import ly.img.android.pesdk.backend.model.state.manager.DumpEntry.SkipMarker

@Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
abstract class ImglySettings : Settings<Enum<*>> {
    /**
     * UNINITIALIZED lasts until refreshLock first runs. In that state reads and writes go straight
     * to the value without change notifications.
     */
    private enum class LockState { UNLOCKED, LOCKED, UNINITIALIZED }

    /**
     * Becomes true once any delegate with a revert strategy other than NONE is constructed, and
     * never resets.
     */
    var reversible: Boolean = false
        private set
    /**
     * Delegates in creation order. The index of an entry is the index used by dumps,
     * revertibleFlags and parcel caches.
     */
    private val entries = arrayListOf<SettingValue>()

    protected inner class SettingDelegate @JvmOverloads constructor(
        private var value: Any?,
        override val valueClass: Class<*>?,
        private val revertStrategy: RevertStrategy,
        private val revertible: Boolean,
        private val callOnChange: Array<String> = emptyArray(),
        private val permission: Feature? = null,
        private val onBeforeGet: (() -> Unit)? = null,
        private val onAfterGet: (() -> Unit)? = null,
        private val onBeforeRevert: (() -> Unit)? = null,
        private val onAfterRevert: (() -> Unit)? = null
    ) : SettingValue {

        @Suppress("UNCHECKED_CAST")
        operator fun <T> getValue(thisRef: Settings<*>, property: KProperty<*>): T = getDelegatedValue(thisRef, property) as T

        operator fun <T> setValue(thisRef: Settings<*>, property: KProperty<*>, value: T) = setDelegatedValue(thisRef, property, value)

        // Raw write that skips the lock state and notifications. Restore, revert and refreshLock
        // all use it.
        fun setValue(value: Any?) {
            this.value = value
        }

        override fun isRevertible() = revertible

        // Initialised before the init block runs, so it holds the constructor value, not any value
        // restored from a parcel cache.
        val defaultValue: Any? = value
        override val isActive: Boolean
            get() = when (lockState) {
                // Active only when unlocked, revertible and not equal to the default. For example,
                // default 1.0f and value 1.5f give true, while value 1.0f gives false.
                LockState.UNLOCKED -> !(!revertible || defaultValue == getValue())
                LockState.UNINITIALIZED -> false
                LockState.LOCKED -> false
            }
        private var lockState = LockState.UNINITIALIZED

        // A disallowed setting has its stored value cleared to null and is locked. Reads then
        // return defaultValue.
        override fun refreshLock() {
            if (isAllowed(permission)) {
                lockState = LockState.UNLOCKED
            } else {
                setValue(null)
                lockState = LockState.LOCKED
            }
        }

        override fun getValue() = value

        // The finally block makes onAfterGet run even when the conversion throws.
        override val dumpValue: Any?
            get() {
                onBeforeGet?.invoke()
                try {
                    return SettingsConverter.toDump(getValue(), revertStrategy)
                } finally {
                    onAfterGet?.invoke()
                }
            }

        // Does nothing when valueClass is null. For collection types it builds a fresh
        // implementation instance and copies the cached elements, so a missing cached list becomes
        // an empty collection rather than null.
        override fun restoreFrom(parcelCache: ParcelCache) {
            valueClass?.let {
                if (Collection::class.java.isAssignableFrom(it)) {
                    val newList = ParcelUtils.implementationOf(it).newInstance() as MutableCollection<Any>
                    val cacheList = parcelCache.value as? Collection<*>
                    if (cacheList != null) {
                        newList.addAll(cacheList as Collection<Any>)
                    }

                    setValue(newList)
                } else {
                    setValue(parcelCache.value)
                }
            }
        }


        override fun getDelegatedValue(thisRef: Settings<*>, property: KProperty<*>): Any? =
            when (lockState) {
                LockState.UNLOCKED -> getValue()
                LockState.UNINITIALIZED -> getValue()
                // The stored value was set to null by refreshLock, so locked reads fall back to
                // the default.
                LockState.LOCKED -> {
                    defaultValue
                }
            }

        // Converts the dump according to revertStrategy, then applies it in the way that strategy
        // requires. onAfterRevert runs even if applying fails.
        override fun revertTo(dump: Any?): Boolean {
            onBeforeRevert?.invoke()
            try {
                val value = SettingsConverter.fromDump<Any?>(dump, revertStrategy)

                // The existing list is cleared and refilled in place, so holders of the same list
                // see the reverted layers. Only LayerSettingsItem elements are loaded and added;
                // any other element is dropped.
                if (revertStrategy == RevertStrategy.SETTINGS_LIST_REVERT) {
                    @Suppress("UNCHECKED_CAST")
                    val layerList: MutableList<AbsLayerSettings> = getValue() as MutableList<AbsLayerSettings>
                    layerList.clear()

                    @Suppress("UNCHECKED_CAST")
                    (dump as List<Any>).forEach { layerSettingsI ->

                        if (layerSettingsI is SettingsConverter.LayerSettingsItem<*>) {
                            layerSettingsI.ensureLoaded()
                            val layerSettings = layerSettingsI.layerSettings as AbsLayerSettings
                            layerList.add(layerSettings)
                        }

                    }
                } else if (revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE) {
                    // The current object restores itself. Nothing happens if the value is null or
                    // does not implement Revertible.
                    getValue()?.let { it as? Revertible }?.revertState(value)
                } else if (revertStrategy == RevertStrategy.NONE) {
                    // Do nothing
                } else {
                    // Any remaining strategy replaces the stored value with the converted one.
                    setValue(value)
                }
            } finally {
                onAfterRevert?.invoke()
            }
            return true
        }

        // A delegate's cache index is the number of delegates created before it; the third
        // delegate reads parcelCaches[2]. This must happen before entries.add so the index still
        // matches, and the slot is nulled so it is not used again. getOrNull covers the case of no
        // caches at all.
        init {
            // Init parcel cache if there is one already
            val parcelCache = parcelCaches.getOrNull(entries.size) as ParcelCache?
            if (parcelCache != null) {
                restoreFrom(parcelCache)
                parcelCaches[entries.size] = null
            }

            entries.add(this)
            reversible = reversible or (revertStrategy != RevertStrategy.NONE)
        }


        // Unlocked writes store the value and then fire notifyChange for each configured event.
        // Uninitialized writes store silently. Locked writes are logged and discarded.
        override fun setDelegatedValue(thisRef: Settings<*>, property: KProperty<*>, value: Any?) {
            when (lockState) {
                LockState.UNLOCKED -> {
                    setValue(value)
                    callOnChange.forEach { this@ImglySettings.notifyChange(it) }
                }
                LockState.UNINITIALIZED -> setValue(value)
                LockState.LOCKED -> {
                    Log.i(
                        "EditorSdk", "INFO: Your current licence, doesn't allow editing " +
                                "${thisRef.javaClass.simpleName}. Your changes are ignored"
                    )
                }
            }
        }
    }

    /**
     * Contract each entry fulfils so that this class can dump, revert, lock and parcel its
     * settings without knowing their types.
     */
    protected interface SettingValue {
        val valueClass: Class<*>?
        fun getValue(): Any?
        val dumpValue: Any?
        val isActive: Boolean
        fun isRevertible(): Boolean
        fun revertTo(dump: Any?): Boolean
        fun refreshLock()
        fun getDelegatedValue(thisRef: Settings<*>, property: KProperty<*>): Any?
        fun setDelegatedValue(thisRef: Settings<*>, property: KProperty<*>, value: Any?)

        fun restoreFrom(parcelCache: ParcelCache)
    }

    /**
     * True if one of the revertible settings of this object differs from its default value.
     */
    override fun hasChangesToRevert(): Boolean = entries.any { it.isActive }

    /**
     * Filled by the parcel constructor. Each slot is consumed and nulled by the delegate at the
     * same index.
     */
    private val parcelCaches = mutableListOf<Any?>()

    /**
     * One dump value per entry, in entry order. Entries with no valueClass are wrapped in
     * ClassifiedValue, and hasChangesSince unwraps that wrapper before passing the value to
     * revertTo.
     */
    fun createDumpValues(): Array<Any?> {
        return Array<Any?>(entries.size) {
            val entry = entries[it]
            if (entry.valueClass == null) ClassifiedValue(entry.dumpValue) else entry.dumpValue
        }
    }

    /**
     * The permission is not consulted here. The answer comes from allowsEditing, which is true
     * unless a subclass overrides it.
     */
    protected open fun isAllowed(permission: Feature?): Boolean {
        return allowsEditing()
    }

    protected open fun allowsEditing(): Boolean {
        return true
    }

    /**
     * Built on first access from the entries that exist at that moment. Delegates created later
     * are not included.
     */
    val revertibleFlags by lazy { Array(entries.size) { entries[it].isRevertible() } }

    fun hasChangesSince(dump: Array<Any?>): Boolean {
        var hasChanges = false
        entries.forEachIndexed { index, setting ->
            val previousState = dump[index]
            if (previousState !is SkipMarker) {
                hasChanges = hasChanges or if (previousState is ClassifiedValue) {
                    setting.revertTo(previousState.value)
                } else {
                    setting.revertTo(previousState)
                }
            }
        }
        return hasChanges
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * The parent refreshes first, then each entry recomputes its lock state in order.
     */
    override fun refreshLocks() {
        super.refreshLocks()
        entries.forEach { it.refreshLock() }
    }

    /**
     * Parcelable snapshot of one setting: its class plus its value. When valueClass is null no
     * value is kept, and null is written in its place.
     */
    protected class ParcelCache : CustomParcelable {
        val value: Any?
        private val valueClass: Class<*>?

        constructor(settingValue: SettingValue) {
            valueClass = settingValue.valueClass
            value = if (valueClass != null) {
                settingValue.getValue()
            } else {
                null
            }
        }

        constructor(parcel: Parcel) {
            // Reads the class first and then the value, matching the order in writeToParcel. The
            // class tells ParcelUtils how to decode the value.
            valueClass = parcel.readSerializable() as? Class<*>
            value = ParcelUtils.readValue(parcel, valueClass)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(valueClass)
            ParcelUtils.writeValue(dest, value, valueClass)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<ParcelCache> {
                override fun createFromParcel(source: Parcel) = ParcelCache(source)
                override fun newArray(size: Int): Array<ParcelCache?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Layout: parent data, then the entry count, then one ParcelCache per entry. The parcel
     * constructor reads these back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(entries.size)
        entries.forEach { dest.writeParcelable(ParcelCache(it), 0) }
    }

    constructor() {
    }

    protected constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val classLoader = ParcelCache::class.java.classLoader

            // Reads the count and then that many caches, stored by index for the delegates to pick
            // up.
            val listPos = parcel.readInt()
            for (i in 0 until listPos) {
                val o = parcel.readParcelable<Parcelable>(classLoader)
                parcelCaches.add(o)
            }

            entries.forEachIndexed { index, value ->
                value.restoreFrom(parcelCaches[index] as ParcelCache)
                parcelCaches[index] = null
            }
        }
    }

}
