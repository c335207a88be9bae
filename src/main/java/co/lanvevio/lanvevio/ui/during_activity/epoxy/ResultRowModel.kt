package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

/**
 * A row of the station results, drawn in code: it shows the values it was given, one per line
 * under their names, in the order they were set. Rows of the same class with the same values are
 * equal, so a rebuild rebinds only changed rows.
 */
abstract class ResultRowModel<M : ResultRowModel<M>> : EpoxyModel<TextView>() {

    /** The values shown, by name. */
    val values = LinkedHashMap<String, Any?>()

    /** Called when the row is tapped. */
    protected var onClick: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    protected fun put(name: String, value: Any?): M {
        values[name] = value
        return this as M
    }

    /** Sets the row's id from the given numbers. */
    @Suppress("UNCHECKED_CAST")
    fun setValues(vararg ids: Number): M {
        id(*ids)
        return this as M
    }

    /** Sets what a tap on the row does. */
    @Suppress("UNCHECKED_CAST")
    fun setOnClick(click: () -> Unit): M {
        onClick = click
        return this as M
    }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** The text of the row. */
    open fun text(): String = values.entries
        .filter { it.value != null && it.value !is Function<*> }
        .joinToString("\n") { "${it.key}: ${it.value}" }

    override fun bind(view: TextView) {
        view.text = text()
        val click = onClick
        view.setOnClickListener(if (click != null) View.OnClickListener { click() } else null)
    }

    override fun equals(other: Any?): Boolean =
        other is ResultRowModel<*> && super.equals(other) && values == other.values

    override fun hashCode(): Int = 31 * super.hashCode() + values.hashCode()
}
