/*
 * Feeds the gallery grid with one Epoxy model per item in `mediaList`. Each model's selected state
 * comes from the view model, and clicks go to the listener; `setData` replaces the list and
 * schedules a rebuild.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import com.airbnb.epoxy.EpoxyController

class GalleryMediaController(
    private val viewModel: AttachMediaViewModel,
    val listener: AttachMediaListener
) : EpoxyController() {
    val mediaList = mutableListOf<AttachMediaViewModel.MediaItem>()

    override fun buildModels() {
        for (item in mediaList) {
            MediaItemEpoxyModel().apply {
                // The url serves as the stable model id, so Epoxy can match rows across rebuilds.
                id(item.url)
                setItem(item)
                setSelected(viewModel.isSelected(item))
                setClickListener { _ -> listener.onItemSelected(item) }
                setEnlargeItemListener { _ -> listener.onItemDeselected(item) }
            }.also { add(it) }
        }
    }

    fun setData(items: List<AttachMediaViewModel.MediaItem>) {
        mediaList.clear()
        mediaList.addAll(items)
        requestModelBuild()
    }
}
