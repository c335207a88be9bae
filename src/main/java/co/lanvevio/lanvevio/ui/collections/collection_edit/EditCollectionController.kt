/*
 * Turns a list of content item references into Epoxy models for editing a collection. It builds
 * one EditCollectionModel per reference, or a single empty-state ErrorStateModel when the list is
 * null or empty. Reorder callbacks from each row are forwarded to the OnTitleChangedListener given
 * at construction.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit

import app.activity.DataSource
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.collection_screen.describeReference
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvevio.blazepodnetwork.model.BPContentItemReference

class EditCollectionController(
    private var collectionListener: OnTitleChangedListener
) : TypedEpoxyController<List<BPContentItemReference>>() {
    private var _responseSource: DataSource? = null
    var responseSource: DataSource?
        get() = _responseSource
        set(value) {
            _responseSource = value
        }


    /**
     * TypedEpoxyController calls this with the list passed to setData, and each call rebuilds
     * every model from that list.
     */
    override fun buildModels(data: List<BPContentItemReference>?) {
        if (!data.isNullOrEmpty()) {
            data.forEach { reference ->
                add(
                    EditCollectionModel()
                        .setTitle(reference.describeReference())
                        .setActivityGuid(reference.guid)
                        .setShouldEnableReorder(data.size > 1)
                        .setReorderListener { guid ->
                            collectionListener.onTitleChanged(guid as String)
                        }
                )
            }
        } else {
            // The fixed id 654 is enough, because this model is only added when no reference rows
            // exist.
            add(
                ErrorStateModel()
                    .setId(654)
                    .setSpacing(R.string.edit_collection_empty_title)
                    .setMinWidth(R.string.edit_collection_empty_description)
                    .setFullWidth(true)
                    .setMaxWidth(R.drawable.edit_collection_empty_image)
            )
        }
    }

}
