/*
 * Builds the collection screen list from properties that the owner sets. A description header
 * always comes first. Then the list shows either an empty state, when the loaded list is empty, or
 * one row per activity reference followed by a footer chosen by responseSource. Only the loading
 * setter and the read-more toggle call requestModelBuild themselves, so changes to the other
 * properties need a rebuild requested from outside.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.view.View
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import co.lanvevio.lanvevio.ui.main.fragment.SmallHomeModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import app.activity.DataSource
import app.epoxy.text.NetworkErrorModel

class CollectionScreenController(val listener: CollectionScreenListener?) :
    EpoxyController() {
    /**
     * Null means nothing has loaded yet, and only the header is built. An empty list instead
     * builds the empty state.
     */
    var activities: List<BPContentItemReference>? = null
    var responseSource: DataSource? = null
    var totalActivities: Int = 0
    var loading: Boolean = false
        set(value) {
            field = value
            requestModelBuild()
        }
    var description: String = ""

    private var isReadMoreOpen = false

    override fun buildModels() {
        val collectionDescriptionModel = CollectionDescriptionModel()
        collectionDescriptionModel.id(976L)
        collectionDescriptionModel.description = description
        collectionDescriptionModel.setTotalActivities(totalActivities)
        collectionDescriptionModel.setOpen(isReadMoreOpen)
        // The callback receives the current open state and stores its inverse. For example, a tap
        // while open (true) sets isReadMoreOpen to false, and the rebuild collapses the text.
        collectionDescriptionModel.setOnClickListener3 { isOpen: Boolean ->
            listener?.onDescriptionToggled(isOpen)
            isReadMoreOpen = !isOpen
            requestModelBuild()
        }
        add(collectionDescriptionModel)

        // The text resources and the drawable go in through the setters as named. The return skips
        // both activity rows and footers.
        if (activities != null && activities!!.isEmpty()) {
            val errorStateModel = ErrorStateModel()
            errorStateModel.id(654L)
            errorStateModel.setSpacing(R.string.no_activities_yet)
            errorStateModel.setMinWidth(R.string.add_activities_hint)
            errorStateModel.setFullWidth(true)
            errorStateModel.setMaxWidth(R.drawable.empty_collection)
            add(errorStateModel)
            return
        }

        activities?.forEachIndexed { position, activity ->
            val model = SmallHomeModel()
            // The id is the content summary from describeReference. While the cached content is
            // unchanged, the same reference keeps its id, and a changed field gives the row a new
            // id.
            model.id(activity.describeReference())
            model.isFromGroup(false)
            model.activityGuid(activity.guid)
            // The position comes from forEachIndexed and is captured for each row. The lambda's
            // activity parameter shadows the loop variable and is cast to BPActivity.
            model.activityCallback { activity, view ->
                listener?.onActivityClicked(activity as BPActivity, position, view as View)
            }
            add(model)
        }
        // Under SERVER, a loading row is added only while loading. Under NETWORK_ERROR, a retry
        // row appears only when fewer items are loaded than the total. With 20 of 30 loaded it
        // appears, and with 30 of 30 it does not. Any other source, or null, adds no footer.
        when (responseSource) {
            DataSource.SERVER -> {
                if (loading) {
                    val loadingItemModel = LoadingItemModel()
                    loadingItemModel.id(658L)
                    add(loadingItemModel)
                }
            }
            DataSource.NETWORK_ERROR -> {
                if (totalActivities > (activities ?: listOf()).size) {
                    val model = NetworkErrorModel()
                    model.id(623L)
                    add(model)
                }
            }
            else -> {
            }
        }
    }
}
