package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

/**
 * Callback interface for communicating the user's media selection decisions.
 */
public interface MediaSelectionListener {
    /**
     * Called with the chosen media item.
     *
     * @param selectedImage The selected media item to attach.
     */
    void onMediaChosen(AttachMediaViewModel.MediaItem selectedImage);

    /** Called when the selection is cancelled. */
    void onCancel();
}
