/*
 * Callback for taps in a see-all list: an activity tap carries its position, an adapter key and
 * the tapped view; a collection tap carries only its position.
 */
package co.lanvevio.lanvevio.ui.see_all;

import android.view.View;

import com.lanvevio.blazepodnetwork.model.BPActivity;
import com.lanvevio.blazepodnetwork.model.BPCollection;

public interface SeeAllItemClickListener {
  void onActivityClicked(BPActivity sku, int position, String adapterKey, View view);

  void onCollectionClicked(BPCollection collection, int position);
}
