package co.lanvevio.lanvevio.ui.views;

/**
 * The picture controls: pick from the gallery, take a photo with the camera, reset.
 */
public interface ControlsListener {
    void onGalleryClicked();
    void onCameraClicked();
    void onReset();
}
