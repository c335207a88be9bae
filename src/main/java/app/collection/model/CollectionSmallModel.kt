/*
 * Binds a small collection row: it runs the shared collection binding, then, when hasTopMargin is
 * set, sets the root container's top margin to 0 after the base binding has given the item view
 * big_margin.
 */
package app.collection.model

import app.navigation.setMargins

abstract class CollectionSmallModel : BaseCollectionModel() {

    override fun bind(holder: CollectionModelHolder) {
        bindSmallHolder(holder as CollectionSmallHolder)
    }

    override fun bindHolder(holder: CollectionModelHolder) {
        bindSmallHolder(holder as CollectionSmallHolder)
    }

    open fun bindSmallHolder(holder: CollectionSmallHolder) {
        super.bindHolder(holder)
        if (hasTopMargin) {
            holder.rootContainer.setMargins(top = 0)
        }
    }

    class CollectionSmallHolder: CollectionModelHolder()
}
