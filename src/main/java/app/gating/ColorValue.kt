package app.gating

/**
 * A setting value with a default (set automatically) and an override (chosen by the user). The
 * override wins whenever it is non-null; clearOverride brings back the default. The copy
 * constructor copies references only.
 */
class ColorValue<T> {
    constructor() {}
    constructor(another: ColorValue<T>) {
        defaultValue = another.defaultValue
        overrideValue = another.overrideValue
    }

    var defaultValue: T? = null
    var overrideValue: T? = null

    fun clearOverride() {
        overrideValue = null
    }

    fun  getValue(): T? {
        return overrideValue ?: defaultValue
    }

    /** The current value; writing it records the user's choice. */
    var value: T?
        @JvmName("readValue") get() = getValue()
        @JvmName("writeValue") set(value) {
            overrideValue = value
        }

    fun get(): T? = getValue()

    /** Sets the automatic value; a user's choice stays in front of it. */
    fun set(value: T?) {
        defaultValue = value
    }

    /** The user's choice alone, without the automatic value. */
    fun peek(): T? = overrideValue

    /** Puts [value] in place of the user's choice. */
    fun replace(value: T?) {
        overrideValue = value
    }

    fun reset() = clearOverride()
}
