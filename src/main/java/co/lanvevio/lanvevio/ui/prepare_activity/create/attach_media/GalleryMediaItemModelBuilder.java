package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

import android.view.View;

/**
 * Builder for the Epoxy model of a media item card in the attach-media gallery.
 *
 * @see MediaItemEpoxyModel
 * @see AttachMediaViewModel.MediaItem
 */
public interface GalleryMediaItemModelBuilder {
    /** Sets whether the item is currently selected (visual overlay). */
    GalleryMediaItemModelBuilder setSelected(boolean selected);

    /** @see GalleryMediaItemModel */
    GalleryMediaItemModelBuilder setEnlargeItemListener(
        View.OnClickListener value);

    /** @see GalleryMediaItemModel */
    GalleryMediaItemModelBuilder id(CharSequence key);

    /** @see GalleryMediaItemModel */
    GalleryMediaItemModelBuilder setClickListener(View.OnClickListener value);

    /**
     * @param item MediaItem (Type: AttachMediaViewModel.MediaItem) — The underlying media item
     *             to display.
     * @throws IllegalArgumentException if {@code item} is null.
     */
    GalleryMediaItemModelBuilder setItem(AttachMediaViewModel.MediaItem item);
}
