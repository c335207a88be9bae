/*
 * Binds a large collection row by reusing the shared collection binding and then sizing the new,
 * popular and trending tags for the layout. Both entry points cast the holder to
 * CollectionSmallHolder. On a tablet layout the tags get 10.4sp text and a 5dp bottom margin;
 * otherwise they get 8sp and 3dp.
 */
package app.collection.model

import app.collection.model.CollectionSmallModel.CollectionSmallHolder
import app.gating.AppUtils
import app.navigation.setMargins

abstract class CollectionLargeModel : BaseCollectionModel() {

    override fun bind(holder: CollectionModelHolder) {
        bindLargeHolder(holder as CollectionSmallHolder)
    }

    override fun bindHolder(holder: CollectionModelHolder) {
        bindLargeHolder(holder as CollectionSmallHolder)
    }

    open fun bindLargeHolder(holder: CollectionSmallHolder) {
        super.bindHolder(holder)
        val tagTextSize: Float
        val tagMargin: Int
        if (AppUtils.isTabletLayout(holder.itemView.context)) {
            tagTextSize = 10.4f
            tagMargin = AppUtils.dpToPx(5f)
        } else {
            tagTextSize = 8f
            tagMargin = AppUtils.dpToPx(3f)
        }

        holder.newTag.let {
            it.textSize = tagTextSize
            it.setMargins(bottom = tagMargin)
        }
        holder.popularTag.let {
            it.textSize = tagTextSize
            it.setMargins(bottom = tagMargin)
        }
        holder.trendingTag.let {
            it.textSize = tagTextSize
            it.setMargins(bottom = tagMargin)
        }
    }
}
