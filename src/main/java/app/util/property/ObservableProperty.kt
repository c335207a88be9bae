/*
 * Implements a delegated property that holds one untyped value: getValue returns it, while
 * setValue first asks beforeChange and only stores the new value and calls afterChange when that
 * returns true. Subclasses must supply afterChange and may override beforeChange, which accepts
 * every change by default.
 */
package app.util.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores a value and reports changes to it; [beforeChange] may reject a change.
 */
abstract class ObservableProperty(initialValue: Any?) : ReadWriteProperty<Any?, Any?> {
    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // The old value is captured first so that afterChange still receives it after the
        // overwrite.
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) return
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"

    protected abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    protected open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean = true
}
