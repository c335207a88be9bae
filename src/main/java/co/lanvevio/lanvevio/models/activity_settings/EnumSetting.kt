/*
 * An enum-valued activity setting that keeps a list of key/name values, the index of the current
 * choice and a set of disabled keys. Construction reads values and dependents from an
 * EnumSettingsSM, fetches each dependent's numeric setting from the repository, then selects the
 * initial index. setSelection is the central step: it moves the current index and rebuilds
 * currentNumericDependents from the dependents whose ifValues contain the selected key. disable
 * and enable change disabledValues and move the selection off a disabled key, or back to the last
 * user choice. Pod, participant and color state is also held here, and unifiedSelectionKey reads
 * it according to type.
 */
package co.lanvevio.lanvevio.models.activity_settings

import app.activity.BaseParticipant
import app.gating.ColorValue
import app.activity.UserProfile2
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.EnumDependentSM
import co.lanvevio.lanvevio.repositories.EnumSettingsSM
import co.lanvevio.lanvevio.repositories.EnumValueSM

class EnumSetting : ActivitySetting {
    data class EnumValue(@JvmField var key: String, @JvmField var name: String) {
        constructor(enumValueSM: EnumValueSM) : this(enumValueSM.key, enumValueSM.name)
    }
    data class EnumDependent(var numericKey: String, var ifValues: List<String>) {
        constructor(enumDependentSM: EnumDependentSM) : this(enumDependentSM.numericKey, enumDependentSM.ifValues)
    }

    companion object SettingCompanion {
        const val START_POD_LEFT = "left"
        const val YES = "yes"
    }

    var disabledMsg: String? = null
        private set
    /**
     * Index from the last non-temporary setSelection; enable returns the selection here.
     */
    var lastUserSelection = 0
    var values = mutableListOf<EnumValue>()
    var dependents = mutableListOf<EnumDependent>()

    /**
     * Keyed by setting type, so if two dependents resolve to settings of the same type, the later
     * one replaces the earlier.
     */
    var numericDependents = mutableMapOf<SettingType, NumericSetting>()
        private set
    var currentNumericDependents = mutableListOf<NumericSetting>()
    /**
     * Keys, not indices, of the values that are currently disabled.
     */
    val disabledValues = HashSet<String>()

    private class PodSelection {
        var podNumberInStation: ColorValue<Int>
        var podsPerStation: Int = 0
        var didSetSavedPodNumber = false

        // A saved pod number goes into defaultValue; any other number goes into overrideValue.
        constructor(podNumber: Int, isSaved: Boolean) {
            podNumberInStation = ColorValue<Int>()
            if (isSaved) {
                podNumberInStation.defaultValue = podNumber
            } else {
                podNumberInStation.overrideValue = podNumber
            }
        }

        constructor(another: PodSelection) {
            podNumberInStation = ColorValue(another.podNumberInStation)
            podsPerStation = another.podsPerStation
            didSetSavedPodNumber = another.didSetSavedPodNumber
        }
    }
    private var selectedPod = PodSelection(0, false)
    var participant = ColorValue<BaseParticipant>()
    var playerDetailsSettings = PlayerDetails()

    var colorsCount = 1
    var colors = mutableListOf<ColorValue<AvatarStrokeStyle>>()
    private var initial = 0
    var current: Int = 0
        private set
    var isWithRandom = false
    var originalColorsCount = 0

    var index: Int = 0
        private set

    constructor(contentRepository: ContentRepository, key: String, bpEnumSettings: EnumSettingsSM) {
        this.key = key
        type = SettingType.fromStringType(bpEnumSettings.type)
        // A missing initial index falls back to 0.
        initial = bpEnumSettings.initial ?: 0
        current = initial
        bpEnumSettings.values?.let { smValues ->
            values = smValues.map { EnumValue(it) }.toMutableList()
        }
        bpEnumSettings.dependents?.let { smDependants ->
            dependents = smDependants.map { EnumDependent(it) }.toMutableList()
        }
        for (dependent in dependents) {
            contentRepository.getNumericSetting(dependent.numericKey)?.let {
                // The setting is stored as returned, without checking its concrete type
                @Suppress("UNCHECKED_CAST")
                val settingsByType = numericDependents as MutableMap<SettingType?, ActivitySetting>
                settingsByType[it.type] = it
            }
        }

        // Not temporary, so the initial index is also recorded as lastUserSelection.
        setSelection(initial, false)
    }

    constructor(another: EnumSetting) {
        this.key = another.key
        this.type = another.type

        this.initial = another.initial
        // The copy starts at the other setting's initial index, not its current one.
        // disabledValues and colorsCount are not copied.
        this.current = another.initial

        this.values = another.values.toMutableList()
        this.dependents = another.dependents.toMutableList()
        this.numericDependents = another.numericDependents.mapValues { NumericSetting(it.value) }.toMutableMap()
        this.isWithRandom = another.isWithRandom

        // This must run after values, dependents and numericDependents are assigned, because
        // setSelection reads all three.
        setSelection(another.initial, false)

        participant = ColorValue(another.participant)
        colors = another.colors.map { ColorValue(it) }.toMutableList()
        // Records the color count that was copied in.
        originalColorsCount = this.colors.size
        selectedPod = PodSelection(another.selectedPod)
    }

    constructor(another: EnumSetting, index: Int) : this(another) {
        this.index = index
    }

    /**
     * Returns true only when the count actually changes.
     */
    fun changeColorsCount(colorsCount: Int): Boolean {
        if (this.colorsCount != colorsCount) {
            this.colorsCount = colorsCount
            return true
        }

        return false
    }

    fun changeWithRandom(isWithRandom: Boolean): Boolean {
        if (this.isWithRandom == isWithRandom) {
            return false
        }
        this.isWithRandom = isWithRandom
        return true
    }

    /**
     * The message is stored even when the key was already disabled. The method returns true only
     * if the key is newly disabled and is the current selection. For example, with 4 values,
     * current 2 and index 1 disabled, the candidates are checked in the order 1, 0, 3, so index 0
     * is chosen. If every candidate is disabled, it takes current-1, or (current+1) % size when
     * current is 0. The move is temporary, so lastUserSelection is kept.
     */
    fun disable(type: String, disabledMsg: String?): Boolean {
        this.disabledMsg = disabledMsg
        val valueAdded = disabledValues.add(type)
        if (valueAdded && currentSelectionKey == type) {
            // Move off the disabled value, preferring the previous one
            val fallback = ((current - 1 downTo 0) + (current + 1 until values.size))
                .firstOrNull { !disabledValues.contains(values[it].key) }
            setSelection(fallback ?: if (current - 1 >= 0) current - 1 else (current + 1) % values.size, true)
            return true
        }
        return false
    }

    /**
     * Whenever a key is removed, the selection goes back to lastUserSelection, whichever key was
     * removed.
     */
    fun enable(type: String): Boolean {
        val valueRemoved = disabledValues.remove(type)
        if (valueRemoved) {
            setSelection(lastUserSelection, false)
            return true
        }

        return false
    }

    /**
     * Linear search; returns -1 when no value has this key.
     */
    fun getItemIndex(type: String): Int {
        for (i in values.indices) {
            if (values[i].key == type) {
                return i
            }
        }
        return -1
    }

    fun isDisabledValue(valueType: String): Boolean {
        return disabledValues.contains(valueType)
    }

    /**
     * Indexes values directly, so it throws if values is empty or current is out of range.
     */
    val currentSelectionKey: String
        get() = values[current].key

    val currentSelectionName: String
        get() = values[current].name

    var podsPerStationForSelectedPod: Int
        get() = selectedPod.podsPerStation
        set(value) {
            selectedPod.podsPerStation = value
        }


    val selectedPodNumber: ColorValue<Int>
        get() = selectedPod.podNumberInStation

    /**
     * For color types, the string values of all non-null colors are joined in list order. A player
     * with no pid gives "unknown_participant".
     */
    val unifiedSelectionKey: String
        get() = when (type) {
            SettingType.TYPE_STEP_POD_SELECTOR -> selectedPodNumber.getValue().toString()
            SettingType.TYPE_PLAYER -> (participant.getValue() as BaseParticipant?)?.pid ?: "unknown_participant"
            SettingType.TYPE_STEP_POD_COLOR,
            SettingType.TYPE_DISTRACTING_PODS_COLOR,
            SettingType.TYPE_HOME_BASE_POD_COLOR,
            SettingType.TYPE_COLORS -> {
                val builder = StringBuilder()
                colors.forEach { color ->
                    if (color.getValue() != null) {
                        builder.append(color.getValue().toString())
                    }
                }
                builder.toString()
            }

            else -> currentSelectionKey
        }

    /**
     * Only the first call on this pod selection takes effect. A copied setting also copies the
     * flag.
     */
    fun setSavedPodNumberOnce(value: Int) {
        if (!selectedPod.didSetSavedPodNumber) {
            selectedPod.podNumberInStation.defaultValue = value
            selectedPod.didSetSavedPodNumber = true
        }
    }

    /**
     * An index outside values.indices is ignored and leaves all state unchanged. Example: values
     * [a, b] and a dependent with numericKey "n1" and ifValues ["b"]. Selecting 1 adds the numeric
     * dependent whose key is "n1". A key that appears twice in ifValues adds that setting twice.
     */
    fun setSelection(lastUserSelection: Int, isTemporary: Boolean) {
        if (lastUserSelection in values.indices) {
            if (!isTemporary) {
                this.lastUserSelection = lastUserSelection
            }
            current = lastUserSelection

            currentNumericDependents.clear()
            for (dependent in dependents) {
                for (s in dependent.ifValues) {
                    if (values[current].key == s) {
                        for (entry in numericDependents.entries) {
                            if (entry.value.key == dependent.numericKey) {
                                currentNumericDependents.add(entry.value)
                            }
                        }
                    }
                }
            }
        }
    }

    class PlayerDetails {var playerId: String? = null
        var gender = ColorValue<UserProfile2.Gender>()
        var ageGroup = ColorValue<UserProfile2.AgeGroup>()
    }
}
