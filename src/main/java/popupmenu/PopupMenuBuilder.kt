/*
 * Collects sections of items through the section and item blocks, then show turns them into an
 * Android PopupMenu. Each section becomes a group numbered by its position, and each item becomes
 * an entry with an optional coloured label and click action. The builder keeps its sections, so
 * show can run again and builds a fresh menu each time.
 */
package popupmenu

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu

/** Builds a popup menu from sections of items, shown anchored to a view. */
class PopupMenuBuilder {
    private var style = 0
    private var gravity = Gravity.NO_GRAVITY
    private val sections = mutableListOf<SectionBuilder>()

    fun setStyle(style: Int) {
        this.style = style
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun section(init: SectionBuilder.() -> Unit) {
        sections.add(SectionBuilder().apply(init))
    }

    /** Shows the menu at [anchor]; each section is its own menu group. */
    fun show(context: Context, anchor: View) {
        // A style of 0 means no theme, so the context is used as it is.
        val themed = if (style != 0) ContextThemeWrapper(context, style) else context
        val popup = PopupMenu(themed, anchor, gravity)
        sections.forEachIndexed { group, section ->
            section.items.forEach { item ->
                val label = item.label ?: ""
                // The colour span covers the whole label; an item with no label shows an empty
                // entry.
                val text = if (item.labelColor != null) SpannableString(label).apply {
                    setSpan(ForegroundColorSpan(item.labelColor!!), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                } else label
                // The id and the order are both one more than the number of entries added so far,
                // so entries count 1, 2, 3 across all sections in the order written. For example,
                // two items in group 0 and one item in group 1 get ids 1, 2 and 3.
                popup.menu.add(group, MENU_ID_BASE + popup.menu.size(), MENU_ID_BASE + popup.menu.size(), text)
                    .setOnMenuItemClickListener {
                        item.onClick?.invoke()
                        // Returning true marks the click as handled, even when the item has no
                        // action.
                        true
                    }
            }
        }
        popup.show()
    }

    class SectionBuilder {
        internal val items = mutableListOf<ItemBuilder>()

        fun item(init: ItemBuilder.() -> Unit) {
            items.add(ItemBuilder().apply(init))
        }
    }

    class ItemBuilder {
        internal var label: CharSequence? = null
        internal var labelColor: Int? = null
        internal var onClick: (() -> Unit)? = null

        fun setLabel(label: CharSequence) {
            this.label = label
        }

        fun setLabelColor(color: Int) {
            labelColor = color
        }

        fun setOnClick(onClick: () -> Unit) {
            this.onClick = onClick
        }
    }

    private companion object {
        const val MENU_ID_BASE = 1
    }
}

fun popupMenu(init: PopupMenuBuilder.() -> Unit): PopupMenuBuilder = PopupMenuBuilder().apply(init)
