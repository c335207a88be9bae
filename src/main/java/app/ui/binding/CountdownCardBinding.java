/*
 * Wraps an inflated countdown card and holds typed references to its progress bar and three text
 * views, so callers skip repeated id lookups. inflate builds the card detached, adds it to the
 * parent only on request, then passes the root to bind. bind resolves each child by id in a fixed
 * order and fails with the resource name of the first id it cannot find.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import support.ViewFinder;

public final class CountdownCardBinding {
  private final CardView rootView;

  public final ProgressBar progressBar;

  public final TextView valueText;

  public final TextView labelText;

  public final TextView unitText;

  private CountdownCardBinding(CardView rootView, ProgressBar progressBar,
      TextView valueText, TextView labelText, TextView unitText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.valueText = valueText;
    this.labelText = labelText;
    this.unitText = unitText;
  }

  public static CountdownCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterward means bind always receives the card root,
    // not the parent. The parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.countdown_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CountdownCardBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.countdown_card_progressBar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.countdown_card_labelText;
      TextView labelText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // The root must itself be a CardView; any other view type makes this cast throw
      // ClassCastException instead of the missing-view message.
      return new CountdownCardBinding((CardView) rootView, progressBar, valueText, labelText,
          unitText);
    }
    // getResourceName turns the integer id into its package-qualified resource name, so the
    // message names the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
