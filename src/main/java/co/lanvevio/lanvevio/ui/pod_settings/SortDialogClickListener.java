/*
 * Single callback that the available-pods heading holds in order to request the sort options.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

public interface SortDialogClickListener {
    void showSortOptions();
}
