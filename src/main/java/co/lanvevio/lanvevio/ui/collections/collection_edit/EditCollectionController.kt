package co.lanvevio.lanvevio.ui.collections.collection_edit

import app.activity.DataSource
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.collections.collection_screen.describeReference
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel_
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvevio.blazepodnetwork.model.BPContentItemReference

/**
 * Builds one row per content reference, or a single empty-state model when there are none.
 */
class EditCollectionController(
    private var collectionListener: OnTitleChangedListener
) : TypedEpoxyController<List<BPContentItemReference>>() {
    private var _responseSource: DataSource? = null
    var responseSource: DataSource?
        get() = _responseSource
        set(value) {
            _responseSource = value
        }


    override fun buildModels(data: List<BPContentItemReference>?) {
        if (!data.isNullOrEmpty()) {
            // Reordering is enabled only when there is more than one item to reorder. The reorder
            // callback passes the guid on to onTitleChanged.
            data.forEach { reference ->
                add(
                    EditCollectionModel_()
                        .title(describeReference(reference))
                        .activityGuid(reference.guid)
                        .shouldEnableReorder(data.size > 1)
                        .reorderListener { guid ->
                            collectionListener.onTitleChanged(guid)
                        }
                )
            }
        } else {
            // Null and empty data both reach this branch. The fixed id is enough because this
            // model is always added alone.
            add(
                ErrorStateModel_()
                    .id(654)
                    .spacing(R.string.edit_collection_empty_title)
                    .minWidth(R.string.edit_collection_empty_description)
                    .fullWidth(true)
                    .maxWidth(R.drawable.edit_collection_empty_image)
            )
        }
    }

}
