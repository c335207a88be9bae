/*
 * Binds a titled settings group in one of two forms. When isClosed is false, each non-steps inner
 * list leads to a horizontal RecyclerView driven by a ClosedSettingsInnerController. When isClosed
 * is true, the items are inflated as views inside a ConstraintLayout and placed by a Flow helper:
 * pod colors become numbered circles with dividers, and other settings become icon-and-text items.
 * A steps item at the head of an inner list instead rewrites the title. Views added to the Flow
 * carry a tag under the flowHelper2 key, so clearAddedViews can strip them from a recycled holder
 * before the next closed bind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gating.AppUtils
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_closed_settings)
abstract class SettingsGroupModel : EpoxyModelWithHolder<SettingsGroupModel.SettingsGroupHolder>() {
    @EpoxyAttribute
    @JvmField
    var title: String? = null
    fun getTitle() = title

    @EpoxyAttribute
    @JvmField
    var isClosed: Boolean = false

    @EpoxyAttribute
    var children: List<List<SettingItem>>? = null

    /**
     * Sets a horizontal layout manager once, when the view is bound to the holder; bindClosedItems
     * sets a new horizontal one again on each open bind.
     */
    inner class SettingsGroupHolder: BaseHolder(){
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        val tvTitle: TextView by bind(R.id.titleView)
        val recyclerView: RecyclerView by bind(R.id.recyclerView2)
        val testConstraintLayout: ConstraintLayout by bind(R.id.constraintLayout)
        val flowHelper: Flow by bind(R.id.flowHelper2)

    }

    override fun bind(holder: SettingsGroupHolder) {
        holder.tvTitle.text = title
        // A closed group uses the darker background. The title set above may be replaced below by
        // a steps inner list.
        val background = if (isClosed) R.drawable.view_bg_primary_dark else R.drawable.view_bg_primary

        holder.itemView.setBackgroundResource(background)

        // Holders are recycled, so views added by an earlier closed bind would otherwise pile up
        // in the Flow. Only tagged views go; the children from the layout file stay.
        if (isClosed) clearAddedViews(holder)
        children?.forEach { items ->
            val stepItem = items.first()
            if (stepItem is SettingItem.StepsItem) {
                val value = stepItem.settings.displayValue
                val titleRes = R.string.each_round_has_time_break_between
                // The title resource takes the group title and the steps display value as its two
                // format arguments, overwriting the plain title set at the top.
                holder.tvTitle.text = holder.tvTitle.context.getString(titleRes, title, value)
            } else if (isClosed) {
                // Tagged views are removed once before the loop, so each closed inner list adds
                // to the views of the previous ones.
                ViewUtils.setGone(holder.recyclerView)
                ViewUtils.setVisible(holder.testConstraintLayout)
                bindTestClosedSettings(items, holder)
            } else {

                ViewUtils.setVisible(holder.recyclerView)
                ViewUtils.setGone(holder.testConstraintLayout)
                // One list shows the items of every inner list that is not a steps item.
                bindClosedItems(children!!.filter { it.first() !is SettingItem.StepsItem }.flatten(), holder)
            }
        }

    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    /**
     * Walks the items depth-first. An ItemGroup binds its own items with first and last flags
     * taken from its position, then its children with both flags false; the flags apply to every
     * color item in that group's items. E.g. three childless groups at indices 0, 1 and 2: group 0
     * clears the layout and adds a circle and divider, group 1 adds a circle and divider, and
     * group 2 adds a circle with no divider. After recursing, the group itself still goes through
     * toState and bindSettingState.
     */
    private fun bindTestClosedSettings(items: List<SettingItem>, holder: SettingsGroupHolder, isFirst: Boolean = false, isLast: Boolean = false) {
        items.forEachIndexed { index, item ->
            if (item is SettingItem.ItemGroup) {
                val itemIsFirst = index == 0
                val itemIsLast = item.children.isEmpty() && index == items.size - 1
                bindTestClosedSettings(item.items, holder, itemIsFirst, itemIsLast)
                bindTestClosedSettings(item.children as MutableList<SettingItem>, holder)
            }
            if (item is SettingItem.StepPodColorItem) {
                // Each color item needs a StepPodSelectorItem in the same list. first with a
                // predicate throws NoSuchElementException when there is none.
                val selectorItem =
                    items.first { it is SettingItem.StepPodSelectorItem } as SettingItem.StepPodSelectorItem

                val podColor = item.settings.colors[0].value
                bindColorSelector(selectorItem, isFirst, holder, item, isLast)
            } else {
                // Non-color items are turned into a UI state; only some states produce a view.
                val state = item.toState()
                bindSettingState(state, holder, item, index, items.size)
            }
        }
    }

    private fun bindSettingState(
        state: SettingsUI?,
        holder: SettingsGroupHolder,
        item: SettingItem,
        index: Int,
        groupSize: Int
    ) {
        // Other states, including null, add nothing.
        if (state is SettingsUI.SettingsValue || state is SettingsUI.PodCount) {
            if (index == 0) {
                // Flow settings are applied at the first item of each list. With two or more
                // items, rows wrap after two elements, e.g. three items give rows of 2 and 1.
                // WRAP_ALIGNED lines the elements up in columns across rows.
                if (groupSize >= 2) holder.flowHelper.setMaxElementsWrap(2)
                holder.flowHelper.setWrapMode(Flow.WRAP_ALIGNED)
            }
            val itemView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.view_setting_item, holder.testConstraintLayout, false)
            // Flow references its members by view id, so every inflated view needs its own
            // generated id.
            itemView.id = View.generateViewId()

            // titles(forTest = true) gives a pair. The first string always fills text2; the second
            // fills text1 only when non-null.
            itemView.findViewById<TextView>(R.id.text2).text = item.titles(forTest = true).first
            item.titles(forTest = true).second?.let {
                itemView.findViewById<TextView>(R.id.text1).text = it
            }

            // Add a tag to know which views were added dynamically
            itemView.setTag(R.id.flowHelper2, "addedToFlowView")

            item.getIconName()?.let {
                val imageView = itemView.findViewById<ImageView>(R.id.imageView)
                imageView.setImageResource(AppUtils.getDrawableResId(holder.itemView.context, it))
            }
            // The Flow can only place views that are children of the same ConstraintLayout, so the
            // view is added to both.
            holder.testConstraintLayout.addView(itemView)
            holder.flowHelper.addView(itemView)
        }
    }

    private fun bindColorSelector(
        selectorItem: SettingItem.StepPodSelectorItem,
        isFirst: Boolean,
        holder: SettingsGroupHolder,
        item: SettingItem.StepPodColorItem,
        isLast: Boolean
    ) {
        // always put selected pod color item first
        if (isFirst) {
            // Removes every non-Flow child, tagged or not, and detaches each from the Flow, so the
            // circles of this first group start the row.
            val childrenToRemove = mutableListOf<View>()
            holder.testConstraintLayout.children.forEach {
                holder.flowHelper.removeView(it)
                if (it !is Flow) childrenToRemove.add(it)
            }
            childrenToRemove.forEach {
                holder.testConstraintLayout.removeView(it)
            }
        }

        val circleView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.outer_circle_avatar_item, holder.testConstraintLayout, false)
        circleView.id = View.generateViewId()

        // Add a tag to know which views were added dynamically
        circleView.setTag(R.id.flowHelper2, "addedToFlowView")

        // Reads the first color, so colors must be non-empty or an IndexOutOfBoundsException
        // follows.
        val podColor = item.settings.colors[0].value
        AppUtils.setColorIcon(circleView.findViewById(R.id.podColor4), podColor)

        // The stored pod number is zero-based: 0 shows as "1". A null number makes plus return
        // null, and the formatter prints "null".
        val podIndex = selectorItem.settings.selectedPodNumber.value
        circleView.findViewById<TextView>(R.id.tvName10).text = String.format(Locale.US, "%d", podIndex?.plus(1))
        holder.testConstraintLayout.addView(circleView)
        holder.flowHelper.addView(circleView)

        // Dividers go between circles, not after the last. They carry the same tag, so
        // clearAddedViews removes them as well.
        if (!isLast) {
            // add divider
            val dividerView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.line_divider_40, holder.testConstraintLayout, false)
            dividerView.id = View.generateViewId()
            dividerView.setTag(R.id.flowHelper2, "addedToFlowView")
            holder.testConstraintLayout.addView(dividerView)
            holder.flowHelper.addView(dividerView)
        }

    }

    private fun bindClosedItems(items: List<SettingItem>, holder: SettingsGroupHolder) {
        // Each call builds a new controller from the items and isClosed and installs its adapter,
        // replacing any adapter from an earlier bind.
        val controller = ClosedSettingsInnerController(items, isClosed)

        with(holder.recyclerView) {
            // Nested scrolling is off so this horizontal list does not pass scroll events up to
            // the enclosing list. A fixed size lets RecyclerView skip measuring itself when its
            // contents change.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(
                holder.itemView.context, RecyclerView.HORIZONTAL, false
            )
            setHasFixedSize(true)
            adapter = controller.adapter
        }
    }

    /**
     * Collects the tagged children first and removes them afterwards. Removing while walking
     * children would shift the indices of the sequence being walked.
     */
    private fun clearAddedViews(holder: SettingsGroupHolder) {
        val viewsToRemove = mutableListOf<View>()

        holder.testConstraintLayout.children.forEach {
            if (it.getTag(R.id.flowHelper2) == "addedToFlowView") {
                viewsToRemove.add(it)
            }
        }

        viewsToRemove.forEach {
            holder.flowHelper.removeView(it)
            holder.testConstraintLayout.removeView(it)
        }
    }
}
