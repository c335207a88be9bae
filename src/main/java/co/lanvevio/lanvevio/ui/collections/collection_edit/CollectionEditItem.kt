/*
 * Represents one activity card in the collection edit list, extending the shared activity card
 * with a delete button and a reorder handle. Binding first runs the base card binding. It then
 * sends delete taps to clickListener with this card's activityId, shows or hides the reorder
 * handle from coverVisible, and applies text sizes.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.fragment.ActivityCardBase
import co.lanvevio.lanvevio.ui.main.fragment.ActivityCardHolderBase
import com.lanvevio.blazepodnetwork.model.BPActivityProperties

abstract class CollectionEditItem : ActivityCardBase<CollectionEditItem.CollectionItemViewHolder>() {

    /**
     * The tapped view is ignored, and nothing happens when no listener is set.
     */
    private fun notifyItemClicked(view: View) {
        clickListener?.invoke(activityId)
    }

    var clickListener: ((activityId: String) -> Unit)? = null
    /**
     * This is read on each bind, so a change shows only after the item is bound again.
     */
    @JvmField
    var coverVisible = true

    override fun formatTitle(activityProperties: BPActivityProperties): String {
        return activityProperties.coverSmall ?: ""
    }

    /**
     * A new drawable is built on every read, and the result is null while no holder with a context
     * is attached.
     */
    override val animatedIcon: AnimatedVectorDrawableCompat? get() {
        holder?.itemView?.context?.let { context ->
            return AnimatedVectorDrawableCompat.create(context, R.drawable.st_edit_collection_icn)
        }
        return null
    }

    override fun bind(holder: CollectionItemViewHolder) {
        super.bind(holder)
        holder.ivCollectionDeleteBtn.setOnClickListener { v ->
            notifyItemClicked(v)
        }
        holder.ivReorderBtn.let { button ->
            if (coverVisible == true) ViewUtils.show(button) else ViewUtils.hide(button)
        }
        applyTextSizes(holder)
    }

    inner class CollectionItemViewHolder : ActivityCardHolderBase() {
        val infoContainer: ConstraintLayout by bindView(R.id.container_layout)
        val ivCollectionDeleteBtn: ImageView by bindView(R.id.iv_collection_delete_btn)
        val ivReorderBtn: ImageView by bindView(R.id.iv_reorder_btn)
    }
}
