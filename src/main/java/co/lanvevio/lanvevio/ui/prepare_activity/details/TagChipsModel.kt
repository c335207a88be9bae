/*
 * Keeps inflated tag chips inside a ConstraintLayout in step with the tags list, adding each chip
 * both as a child and to a Flow helper that arranges them. Chips are recognised by the view_tag
 * marker and keyed by their tag_text tag. bind inflates chips only for new tags and removes chips
 * whose text has left the list. unbind removes every marked chip, so the next bind starts from an
 * empty layout.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.setGone
import holders.BaseHolder

abstract class TagChipsModel : EpoxyModelWithHolder<TagChipsModel.TagChipsHolder>() {

    var tags: List<String>? = null

    private fun ViewGroup.removeInsertedViews(constraintLayout: TagChipsModel.TagChipsHolder) {
        // Matches are copied with toList first, so the loop does not walk the children while
        // removing them.
        this.children.filter { view -> view.getTag(R.id.view_tag) == "inserted_view" }.toList()
            .forEach { view ->
                constraintLayout.flow.removeView(view)
                this.removeView(view)
            }
    }

    // Marks the view as added by this model so it can be found and removed later
    private fun View.bindTagView(text: String, isLast: Boolean) {
        this.setTag(R.id.tag_text, text)
        this.setTag(R.id.view_tag, "inserted_view")
        // A generated id is set because Flow refers to its views by id.
        this.id = View.generateViewId()
        findViewById<AppCompatTextView>(R.id.tv_tag).text = text
        val divider = findViewById<View>(R.id.view)
        if (isLast) {
            divider.setGone()
        }
    }

    private fun ViewGroup.syncTagViews(constraintLayout: TagChipsHolder) {
        // Keyed by chip text, so a tag that repeats in the list gets only one chip.
        val boundTagMap = mutableMapOf<String, String>()
        this.children.filter { view -> view.getTag(R.id.view_tag) == "inserted_view" }.forEach {
            val tagText = it.getTag(R.id.tag_text) as String
            boundTagMap.put(tagText, tagText)
        }
        tags?.forEachIndexed { index, newTag ->
            val boundTag = boundTagMap[newTag]
            if (boundTag == null) {
                val view =
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(
                            R.layout.tag_chip_map_import,
                            null
                        )
                // Only the chip for the list's final entry hides its divider, and this is decided
                // only when the chip is created.
                view.bindTagView(newTag, index == tags!!.size - 1)
                this.addView(view)
                constraintLayout.flow.addView(view)
                boundTagMap[newTag] = newTag
            }
        }

        // What remains in the map afterwards are tags that are no longer in the list
        tags?.forEach {
            if (boundTagMap[it] != null) {
                boundTagMap.remove(it)
            }
        }

        val viewsToRemove = mutableListOf<View>()

        // Example: chips a and b are bound and tags is [b, c]. Chip c is added and the map becomes
        // {a, b, c}; then b and c are dropped from it, so only the chip for a is removed.
        boundTagMap.entries.forEach { entry ->
            this.children.filter { view ->
                view.getTag(R.id.view_tag) == "inserted_view" && view.getTag(R.id.tag_text) == entry.value
            }.forEach { view ->
                viewsToRemove.add(view)
            }
        }

        viewsToRemove.forEach { view ->
            constraintLayout.flow.removeView(view)
            this.removeView(view)
        }
    }

    override fun bind(holder: TagChipsHolder) {
        super.bind(holder).also {
            holder.constraintLayout.syncTagViews(holder)
        }
    }

    override fun unbind(holder: TagChipsHolder) {
        holder.constraintLayout.removeInsertedViews(holder)
        super.unbind(holder)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemSpanCount: Int) =
        totalSpanCount

    inner class TagChipsHolder : BaseHolder() {
        val constraintLayout: ConstraintLayout by bind(R.id.constraintLayout3)
        private val container: ConstraintLayout by bind(R.id.container)
        val flow: Flow by bind(R.id.flow4)
    }
}
