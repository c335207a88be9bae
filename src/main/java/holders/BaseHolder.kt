package holders

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Holder of an Epoxy model's views: keeps the item view it is bound to and finds each declared
 * view by id the first time it is read.
 */
abstract class BaseHolder : EpoxyHolder() {

    lateinit var itemView: View

    val containerView: View get() = itemView

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    protected fun <V : View> bind(viewId: Int): ReadOnlyProperty<BaseHolder, V> = Lazy { holder, _ ->
        holder.itemView.findViewById<V>(viewId)
            ?: throw IllegalStateException("View ID $viewId not found in ${holder.itemView}")
    }

    protected fun <V : View> bindView(viewId: Int): ReadOnlyProperty<BaseHolder, V> = bind(viewId)

    /** Finds the view once per holder and keeps it. */
    private class Lazy<V>(private val initializer: (BaseHolder, KProperty<*>) -> V) :
        ReadOnlyProperty<BaseHolder, V> {

        private var value: Any? = EMPTY

        override fun getValue(thisRef: BaseHolder, property: KProperty<*>): V {
            if (value == EMPTY) {
                value = initializer(thisRef, property)
            }
            @Suppress("UNCHECKED_CAST")
            return value as V
        }

        private object EMPTY
    }
}
