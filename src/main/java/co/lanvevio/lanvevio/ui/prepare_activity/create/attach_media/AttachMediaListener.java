/*
 * Callbacks told when a gallery media item is selected or deselected.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

public interface AttachMediaListener {
    void onItemSelected(AttachMediaViewModel.MediaItem mediaItem);

    void onItemDeselected(AttachMediaViewModel.MediaItem mediaItem);
}
