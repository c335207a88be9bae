/*
 * Callback that receives the PodSortOrder chosen through onItemSelected.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

public interface SortSelectedListener {
    void onItemSelected(PodSortOrder sortOrder);
}
