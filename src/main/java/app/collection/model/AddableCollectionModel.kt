/*
 * Binds a collection row built from a BPBaseCollection that the user can tap to add. Both Epoxy
 * entry points cast the holder to AddableCollectionHolder and run bindAddableHolder. That method
 * first runs the shared base binding, then overwrites the name, count and media from
 * baseCollection and sets the add-status views. Tapping the root container then calls onAddClick
 * in place of the base click handler.
 */
package app.collection.model

import app.gating.AppUtils
import app.navigation.setGone
import app.navigation.setMargins
import app.navigation.setVisible
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPBaseCollection
import com.lanvevio.blazepodnetwork.model.BPCollectionStatus
import android.view.View
import android.widget.ImageView
import android.widget.TextView

abstract class AddableCollectionModel : BaseCollectionModel() {

    @JvmField
    var baseCollection: BPBaseCollection? = null

    var onAddClick: (() -> Unit)? = null

    /**
     * The tapped view is ignored, and a null onAddClick makes the tap do nothing.
     */
    private fun onAddClicked(view: View) {
        onAddClick?.invoke()
    }

    override fun bind(holder: CollectionModelHolder) {
        bindAddableHolder(holder as AddableCollectionHolder)
    }

    override fun bindHolder(holder: CollectionModelHolder) {
        bindAddableHolder(holder as AddableCollectionHolder)
    }

    open fun bindAddableHolder(holder: AddableCollectionHolder) {
        super.bindHolder(holder)
        // With a null baseCollection only the base binding applies and no add listener is set.
        baseCollection?.let { collection ->
            holder.collectionName.text = collection.displayName
            bindContentCount(collection.count, holder)
            holder.newTag.setGone()
            bindMedia(collection.media, collection.isBlockedContent, holder)
            // A non-null addStatus shows the status text, separator and disabled mask and moves
            // the count down 6dp; the else branch undoes each one so a recycled holder keeps none
            // of them.
            if (collection.addStatus != null) {
                holder.dotSeparator.setVisible()
                holder.collectionStatus.let { statusView ->
                    statusView.setText(
                        when (collection.addStatus) {
                            BPCollectionStatus.ALREADY_EXISTS -> R.string.duplicate_collection_error
                            BPCollectionStatus.MAX_REACHED -> R.string.max_collection_added
                            else -> 0
                        }
                    )
                    statusView.setVisible()
                }
                holder.contentCount.setMargins(top = AppUtils.dpToPx(6f))
                holder.collectionDisabledMask.setVisible()
            } else {
                holder.dotSeparator.setGone()
                holder.collectionStatus.setGone()
                holder.collectionDisabledMask.setGone()
                holder.contentCount.setMargins(top = AppUtils.dpToPx(0f))
            }
            holder.rootContainer.setOnClickListener {
                onAddClicked(it)
            }
        }
    }

    inner class AddableCollectionHolder: CollectionModelHolder() {

        val dotSeparator by bind<View>(viewId = R.id.collection_fine_print_separator)
        val collectionStatus by bind<TextView>(viewId = R.id.collection_status)
        val collectionDisabledMask by bind<ImageView>(viewId = R.id.item_disabled_mask)
    }
}
