package co.lanvevio.lanvevio.ui.during_activity.epoxy;

/**
 * Callback for changes in the active state of a cycle item at a given index.
 */
public interface CycleItemListener {

    /**
     * Called when the state of the item at {@code index} changes.
     */
    void onStateChanged(boolean active, int index);

}
