/*
 * Wraps the benchmark_community layout and holds typed references to its five required child
 * views, found once when the binding is built. inflate creates the view tree detached, adds it to
 * the parent only on request, then hands the root to bind. bind looks up each child by id in a
 * fixed order inside a labelled block, and either builds the binding or reports the first id it
 * could not find. The root is kept privately and this class offers no accessor for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.benchmark.community.BenchmarkBoxCommunityView;
import co.lanvevio.lanvevio.ui.benchmark.community.BenchmarkPercentilesBoxCommunityView;
import co.lanvevio.lanvevio.ui.benchmark.community.BenchmarkPercentilesCommunityView;

import support.ViewFinder;

public final class BenchmarkCommunityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final BenchmarkBoxCommunityView firstBox;

  @NonNull
  public final BenchmarkBoxCommunityView secondBox;

  @NonNull
  public final BenchmarkPercentilesBoxCommunityView percentilesBox;

  @NonNull
  public final BenchmarkPercentilesCommunityView percentiles;

  private BenchmarkCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull BenchmarkBoxCommunityView firstBox,
      @NonNull BenchmarkBoxCommunityView secondBox,
      @NonNull BenchmarkPercentilesBoxCommunityView percentilesBox,
      @NonNull BenchmarkPercentilesCommunityView percentiles) {
    this.rootView = rootView;
    this.layout = layout;
    this.firstBox = firstBox;
    this.secondBox = secondBox;
    this.percentilesBox = percentilesBox;
    this.percentiles = percentiles;
  }

  @NonNull
  public static BenchmarkCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build the root's layout
    // params from the parent without adding the root. Attaching is done separately, so bind
    // receives the layout's own root and not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.benchmark_community, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenchmarkCommunityBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.layout;
      // Checks stop at the first missing view. If both second_box and percentiles are absent, the
      // message names only second_box.
      ConstraintLayout layout = ViewFinder.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.first_box;
      BenchmarkBoxCommunityView firstBox = ViewFinder.findChildViewById(rootView, id);
      if (firstBox == null) {
        break missingId;
      }

      id = R.id.second_box;
      BenchmarkBoxCommunityView secondBox = ViewFinder.findChildViewById(rootView, id);
      if (secondBox == null) {
        break missingId;
      }

      id = R.id.percentiles_box;
      BenchmarkPercentilesBoxCommunityView percentilesBox = ViewFinder.findChildViewById(rootView, id);
      if (percentilesBox == null) {
        break missingId;
      }

      id = R.id.percentiles;
      BenchmarkPercentilesCommunityView percentiles = ViewFinder.findChildViewById(rootView, id);
      if (percentiles == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new BenchmarkCommunityBinding((ConstraintLayout) rootView, layout, firstBox, secondBox,
          percentilesBox, percentiles);
    }
    // For example, if every lookup before percentiles_box succeeds and that one returns null, id
    // still holds R.id.percentiles_box. getResourceName turns it into a
    // "package:id/percentiles_box" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
