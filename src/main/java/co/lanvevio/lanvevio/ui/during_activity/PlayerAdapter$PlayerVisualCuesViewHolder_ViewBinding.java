/*
 * Looks up the results view in a visual-cues row, stores it in PlayerVisualCuesViewHolder, and
 * clears it again on unbind.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.PlayerColorsVisualCuesResultsView;

public class PlayerAdapter$PlayerVisualCuesViewHolder_ViewBinding implements Unbinder {
  private PlayerAdapter.PlayerVisualCuesViewHolder target;

  public PlayerAdapter$PlayerVisualCuesViewHolder_ViewBinding(PlayerAdapter.PlayerVisualCuesViewHolder target,
      View source) {
    this.target = target;

    // This is a required lookup: the visual-cues layout must contain colorsResultsView of this
    // type, or building the holder fails.
    target.cuesResultsView = Utils.findRequiredViewAsType(source, R.id.colorsResultsView, "field 'cuesResultsView'", PlayerColorsVisualCuesResultsView.class);
  }

  @Override
  public void unbind() {
    PlayerAdapter.PlayerVisualCuesViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cuesResultsView = null;
  }
}
