/*
 * Binds the stats_row layout: a title, a subtitle, a nested TopPodBinding and six stat text views,
 * with the root also exposed as statsContainer. Either inflate overload creates the layout and
 * hands its root to bind. bind checks title, subtitle, the toolbar view, then stat1 to stat6, in
 * that order. It returns an instance only when all are found. The first missing view is reported
 * as a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class StatsRowBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView subtitle;

  /**
   * Wraps the view with id toolbar in a TopPodBinding.
   */
  public final TopPodBinding topPod;

  /**
   * Same object as rootView, cast in bind.
   */
  public final LinearLayout statsContainer;

  /**
   * stat1 to stat6 are bound to ids of the same names.
   */
  public final TextView stat1;

  public final TextView stat2;

  public final TextView stat3;

  public final TextView stat4;

  public final TextView stat5;

  public final TextView stat6;

  private StatsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TopPodBinding topPod,
      @NonNull LinearLayout statsContainer, @NonNull TextView stat1, @NonNull TextView stat2,
      @NonNull TextView stat3, @NonNull TextView stat4, @NonNull TextView stat5,
      @NonNull TextView stat6) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.topPod = topPod;
    this.statsContainer = statsContainer;
    this.stat1 = stat1;
    this.stat2 = stat2;
    this.stat3 = stat3;
    this.stat4 = stat4;
    this.stat5 = stat5;
    this.stat6 = stat6;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.stats_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title != null) {
        id = R.id.subtitle;
        TextView subtitle = ViewFinder.findChildViewById(rootView, id);
        if (subtitle != null) {
          View topPod_v;
          id = R.id.toolbar;
          topPod_v = ViewFinder.findChildViewById(rootView, id);
          if (topPod_v != null) {
            TopPodBinding topPod = TopPodBinding.bind(topPod_v);
            // Cast after the nested binding and before the stat lookups, so a root that is not a
            // LinearLayout throws ClassCastException before stat1 is checked.
            LinearLayout statsContainer = (LinearLayout) rootView;
            id = R.id.stat1;
            TextView stat1 = ViewFinder.findChildViewById(rootView, id);
            if (stat1 != null) {
              id = R.id.stat2;
              TextView stat2 = ViewFinder.findChildViewById(rootView, id);
              if (stat2 != null) {
                id = R.id.stat3;
                TextView stat3 = ViewFinder.findChildViewById(rootView, id);
                if (stat3 != null) {
                  id = R.id.stat4;
                  TextView stat4 = ViewFinder.findChildViewById(rootView, id);
                  if (stat4 != null) {
                    id = R.id.stat5;
                    TextView stat5 = ViewFinder.findChildViewById(rootView, id);
                    if (stat5 != null) {
                      id = R.id.stat6;
                      TextView stat6 = ViewFinder.findChildViewById(rootView, id);
                      if (stat6 != null) {
                        return new StatsRowBinding((LinearLayout) rootView, title, subtitle, topPod,
                            statsContainer, stat1, stat2, stat3, stat4, stat5, stat6);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // id keeps the failed lookup's value; for example, if stat1 to stat3 exist but stat4 does not,
    // the message names R.id.stat4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
