/* Stands in for the img.ly editor SDK's export operation list. */
package sdk

/** The operations an export renders with; there is no rendering engine, so none. */
object CycleData {
    @JvmField val operationClasses: Array<Class<*>> = emptyArray()
}
