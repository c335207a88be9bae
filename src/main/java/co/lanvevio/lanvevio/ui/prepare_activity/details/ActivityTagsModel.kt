/*
 * An Epoxy model that shows a header and a row of tag labels laid out by a ConstraintLayout Flow
 * helper. Tag TextViews are built in code and marked with two view tags: R.id.tagViewType holds
 * "inserted_view" and R.id.view_tag_id holds the tag text. On bind, the views already in the
 * layout are reconciled against the tags list, so missing tags are added and stale ones removed,
 * and a recycled holder ends up matching the model. On unbind, all inserted views are removed.
 * Each inserted view is added to both the layout and the Flow, and removed from both.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import co.lanvevio.lanvevio.R
import holders.BaseHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_activity_tags)
internal abstract class ActivityTagsModel : EpoxyModelWithHolder<ActivityTagsModel.ActivityTagsHolder>() {
    @EpoxyAttribute
    var tags: List<String>? = null

    @EpoxyAttribute
    @JvmField
    var transparent = false

    /**
     * The transparent flag selects both the background colour and which header string is shown.
     */
    override fun bind(activityTagsModelHolder: ActivityTagsHolder) {
        @ColorRes val backgroundColor = if (transparent) {
            android.R.color.transparent
        } else {
            R.color.bp_loaded_grey
        }
        activityTagsModelHolder.container.setBackgroundResource(backgroundColor)
        @StringRes val stringId = if (transparent) {
            R.string.tags_head
        } else {
            R.string.tags
        }
        activityTagsModelHolder.header.setText(stringId)

        syncTagViews(activityTagsModelHolder)
    }

    override fun unbind(activityTagsModelHolder: ActivityTagsHolder) {
        removeInsertedTags(activityTagsModelHolder)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    class ActivityTagsHolder: BaseHolder() {
        val constraintLayout by bindView<ConstraintLayout>(R.id.constraint_layout)
        val container by bindView<ConstraintLayout>(R.id.tags_container)
        val header by bindView<TextView>(R.id.tags_head)
        val flow by bindView<Flow>(R.id.flow)
    }

    /**
     * Matching views are gathered first and removed in a second loop, so the child sequence is not
     * changed while it is being iterated.
     */
    private fun removeInsertedTags(holder: ActivityTagsHolder) {
        val viewsToRemove: MutableList<View?> = ArrayList<View?>()
        val layout = holder.constraintLayout
        for (view in layout.children) {
            val viewType = view.getTag(R.id.tagViewType)
            if (viewType == "inserted_view") {
                viewsToRemove.add(view)
            }
        }
        for (view in viewsToRemove) {
            // The view is dropped from the Flow's references as well as from the layout, so the
            // Flow keeps no id of a removed child.
            holder.flow.removeView(view)
            layout.removeView(view)
        }
    }

    /**
     * Runs in three passes: it records the tags already shown, adds views for new tags, then
     * removes views whose tag is no longer in the list.
     */
    private fun syncTagViews(holder: ActivityTagsHolder) {
        val layout = holder.constraintLayout
        val tagMap: MutableMap<String, String> = LinkedHashMap<String, String>()

        // tagMap acts as an ordered set, with keys equal to values, of tag texts that already have
        // a view.
        for (view in layout.children) {
            val viewType = view.getTag(R.id.tagViewType)
            if (viewType == "inserted_view") {
                // The cast relies on every view marked "inserted_view" also carrying its String
                // tag text, which the view creation below always sets.
                val viewTag = view.getTag(R.id.view_tag_id) as String
                tagMap.put(viewTag, viewTag)
            }
        }

        // A null tags list adds nothing. tagMap is updated as soon as a view is added, so a tag
        // repeated in the list gets only one view; for example, with "a" shown and tags [a, b, a],
        // only a view for "b" is created.
        tags?.forEach { tag ->
            if (tagMap[tag] == null) {
                // The ContextThemeWrapper applies the TagTextView style, and the generated id lets
                // the Flow reference the new view.
                val tagTextView = TextView(ContextThemeWrapper(layout.context, R.style.TagTextView), null, 0).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    text = tag
                    setTag(R.id.view_tag_id, tag)
                    setTag(R.id.tagViewType, "inserted_view")
                    id = View.generateViewId()

                }
                layout.addView(tagTextView)
                holder.flow.addView(tagTextView)
                tagMap[tag] = tag
            }
        }

        // After this pass tagMap holds only tags that are shown but no longer listed; for example,
        // with {a, c} shown and tags [a, b], it leaves {c}.
        tags?.forEach { tag ->
            if (tagMap[tag] != null) {
                tagMap.remove(tag)
            }
        }

        // Each stale tag is matched against the children by type and text, and every view with
        // that text is collected.
        val viewsToRemove: MutableList<View?> = ArrayList<View?>()
        for ((_, tag) in tagMap.entries) {
            for (view in layout.children) {
                // check type and tag
                val viewType = view.getTag(R.id.tagViewType)
                if (viewType == "inserted_view") {
                    val viewTag = view.getTag(R.id.view_tag_id)
                    if (viewTag == tag) {
                        viewsToRemove.add(view)
                    }
                }
            }
        }

        // Stale views leave both the Flow and the layout.
        for (viewToRemove in viewsToRemove) {
            holder.flow.removeView(viewToRemove)
            layout.removeView(viewToRemove)
        }
    }
}
