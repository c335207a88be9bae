/*
 * Callback for a click on a VideoItemModel item.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

public interface VideoItemListener {
  void onItemClick(VideoItemModel item);
}
