/*
 * Binds one collection row in an Epoxy list and is shared by the collection model subclasses. bind
 * forwards to the open bindHolder, so a subclass routes binding through its own override and then
 * calls back into this version. This version fills the holder from collection, or from the network
 * memory cache by collectionId when collection is null, and then sets the item's vertical margins.
 * A tap passes the bound collection to onCollectionClick, and unbindHolder clears the listener and
 * images before the holder is reused.
 */
package app.collection.model

import app.navigation.avoidDoubleClick
import app.navigation.setGone
import app.navigation.setMargins
import app.navigation.setVisible
import app.navigation.setupGestures
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.lanvevio.blazepodnetwork.model.BPMedia
import app.logging.Logger2
import android.view.View

abstract class BaseCollectionModel : EpoxyModelWithHolder<CollectionModelHolder>() {

    /**
     * Clearing the listener and images keeps a recycled holder from firing a click or showing
     * pictures for the collection it held before.
     */
    open fun unbindHolder(holder: CollectionModelHolder) {
        super.unbind(holder)
        holder.rootContainer.setOnClickListener(null)
        holder.collectionImages.clearImages()
    }

    var collection: BPCollection? = null

    var onCollectionClick: ((BPCollection) -> Unit)? = null

    /**
     * This id is read only when collection is null, and an empty id skips the cache lookup
     * entirely.
     */
    var collectionId = ""

    @JvmField
    var hasTopMargin: Boolean = false

    @JvmField
    var hasBottomMargin: Boolean = false

    override fun bind(holder: CollectionModelHolder) {
        bindHolder(holder as CollectionModelHolder)
    }

    open fun bindHolder(holder: CollectionModelHolder) {
        super.bind(holder)
        collection?.let {
            bindCollectionProperties(holder, it)
        } ?: run {
            if (collectionId.isNotEmpty()) {
                val collectionFromMemory = BPNetwork.getInstance().getMemoryCacheCollection(collectionId)
                if (collectionFromMemory != null) {
                    bindCollectionProperties(holder, collectionFromMemory)
                } else {
                    Logger2.log("couldn't fetch collection $collectionId from memory cache")
                }
            }
        }

        // Each flag picks big_margin or 0 on its own, so turning a flag off on rebind also clears
        // any margin a recycled view still carried.
        val topMargin: Int
        val bottomMargin: Int
        if (hasTopMargin) {
            topMargin = holder.itemView.resources.getDimensionPixelSize(R.dimen.big_margin)
        } else {
            topMargin = 0
        }
        if (hasBottomMargin) {
            bottomMargin = holder.itemView.resources.getDimensionPixelSize(R.dimen.big_margin)
        } else {
            bottomMargin = 0
        }
        holder.itemView.setMargins(top = topMargin, bottom = bottomMargin)
    }

    private fun bindCollectionProperties(holder: CollectionModelHolder, collection: BPCollection) {
        holder.creatorName.setText(collection.properties.creator?.displayName.orEmpty())
        holder.collectionName.text = collection.properties.displayName
        bindContentCount(collection.contents.page.total, holder)
        bindContentTags(collection.properties.contentTags, holder)
        holder.collectionImages.bindMedia(collection.properties.media ?: listOf(), collection.isBlockedContent)
        holder.rootContainer.setOnClickListener { v -> onCollectionClicked(collection, v) }
    }

    private fun onCollectionClicked(collection: BPCollection, view: View) {
        onCollectionClick?.invoke(collection)
        view.setupGestures()
        view.avoidDoubleClick()
    }

    private fun bindContentTags(contentTags: List<BPContentTags>?, holder: CollectionModelHolder) {
        // A null tag list hides all three tags, and each tag is set on every bind so a recycled
        // view shows no stale tag.
        if (contentTags?.contains(BPContentTags.NEW) == true) {
            holder.newTag.setVisible()
        } else {
            holder.newTag.setGone()
        }
        if (contentTags?.contains(BPContentTags.POPULAR) == true) {
            holder.popularTag.setVisible()
        } else {
            holder.popularTag.setGone()
        }
        if (contentTags?.contains(BPContentTags.TRENDING) == true) {
            holder.trendingTag.setVisible()
        } else {
            holder.trendingTag.setGone()
        }
    }

    protected fun bindMedia(media: List<BPMedia>, blocked: Boolean, holder: CollectionModelHolder) {
        holder.collectionImages.bindMedia(media, blocked)
    }

    protected fun bindContentCount(count: Int, holder: CollectionModelHolder) {
        with (holder.contentCount) {
            // Zero shows the no_content string in place of a plural. Otherwise count is passed
            // twice, once to pick the plural form and once as the format argument, so 3 selects
            // the form for 3 and fills in 3.
            if (count == 0)
                text = context.getString(R.string.no_content)
            else
                text = context.resources.getQuantityString(R.plurals.content, count, count)
        }
    }
}
