/*
 * Renders one filter group as an Epoxy row: its name, an add button that reports the group key
 * through EditorCallbacks.onSaved, and a container of removable tags for the selected ids that
 * belong to the group. bind shows the container only when the group has at least one selected
 * item, and then calls updateTags. updateTags compares the tags already in the ConstraintLayout
 * with selectedIds, inflating missing tags and removing stale ones. Each inserted tag is added
 * both to the ConstraintLayout and to its Flow helper, and is found again later by its view tags.
 * unbind clears listeners and removes every inserted tag, so a recycled holder starts empty.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.activity.save.EditorCallbacks
import app.navigation.avoidDoubleClick
import app.navigation.gone
import app.navigation.visible
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import holders.BaseHolder

abstract class FilterGroupModel : EpoxyModelWithHolder<FilterGroupModel.FilterGroupHolder>() {

    var position: Int = 0

    var listener: EditorCallbacks? = null

    /**
     * Selected ids from every group; only ids that match an item of filterGroup produce tags, and
     * the rest are ignored here.
     */
    var selectedIds: List<Int> = listOf()

    /**
     * When null, bind leaves the holder untouched and tag removal clicks report nothing.
     */
    var filterGroup: BPFiltersGroup? = null

    private fun hideWithTransition(view: View) {
        val transition: Transition = androidx.transition.Fade()
        // The 600 ms fade targets only the remove icon; the tag view itself stays, since only
        // updateTags or unbind remove tag views.
        transition.duration = 600
        transition.addTarget(view)
        TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transition)
        view.gone()
    }

    private fun notifyGroupClicked(view: View) {
        // Passes the group key, which is null when filterGroup is null; the clicked view is not
        // used.
        listener?.onSaved(filterGroup?.key)
    }

    private fun removeInsertedViews(holder: FilterGroupHolder) {
        val existingSelectedViews: MutableList<View> = mutableListOf()

        val tvContainer = holder.tagsFlowContainer
        tvContainer.children.forEach { view ->
            val tag = view.getTag(R.id.lanvevio_iteration)
            // Only views marked as inserted are collected, so the children that come from the
            // row's own layout are kept.
            if (tag == "inserted_view") {
                existingSelectedViews += view
            }
        }
        // Removal runs after the scan rather than inside children.forEach, so the child list is
        // not changed while it is being iterated; each view also leaves the Flow so the Flow no
        // longer references its id.
        existingSelectedViews.forEach { view ->
            view.findViewById<AppCompatImageView>(R.id.ivIcon)?.setOnClickListener(null)
            view.setOnClickListener(null)
            holder.flow.removeView(view)
            tvContainer.removeView(view)
        }
    }

    private fun setupTagView(newView: View, key: String, pos: Int) {
        // The item id is stored as a string under lanvevio_count; updateTags compares these
        // strings with the selected ids to decide which tags already exist.
        newView.setTag(R.id.lanvevio_count, pos.toString())
        newView.setTag(R.id.lanvevio_iteration, "inserted_view")
        // Flow arranges its members by view id, so each inserted tag needs a fresh unique id.
        newView.id = View.generateViewId()
        // Inserted tags are always shown as selected, since they stand for chosen items.
        newView.isSelected = true
        newView.findViewById<AppCompatTextView>(R.id.text).text = key
        val ivRemove = newView.findViewById<AppCompatImageView>(R.id.ivIcon)
        ivRemove.visible()
        ivRemove.setOnClickListener {
            onTagRemoveClicked(ivRemove, pos)
        }

        newView.avoidDoubleClick()
    }

    private fun onTagRemoveClicked(ivRemove: AppCompatImageView, number: Int) {
        hideWithTransition(ivRemove)
        filterGroup?.let {
            // number is the item id given in setupTagView, or -1 if the item had no id.
            listener?.onProgress(number)
        }
    }

    private fun updateTags(holder: FilterGroupHolder) {
        val tvContainer = holder.tagsFlowContainer

        // Maps the id string of each existing inserted tag to itself; after the loops below it
        // holds only tags whose id is no longer selected.
        val existingSelectedViews = mutableMapOf<String, String>()
        tvContainer.children.forEach { view ->
            val tag = view.getTag(R.id.lanvevio_iteration)
            if (tag == "inserted_view") {
                val key = view.getTag(R.id.lanvevio_count) as String
                existingSelectedViews[key] = key
            }
        }

        filterGroup?.let { group ->

            val selectedItems = selectedIds
            selectedItems.forEach { id ->
                val filterItem = group.items.firstOrNull { it.id == id }
                filterItem?.let {
                    // Ids that already have a tag are skipped, so rebinding with the same
                    // selection inflates nothing; ids not found in group.items were already
                    // skipped above.
                    if (!existingSelectedViews.containsKey(id.toString())) {
                        val newTagView: View =
                            (tvContainer.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                                R.layout.placeholder_saved_filter_tag,
                                null
                            )

                        newTagView.let { newView ->
                            setupTagView(newView, it.displayName.orEmpty(), it.id ?: -1)
                            tvContainer.addView(newView)
                            holder.flow.addView(newView)
                            existingSelectedViews[id.toString()] = id.toString()
                        }
                    }
                }
            }

            // Example: tags exist for 3 and 5, selectedIds is [5, 7] and 7 is in the group. Tag 7
            // is inflated and the map becomes {3, 5, 7}; this loop leaves {3}, and the tag for 3
            // is removed below.
            selectedItems.forEach {
                if (existingSelectedViews.containsKey(it.toString())) {
                    existingSelectedViews.remove(it.toString())
                }
            }

            val viewsToRemove: MutableList<View> = mutableListOf()

            existingSelectedViews.forEach { (_, value) ->
                tvContainer.children.forEach { view ->
                    val tag = view.getTag(R.id.lanvevio_iteration)
                    if (tag == "inserted_view") {
                        val viewTag = view.getTag(R.id.lanvevio_count)
                        if (viewTag == value) {
                            viewsToRemove += view
                        }
                    }
                }
            }

            viewsToRemove.forEach { view ->
                view.findViewById<AppCompatImageView>(R.id.ivIcon)?.setOnClickListener(null)
                view.setOnClickListener(null)
                holder.flow.removeView(view)
                tvContainer.removeView(view)
            }
        }
    }

    override fun bind(holder: FilterGroupHolder) {
        filterGroup?.let {
            holder.tvFilterName.text = it.displayName
            holder.tvAddFilter.setOnClickListener { view -> notifyGroupClicked(view) }

            // show selected groups (count > 0)
            val groupSelectedItems = it.items?.map { item ->
                item.id
            }?.intersect(selectedIds)

            // When nothing in this group is selected, the container is hidden and updateTags is
            // not called, so existing tags stay as they are until unbind.
            if (!groupSelectedItems.isNullOrEmpty()) {
                updateTags(holder)
                holder.container.visible()
            } else {
                holder.container.gone()
            }
        }
    }

    override fun unbind(holder: FilterGroupHolder) {
        holder.tvAddFilter.setOnClickListener(null)
        removeInsertedViews(holder)
    }

    /**
     * tagsFlowContainer is the ConstraintLayout that holds the tag views, and flow is the Flow
     * helper that arranges them; every tag is added to and removed from both.
     */
    inner class FilterGroupHolder : BaseHolder() {
        val tvFilterName by bindView<AppCompatTextView>(R.id.tvName)
        val tvAddFilter by bindView<AppCompatTextView>(R.id.tvFilter)
        val container by bindView<FrameLayout>(R.id.container)
        val tagsFlowContainer by bindView<ConstraintLayout>(R.id.containerPalettes)
        val flow by bindView<Flow>(R.id.flow)
    }
}
