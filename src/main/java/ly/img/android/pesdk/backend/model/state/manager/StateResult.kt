/*
 * Marks a state as having no value, or wraps one value that may be null.
 */
package ly.img.android.pesdk.backend.model.state.manager

interface StateResult {
    object EmptyState : StateResult
    data class ValueState(val value: Any?) : StateResult {
        override fun toString(): String = "Value(value=$value)"
    }
}
