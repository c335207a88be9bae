package app.gating

/**
 * The override wins whenever it is non-null; clearOverride brings back the default. The copy
 * constructor copies references only.
 */
class ColorValue {
    constructor() {}
    constructor(another: ColorValue) {
        defaultValue = another.defaultValue
        overrideValue = another.overrideValue
    }

    var defaultValue: Any? = null
    var overrideValue: Any? = null

    fun clearOverride() {
        overrideValue = null
    }

    fun  getValue(): Any? {
        return overrideValue ?: defaultValue
    }
}
