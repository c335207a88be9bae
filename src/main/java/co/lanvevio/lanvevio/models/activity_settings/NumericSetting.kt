/*
 * Holds one stepped numeric activity setting. Its value moves by `jump` between `minValue` and
 * `maxValue` and is also capped by a restricted maximum that other code can lower. Timed types
 * keep the raw value in seconds and expose it in milliseconds through `currentValue`, which
 * `ActivitySettings.asFixedMap` writes out. The copy constructor is how `ActivitySettings` clones
 * engine and repository defaults. Once the user changes the value, the user-selected flag stops
 * `setAutoMaxCurrentValue` from overwriting it.
 */
package co.lanvevio.lanvevio.models.activity_settings

import app.gating.AppUtils.formatDecimal
import co.lanvevio.lanvevio.repositories.NumericSettingsSM
import co.lanvevio.lanvevio.ui.Events
import org.greenrobot.eventbus.EventBus
import kotlin.math.min

class NumericSetting : ActivitySetting {
    var maxValue: Float = 0.toFloat()
        private set
    var minValue: Float = 0.toFloat()
        private set
    var jump: Float = 0.toFloat()
        private set
    var currentValueRaw: Float = 0.toFloat()
        private set
    /**
     * A second upper bound that starts equal to `maxValue`. `isPlusPossible`, `setCurrentValue`
     * and the plus toast respect whichever of the two is lower.
     */
    private var restrictedMaxValue: Float = 0.toFloat()
    /**
     * Set by `plus`, `minus` and any accepted `setCurrentValue`. While it is true,
     * `setAutoMaxCurrentValue` leaves the value alone.
     */
    private var isUserSelected: Boolean = false

    /**
     * For timed types, seconds become milliseconds truncated to Int, so 2.5 gives 2500. Other
     * types are only truncated.
     */
    val currentValue: Int
        get() {
            var result = currentValueRaw
            if (isTimed) {
                result *= 1000f
            }
            return result.toInt()
        }

    /**
     * The step index from the minimum: with min 1, jump 0.5 and raw 2.5 it gives 3.
     */
    val currentlySelectedValuePosition: Int
        get() = ((currentValueRaw - minValue) / jump).toInt()

    private val displayMaxValue: String
        get() = formatDecimal(maxValue)

    private val displayMinValue: String
        get() = formatDecimal(minValue)

    /**
     * Synchronized on the instance, so it shares a monitor with the block in `setCurrentValue`.
     */
    val displayValue: String
        @Synchronized get() = formatDecimal(currentValueRaw)

    constructor(key: String?, numerisSettingsSM: NumericSettingsSM) {
        this.key = key
        type = SettingType.fromStringType(numerisSettingsSM.type)
        minValue = numerisSettingsSM.min
        maxValue = numerisSettingsSM.max
        jump = numerisSettingsSM.jump
        restrictedMaxValue = numerisSettingsSM.max
        currentValueRaw = numerisSettingsSM.start
    }

    /**
     * `isUserSelected` is not copied, so a copy starts as not user-selected.
     */
    constructor(another: NumericSetting) {
        key = another.key
        type = another.type
        minValue = another.minValue
        maxValue = another.maxValue
        jump = another.jump
        currentValueRaw = another.currentValueRaw
        restrictedMaxValue = another.restrictedMaxValue
    }

    fun isUserSelected(): Boolean = isUserSelected

    fun isMinusPossible(): Boolean = (currentValueRaw - jump >= minValue)

    /**
     * Both caps must allow the step. With max 10, restricted 6, jump 1 and value 6, plus is
     * refused.
     */
    val isPlusPossible: Boolean
        get() = currentValueRaw + jump <= restrictedMaxValue && currentValueRaw + jump <= maxValue

    fun minus(): Boolean {
        if (!isMinusPossible()) return false
        currentValueRaw -= jump
        isUserSelected = true
        return true
    }

    fun plus(): Boolean {
        if (!isPlusPossible) return false
        currentValueRaw += jump
        isUserSelected = true
        return true
    }

    /**
     * Set a new value based on the `restrictedMaxValue`
     *
     * returns true if value changed
     */
    fun setAutoMaxCurrentValue(): Boolean {
        // A value the user picked is never replaced by the automatic maximum.
        if (isUserSelected()) return false

        var isAutoChanged = false
        val tmpRestrictedMaxValue = restrictedMaxValue
        if (minValue <= tmpRestrictedMaxValue && tmpRestrictedMaxValue <= tmpRestrictedMaxValue) {
            isAutoChanged = true
            currentValueRaw = tmpRestrictedMaxValue
        }
        return isAutoChanged
    }

    fun setCurrentValue(value: Float): Boolean {
        var isChanged = false

        synchronized(this) {
            // An in-range value is taken as is and counts as a user choice.
            if (minValue <= value && value <= maxValue && value <= restrictedMaxValue) {
                isChanged = true
                currentValueRaw = value
                isUserSelected = true
            } else if (value >= minValue) {
                isChanged = true
                currentValueRaw = min(maxValue, restrictedMaxValue)
                isUserSelected = true
            }
        }

        return isChanged
    }

    /**
     * The inverse of `currentValue` for timed types: 2500 becomes 2.5 seconds before the range
     * checks.
     */
    fun setFixedValue(value: Int) {
        setCurrentValue(if (isTimed) value.toFloat() / 1000f else value.toFloat())
    }

    fun setUserSelected(isUserSelected: Boolean) {
        this.isUserSelected = isUserSelected
    }

    /**
     * return true if `currentValueRaw` changed
     */
    fun updateRestrictedMaxValue(newRestrictedMaxValue: Float): Boolean {
        // Rounds the new cap down to a whole number of steps, so 2.7 with jump 0.5 gives 5 × 0.5 =
        // 2.5.
        val maxIsMultipleOfJump = (newRestrictedMaxValue / jump).toInt() * jump
        // A cap below the minimum pins the restricted max to `minValue`. The value drops to the
        // minimum only if it was above it.
        if (maxIsMultipleOfJump < minValue) {
            restrictedMaxValue = minValue
            if (currentValueRaw > minValue) {
                currentValueRaw = minValue
                return true
            }
        } else if (currentValueRaw > maxIsMultipleOfJump) {
            restrictedMaxValue = maxIsMultipleOfJump
            currentValueRaw = maxIsMultipleOfJump
            return true
        } else {
            // The value already fits, so only the cap changes, and it never rises above
            // `maxValue`.
            val newRestrictedMaxValueToSet = min(maxIsMultipleOfJump, maxValue)
            restrictedMaxValue = newRestrictedMaxValueToSet
        }

        return false
    }

    // Units and formats of the legacy prepare screen's rows (EnumModel, EnumValuesController):
    // timed values are shown in seconds, e.g. "2.5 sec".
    val unitsDisplay: String
        get() = if (isTimed) "sec" else ""

    val descriptor: String
        get() = unitsDisplay

    val nameFormat: String
        get() = if (isTimed) "%s sec" else "%s"

    /** Tells the user why minus did nothing: the value is at its minimum. */
    fun toastMinusNotPossibleReason() =
        EventBus.getDefault().post(Events.ToastEvent("The minimum is ${formatDecimal(minValue)}"))

    /** Tells the user why plus did nothing: the value is at its (restricted) maximum. */
    fun toastPlusNotPossibleReason() =
        EventBus.getDefault().post(Events.ToastEvent("The maximum is ${formatDecimal(min(maxValue, restrictedMaxValue))}"))

    /**
     * Types listed here are stored in seconds, shown with "sec" and converted ×1000 or ÷1000 at
     * the Int boundary.
     */
    val isTimed: Boolean
        get() =
            when (type) {
                SettingType.TYPE_DURATION,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED,
                SettingType.TYPE_LIGHT_DELAY_TIME_FROM,
                SettingType.TYPE_LIGHT_DELAY_TIME_TO,
                SettingType.TYPE_DELAY_CYCLES,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD,
                -> true
                else -> false
            }
}
