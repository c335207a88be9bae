/*
 * Holds the views shared by every collection row, each looked up by id through the bind delegate.
 * These are the clickable root container, the name, creator, content count and collection images
 * views, and the new, popular and trending tags, which the collection models fill and clear.
 */
package app.collection.model

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.CollectionImagesCustomView
import holders.BaseHolder
import android.view.View
import android.widget.TextView

abstract class CollectionModelHolder : BaseHolder() {

    val rootContainer by bind<View>(viewId = R.id.collection_container)
    val collectionName by bind<TextView>(viewId = R.id.collection_name)
    val contentCount by bind<TextView>(viewId = R.id.content_count)
    val collectionImages by bind<CollectionImagesCustomView>(viewId = R.id.collection_images)
    val newTag by bind<TextView>(viewId = R.id.new_tag)
    val popularTag by bind<TextView>(viewId = R.id.popular_tag)
    val trendingTag by bind<TextView>(viewId = R.id.trending_tag)
    val creatorName by bind<TextView>(viewId = R.id.collection_creator_name)
}
