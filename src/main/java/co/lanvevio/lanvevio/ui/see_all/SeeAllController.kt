/*
 * Base Epoxy controller for see-all lists, keeping the content type, search flag, response source
 * and list key that subclasses set before models are built. It offers a ten-row skeleton
 * placeholder and an empty-state builder that picks an ErrorStateModel's icon, title and message
 * from those fields.
 */
package co.lanvevio.lanvevio.ui.see_all

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import co.lanvevio.lanvevio.ui.main.fragment.SkeletonModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPContentType
import co.lanvevio.lanvevio.ui.main.MainTabs.ContentListType as ListKey
import app.activity.DataSource

abstract class SeeAllController(
    val listener: SeeAllItemClickListener?,
    var itemsCount: Int = 0,
) : EpoxyController() {

    var contentType: BPContentType? = null
    var isInSearch: Boolean = false
    var responseSource: DataSource? = null
    var listKey: String? = null

    protected open fun buildSkeleton(loading: Boolean = false) {
        // Ids 0–9 repeat on each build, so Epoxy can match the same placeholder rows between
        // builds.
        repeat(10) { index ->
            SkeletonModel().also {
                it.id(index)
                it.setLoading(loading)
                add(it)
            }
        }
    }

    /**
     * A null content type counts as non-activities, so collection texts are used. Both branches
     * that add a model use id 654, and one call adds at most one model.
     */
    protected fun handleNoData() {
        val isActivities = contentType == BPContentType.activities
        when (responseSource) {
            // A general error adds no model, leaving the list empty.
            DataSource.ERROR -> {
                // no-op
            }
            DataSource.NETWORK_ERROR -> {
                ErrorStateModel().also {
                    it.id(654)
                    // The setters receive the icon drawable, title string and message string in
                    // that order, the same order the fallback branch uses.
                    it.setMaxWidth(R.drawable.ic_no_internet_84)
                    it.setSpacing(R.string.no_internet)
                    it.setMinWidth(R.string.check_internet_try_again)
                    add(it)
                }
            }
            else -> {
                // These stay null during search or for list keys other than favorites and my
                // activities, so the model gets nulls. For example, isInSearch true leaves all
                // three null.
                var titleRes: Int? = null
                var messageRes: Int? = null
                var iconRes: Int? = null


                if (!isInSearch) {
                    if (listKey == ListKey.FAVORITES.key) {
                        titleRes = when (isActivities) {
                            true -> R.string.you_have_no_favorite_videos
                            false -> R.string.you_have_no_favorite_collections
                        }
                        messageRes = when (isActivities) {
                            true -> R.string.text_tap_heart
                            false -> R.string.text_tap_heart_on_a_collection
                        }
                        iconRes = when (isActivities) {
                            true -> R.drawable.ic_add_heart_84
                            false -> R.drawable.ic_empty_favorites
                        }
                    } else if (listKey == ListKey.MY_ACTIVITIES.key) {
                        titleRes = when (isActivities) {
                            true -> R.string.your_videos_live_here
                            false -> R.string.you_have_not_created_any_collections_yet
                        }
                        messageRes = if (isActivities) R.string.for_collection_start_developing else R.string.start_dragging_createcontent_playlist_create_mixes
                        iconRes = if (isActivities) R.drawable.ic_my_activities_84dp else R.drawable.ic_my_collections_84dp
                    }

                }

                ErrorStateModel().also {
                    it.id(654)
                    it.setMaxWidth(iconRes)
                    it.setSpacing(titleRes)
                    it.setMinWidth(messageRes)
                    add(it)
                }
            }
        }
    }
}
